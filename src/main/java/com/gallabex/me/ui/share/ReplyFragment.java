/*
 * Shows a bottom menu of comment actions over a half-transparent overlay and reports the chosen
 * action through OnReplyListener. toggleFragment stores the listener, reply type and ownership
 * flag, adds the fragment to the back stack and fades the overlay in; the button handlers are set
 * when the fade ends, and each of them starts closing the menu through removeFragment.
 * onFragmentDataBind decides which buttons are visible from typeFlag and isMine, and is_show and
 * bg_locker keep removeFragment from running twice.
 */
package com.gallabex.me.ui.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.BaseFragment;

public class ReplyFragment extends BaseFragment {
    /**
     * Values for typeFlag; any other value leaves the reply, report and delete buttons at their
     * layout visibility.
     */
    public static final int REPLY_TYPE_SELF = 1;
    public static final int REPLY_TYPE_OTHER = 2;

    LinearLayout llPageBg;

    @Bind(R.id.comment_reply)
    Button mReply;
    @Bind(R.id.comment_feedback)
    Button mFeedback;
    @Bind(R.id.comment_delete)
    Button mDelete;
    @Bind(R.id.comment_copy)
    Button mCopy;
    @Bind(R.id.comment_cancel)
    Button mCancel;
    @Bind(R.id.reply_layout)
    LinearLayout mPopLayout;

    /**
     * is_show is set by toggleFragment and cleared when the fade-out ends; bg_locker is true from
     * a removeFragment call until then, and removeFragment returns early while it is set.
     */
    public boolean bg_locker = false;
    public boolean is_show = false; // 弹窗

    private int typeFlag = REPLY_TYPE_SELF;        //通过此标记来控制弹窗中各按钮的显示
    private boolean isMine = true;        //如果不是我的话，作其他类型的区别操作

    OnReplyListener onReplyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.comment_function_list);
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
    }

    @Override
    protected void onFragmentDataBind() {
        ButterKnife.bind(this, getFragmentViewRoot());
        // Visibility table: not mine with SELF shows only delete of the three; not mine with OTHER
        // shows reply and report and hides delete; mine with SELF shows report and delete; mine
        // with OTHER shows all three. Copy and cancel are never changed here.
        if (!isMine){
            switch (typeFlag){
                case REPLY_TYPE_SELF:
                    mFeedback.setVisibility(View.GONE);
                    mReply.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    break;
                case REPLY_TYPE_OTHER:
                    mReply.setVisibility(View.VISIBLE);
                    mFeedback.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    break;
            }
        } else {
            switch (typeFlag){
                case REPLY_TYPE_SELF:
                    mFeedback.setVisibility(View.VISIBLE);
                    mReply.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    break;
                case REPLY_TYPE_OTHER:
                    mReply.setVisibility(View.VISIBLE);
                    mFeedback.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * This and setReplyIsMine only matter if called before onFragmentDataBind runs, and
     * toggleFragment overwrites both with its own arguments.
     */
    public void setReplyType(int type){
        typeFlag = type;
    }

    public void setReplyIsMine(boolean isMine){
        this.isMine = isMine;
    }

    public void toggleFragment(final FragmentManager fragmentManager, final Context context,
                               final FrameLayout rootView, int containId,
                               final OnReplyListener onReplyListener, final int type, final boolean isMine) {

        // Set before the transaction, so removeFragment passes its is_show guard as soon as the
        // overlay can be tapped.
        is_show=true;
        this.onReplyListener = onReplyListener;
        this.typeFlag = type;
        this.isMine = isMine;

        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fragmentv_slide_bottom_enter, 0,0,R.anim.fragmentv_slide_top_exit);
        fragmentTransaction.add(containId,this,"ReplyFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
        llPageBg = new LinearLayout(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llPageBg.setLayoutParams(llp);
        llPageBg.setBackgroundColor(context.getResources().getColor(R.color.half_transparent));
        llPageBg.setAlpha(1);
        rootView.addView(llPageBg);

        AnimationSet animationSet =new AnimationSet(true);
        final Animation animation=new AlphaAnimation(0f,1f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);
        llPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
                ButterKnife.bind(this,getFragmentViewRoot());
                llPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(fragmentManager, rootView);
                    }
                });
            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {

                // The buttons are wired only after the 500 ms fade-in, so taps before that do
                // nothing; each handler starts closing the menu before calling the listener, so
                // onReplyListener must be non-null.
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(fragmentManager, rootView);
                        onReplyListener.onCancel();
                    }
                });

                mReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(fragmentManager,rootView);
                        onReplyListener.onReply();
                    }
                });

                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(fragmentManager,rootView);
                        onReplyListener.onDelete();
                    }
                });

                mFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu closes right after the dialog is shown; onFeedBack runs only if
                        // the positive button is chosen, and the negative button just dismisses
                        // the dialog.
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.delete_alert_report)
                                .setPositiveButton(R.string.exit_alert_yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        onReplyListener.onFeedBack();
                                    }
                                })
                                .setNegativeButton(R.string.exit_alert_no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        /* User clicked Cancel */
                                        dialog.dismiss();;
                                    }
                                })
                                .create()
                                .show();

                        removeFragment(fragmentManager,rootView);
                    }
                });

                mCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(fragmentManager, rootView);
                        onReplyListener.onCopy();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {

            }

        });
    }

    public LinearLayout getLlPageBg() {
        return llPageBg;
    }

    /**
     * Same close sequence as the share panel: a do-nothing overlay listener swallows taps during
     * the 300 ms fade-out, and is_show and bg_locker are reset only after the overlay has left
     * rootView.
     */
    public void removeFragment(FragmentManager fragmentManager,final FrameLayout rootView)
    {
        if(bg_locker||!is_show)
            return;
        bg_locker=true;
        fragmentManager.popBackStack();
        AnimationSet animationSet =new AnimationSet(true);
        final Animation animation=new AlphaAnimation(1f,0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);
        llPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bg_locker=true;
                llPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.removeView(llPageBg);
                is_show=false;
                bg_locker=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Callbacks for the menu buttons; each runs after removeFragment has started the close, and
     * onFeedBack runs only after the report dialog is confirmed.
     */
    public interface OnReplyListener{
        public void onReply();
        public void onFeedBack();
        public void onDelete();
        public void onCopy();
        public void onCancel();
    }

}
