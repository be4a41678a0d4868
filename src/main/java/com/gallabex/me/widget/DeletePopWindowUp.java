/*
 * Shows a popup with a single delete button inflated from tag_delete_menu; a click dismisses the
 * popup and then calls the listener's onDeleteClick. The popup is focusable and touchable outside,
 * and its size wraps its content. getViewHeight and getViewWidth report the delete button's
 * layout-parameter values rather than its measured size.
 */
package com.gallabex.me.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallabex.me.R;

public class DeletePopWindowUp extends PopupWindow {

	TextView delete_btn;
	private View mMenuView;
	public DeletePopWindowUp(Activity context,
							 final OnMenuClickListener onMenuClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.tag_delete_menu,
				null);
		delete_btn = (TextView) mMenuView.findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The listener is not checked, so passing null makes a delete click throw after
				// the popup is dismissed.
				onMenuClickListener.onDeleteClick();
			}
		});
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setContentView(mMenuView);
		this.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.MyAnimationActivity);

	}

	public int getViewHeight(){
		if (delete_btn != null){
			// This is the layout value, not the measured size, so it is negative when the layout
			// uses WRAP_CONTENT or MATCH_PARENT.
			return  delete_btn.getLayoutParams().height;
		}
		return 0;
	}

	public int getViewWidth(){
		if (delete_btn != null){
			return  delete_btn.getLayoutParams().width;
		}
		return 0;
	}

	public interface OnMenuClickListener{

		void onDeleteClick();
	}
}
