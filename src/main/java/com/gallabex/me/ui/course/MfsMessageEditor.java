/*
 * A full-screen popup for typing a message with cancel and submit controls. init must run before
 * the popup is shown or any method is used: it inflates and binds the layout, schedules the soft
 * keyboard to open 300 ms later, warns once the text reaches 50 characters, and wires the back key
 * and the submit button. Submit hands the text to the listener without closing the popup. Cancel
 * and back slide the panel down and then dismiss. Every dismiss cancels the pending keyboard
 * request and reports onCancel.
 */
package com.gallabex.me.ui.course;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.util.ToastUtils;

public class MfsMessageEditor extends PopupWindow {
    @BindView(R.id.mfs_msg_content)
    EditText mMfsMsgContent;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.header_wrapper)
    LinearLayout mHeaderWrapper;
    @BindView(R.id.split_line)
    View mSplitLine;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.wrapper)
    RelativeLayout mWrapper;
    /**
     * Optional; submit and dismiss both skip it when null.
     */
    private OnSubmitListener mOnSubmitListener;

    public interface OnSubmitListener {
        void onCancel();

        void onSubmit(String msgContent);
    }

    /**
     * Set only by init; the soft input methods need it and throw if init has not run.
     */
    Context mContext;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * popup.
     */
    Handler mHandler = new Handler();

    public void init(Context pContext) {
        mContext = pContext;
        // Both dimensions fill the parent, so the popup covers the screen.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated with no parent, so the layout's own root layout params are not applied; the
        // window layout mode above sizes it instead.
        View view =  LayoutInflater.from(pContext).inflate(R.layout.mfs_message_editor, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Delayed so the keyboard request comes after the popup has had time to appear; dismiss
        // removes it if the popup closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 300);
        // Warn when the message reaches the length limit
        mMfsMsgContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns and does not block input; the toast repeats on each change while the
                // text is 50 characters or longer.
                if(s.length() >= 50) ToastUtils.show(R.string.msg_content_overflow, 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mMfsMsgContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "back" button
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_BACK)) {
                    // Perform action on key press
                    hideWithAnim();
                }
                // Returning false leaves the back key unconsumed, so other handlers still receive
                // it after the hide starts.
                return false;
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSubmitListener != null) {
                    // A null text is sent as an empty string; the popup stays open after submit.
                    String content = mMfsMsgContent.getText() != null ? mMfsMsgContent.getText().toString() : "";
                    mOnSubmitListener.onSubmit(content);
                }
            }
        });
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        hideWithAnim();
    }

    @Override
    public void dismiss() {
        // Removes the pending keyboard request so it cannot run after the popup is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
        // Runs on every dismiss, including one that follows a submit.
        if(mOnSubmitListener != null) mOnSubmitListener.onCancel();
    }

    public void hideWithAnim() {
        if(mWrapper != null) {
            // Slides the panel down by its own height over 200 ms and then dismisses; alphaBy(0)
            // leaves the opacity unchanged.
            mWrapper.animate().yBy(mWrapper.getHeight())
                    .alphaBy(0)
                    .setDuration(200)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
        } else {
            // Before init, or with no wrapper bound, the popup closes at once without animation.
            dismiss();
        }
    }

    public void setOnSubmitListener(OnSubmitListener pOnSubmitListener) {
        mOnSubmitListener = pOnSubmitListener;
    }

    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 is a plain request with no forcing flags.
        imm.showSoftInput(mMfsMsgContent, 0);
    }
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the editor's window token, so it only works while the editor is attached to a
        // window.
        imm.hideSoftInputFromWindow(mMfsMsgContent.getWindowToken(), 0);
    }
    public boolean isShowingSoftInput() {
        InputMethodManager imm = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive with no argument reports whether any view is active in the input method, not
        // whether the keyboard is on screen.
        return  imm.isActive();
    }

}
