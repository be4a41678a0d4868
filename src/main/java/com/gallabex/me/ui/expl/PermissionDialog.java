/*
 * Shows one shared confirmation dialog with a title, a description and two buttons, built from the
 * permision_dialog layout and shown as soon as it is constructed. The static fields myDialog and
 * dialog hold the live window and its wrapper. getInstance makes a new pair only when none is
 * showing or the owner activity is going away. Callers chain setters on the result; each setter
 * finds its views through the current window and returns the static instance. setListener wires
 * the buttons, the back key and cancel so that every close dismisses the window, and the dismiss
 * listener then resets both statics.
 */
package com.gallabex.me.ui.expl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;

public class PermissionDialog {
	/**
	 * The single dialog window shared by all callers; it is null before the first build and after
	 * a dismissal.
	 */
	private static Dialog myDialog = null;

	/**
	 * Holds the wrapper for myDialog; every setter returns this field rather than this.
	 */
	private static PermissionDialog dialog = null;

	public interface DoAction {
		void doLeft();
		void doRight();
	}

	/**
	 * Reuses any live instance, so later context and isShowDes arguments take no effect. This
	 * lasts until the dialog is dismissed or its activity finishes.
	 */
	public static PermissionDialog getInstance(Context context, boolean isShowDes, boolean ...isEditAction) {
		// Short-circuit order matters: when dialog is null, myDialog is never dereferenced. A
		// showing dialog whose owner is alive is returned unchanged.
		if(dialog == null || !myDialog.isShowing() || (myDialog.getOwnerActivity() != null
				&& (myDialog.getOwnerActivity().isFinishing() || myDialog.getOwnerActivity().isDestroyed()))) {
            dialog = new PermissionDialog(context, isShowDes);
        }
		
		return dialog;
	}

	public static boolean isShow() {
		if(myDialog != null) {
			return myDialog.isShowing();
		}

		return false;
	}
	
	private PermissionDialog(Context context, boolean isShowDes) {
		myDialog = new Dialog(context);
		// Only an Activity context is stored as owner; for any other context getOwnerActivity()
		// stays null and getInstance skips the finishing check.
		if (context instanceof Activity) {
			myDialog.setOwnerActivity((Activity) context);
		}
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface _dialog) {
				// The identity check stops a late dismissal of a replaced dialog from clearing the
				// newer one stored in the statics.
				if (myDialog == _dialog) {
					myDialog = null;
					dialog = null;
				}
			}
		});
		Window window = myDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int height = DisplayAdapter.dip2px(context, 100.0F);
        // A negative y offset moves the window upward, here by the pixel value dip2px returns for
        // 100.
        lp.y = -height;
        window.setAttributes(lp);
		// The content view is set after show(); the setters look up their views through this
		// window, so they work only once the constructor has finished.
		myDialog.show();

		View view = LayoutInflater.from(context).inflate(R.layout.permision_dialog, null);
		myDialog.getWindow().setContentView(view);
	}
	
	/**
	 * Turns off back-key cancel, and the key listener also swallows back. A later setListener call
	 * replaces this key listener with one that dismisses on back, so call this after setListener.
	 */
	public PermissionDialog setNoCancel() {
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		return dialog;
	}
	
	public PermissionDialog setListener(final DoAction doAction) {
		// Left is edit_action_yes; each button dismisses the window before calling doLeft or
		// doRight, and a null doAction just closes.
		myDialog.getWindow().findViewById(R.id.edit_action_yes).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				dialog = null;
				if (doAction != null) {
					doAction.doLeft();
				}
			}
		});
		
		myDialog.getWindow().findViewById(R.id.edit_action_no).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				dialog = null;
				if (doAction != null) {
					doAction.doRight();
				}
			}
		});
		
		// Cancel and back close the dialog but call neither action method.
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface _dialog) {
				myDialog.dismiss();
				dialog = null;
			}
		});
		
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface _dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.dismiss();
					dialog = null;
					return true;
				}
				return false;
			}
		});
		
		return dialog;
	}


	public PermissionDialog setTileAndDes(String title, String des) {
		TextView textView = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_title);
		if(textView != null) {
			textView.setText(title);

            TextView describeTV = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_describe);
            // A null or empty description hides the view but is still assigned as its text;
            // describeTV is looked up only when the title view exists.
            if(TextUtils.isEmpty(des)) {
                describeTV.setVisibility(View.GONE);
            } else {
                describeTV.setVisibility(View.VISIBLE);
            }
            describeTV.setText(des);
		}

		return dialog;
	}

    public PermissionDialog setDesColorAndGravity(int color, int gravity) {
        TextView textView = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_describe);
        if(textView != null) {
            textView.setTextColor(color);
            textView.setGravity(gravity);
        }

        return dialog;
    }

	public PermissionDialog setTileAndDesHtml(String title, String des) {
		TextView textView = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_title);
		if(textView != null) {
            textView.setText(Html.fromHtml(title));
		}

        TextView desTextView = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_describe);
        if(desTextView != null) {
            if(TextUtils.isEmpty(des)) {
                desTextView.setVisibility(View.GONE);
            } else {
                desTextView.setVisibility(View.VISIBLE);
            }
            // Only non-empty text goes through Html.fromHtml; empty or null text is set as it is.
            desTextView.setText(TextUtils.isEmpty(des) ? des : Html.fromHtml(des));
        }
		return dialog;
	}

	public PermissionDialog setLeftAndRightName(String ok, String no) {
		// The ok label goes on the left button (edit_action_yes), which triggers doLeft in
		// setListener.
		TextView okText = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_yes);
		if(okText != null) {
			okText.setText(ok);
		}
		
		TextView noText = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_no);
		if(noText != null) {
			noText.setText(no);
		}
		
		return dialog;
	}


    //设置左右按钮的颜色
	public PermissionDialog setLeftAndRightColor(int ok, int no) {
		TextView okText = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_yes);
		if(okText != null) {
			okText.setTextColor(ok);
		}

		TextView noText = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_no);
		if(noText != null) {
			noText.setTextColor(no);
		}

		return dialog;
	}

    //标题的xy位置
	public PermissionDialog setTitleGP(int gravity, int left, int top, int right, int bottom){
		TextView textView = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_title);
		if(textView != null){
			textView.setGravity(gravity);
			// setPadding takes pixel values, so callers must convert dp before passing them.
			textView.setPadding(left, top, right, bottom);
		}
		return dialog;
	}

    //描述的xy位置
	public PermissionDialog setDesGP(int gravity, int left, int top, int right, int bottom){
		TextView textView = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_describe);
		if(textView != null){
			textView.setGravity(gravity);
			textView.setPadding(left, top, right, bottom);
		}
		return dialog;
	}

    //标题的字体大小
	public PermissionDialog setTextSize(float size){
		TextView textView = (TextView)myDialog.getWindow().findViewById(R.id.edit_action_title);
		if(textView != null){
			// setTextSize(float) reads the value in scaled pixels.
			textView.setTextSize(size);
		}
		return dialog;
	}

}
