/*
 * Shows a sheet of invite choices (partner, teacher, cancel) over a dimmed overlay and reports the
 * choice to an OnInviteListener. toggleFragment adds this fragment to a container as a back-stack
 * entry, then adds a half-transparent LinearLayout to rootView and fades it in. Once the fade-in
 * ends, each button dismisses the sheet and then calls the matching listener method.
 * removeFragment pops the back stack, fades the overlay out and removes it. The bg_locker and
 * is_show flags make repeat dismiss calls during that fade-out do nothing.
 */
package com.gallabex.me.ui.microblog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.BaseFragment;

public class InviteCommentFragment extends BaseFragment{

    /**
     * Filled by ButterKnife when onFragmentDataBind binds the root view, and null before that, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.partner)
    ImageView mPartner;
    @BindView(R.id.teacher)
    ImageView mTeacher;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.content)
    RelativeLayout content;
    @BindView(R.id.cooperation)
    LinearLayout cooperation;

    /**
     * 背景按钮
     */
    LinearLayout llPageBg;
    /**
     * 是否是固定遮罩
     */
    public boolean bg_locker = false;
    /**
     * 是否可见
     */
    public boolean is_show = false;

    /**
     * Read only in onFragmentDataBind, so it must be set before the view is bound: true shows the
     * cooperation row, false hides it with GONE so it takes no layout space.
     */
    public boolean exitCooperation = true;

    /**
     * Stored for reference only; the click handlers call the final parameter captured in
     * toggleFragment.
     */
    OnInviteListener onInviteListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout id is handed to the base class before its onCreateView runs, which then
        // builds the returned view.
        setContentView(R.layout.invite_comment);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {

    }

    @Override
    protected void onFragmentDataBind() {
        // Binding here rather than in onCreateView means the @BindView fields exist only from this
        // point on.
        ButterKnife.bind(this, getFragmentViewRoot());
        if (exitCooperation){
            cooperation.setVisibility(View.VISIBLE);
        }else {
            cooperation.setVisibility(View.GONE);
        }
    }

    /**
     * 显示邀请弹层，并在 rootView 上添加半透明背景
     */
    public void toggleFragment(final FragmentManager fragmentManager, final Context mContainer, final FrameLayout rootView, int layoutId, final OnInviteListener onInviteListener) {
        // Set at once so removeFragment accepts a dismiss even before the fade-in has finished.
        is_show = true;
        this.onInviteListener = onInviteListener;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Slide-bottom plays when this add runs and slide-top when the entry is popped; the zeros
        // give no exit or pop-enter animation.
        ft.setCustomAnimations(R.anim.fragmentv_slide_bottom_enter, 0, 0, R.anim.fragmentv_slide_top_exit);
        // addToBackStack lets removeFragment's popBackStack undo exactly this add.
        ft.add(layoutId, this, "InviteCommentFragment");
        ft.addToBackStack(null);
        ft.commit();
        // A new overlay is built on each call, filling rootView in both directions so taps outside
        // the sheet land on it.
        llPageBg = new LinearLayout(mContainer);
        llPageBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llPageBg.setBackgroundColor(mContainer.getResources().getColor(R.color.half_transparent));
        llPageBg.setAlpha(1);

        rootView.addView(llPageBg);

        // Fades from alpha 0 to 1 over 500 ms; fillAfter keeps the final value when the animation
        // stops.
        AnimationSet mShowAnim = new AnimationSet(true);
        AlphaAnimation mShowAlpha = new AlphaAnimation(0, 1);
        mShowAlpha.setDuration(500);
        mShowAlpha.setFillAfter(true);
        mShowAnim.addAnimation(mShowAlpha);
        llPageBg.startAnimation(mShowAnim);
        // Overlay taps work from the start of the fade-in, but the sheet's buttons get listeners
        // only when it ends, so pressing them in the first 500 ms does nothing.
        mShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation mAnimation) {
                ButterKnife.bind(this, getFragmentViewRoot());
                llPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeFragment(fragmentManager, rootView);
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each choice dismisses first and then notifies the listener; an overlay tap
                // dismisses without calling any listener method.
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeFragment(fragmentManager, rootView);
                        onInviteListener.onCancel();
                    }
                });
                // The empty listener makes the content area clickable, so taps on its blank space
                // are consumed instead of reaching the overlay behind it.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                mPartner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeFragment(fragmentManager, rootView);
                        onInviteListener.onPartnerInvited();
                    }
                });
                mTeacher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeFragment(fragmentManager, rootView);
                        onInviteListener.onTeacherInvited();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public LinearLayout getLlPageBg() {
        return llPageBg;
    }

    /**
     * Runs only while shown and not already closing, and sets bg_locker at once. So an overlay tap
     * followed by a cancel tap inside the 300 ms fade pops only one back-stack entry, and onCancel
     * is still called.
     */
    public void removeFragment(FragmentManager fragmentManager, final FrameLayout rootView) {
        if (!bg_locker&&is_show){
            bg_locker = true;
            // Reverses the add made in toggleFragment and plays its pop-exit slide.
            fragmentManager.popBackStack();
            AnimationSet mRemoveAnim = new AnimationSet(true);
            AlphaAnimation mRemoveAlpha = new AlphaAnimation(1, 0);
            mRemoveAlpha.setDuration(300);
            mRemoveAlpha.setFillAfter(true);
            mRemoveAnim.addAnimation(mRemoveAlpha);
            llPageBg.startAnimation(mRemoveAnim);
            mRemoveAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation mAnimation) {
                    bg_locker = true;
                    // The overlay's dismiss handler is swapped for a no-op for the rest of the
                    // fade-out.
                    llPageBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The overlay leaves rootView only after the fade, and clearing both flags
                    // lets a later toggleFragment be dismissed again.
                    rootView.removeView(llPageBg);
                    is_show = false;
                    bg_locker = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Each callback is invoked right after removeFragment has been called on the sheet.
     */
    public interface OnInviteListener {
        void onPartnerInvited();

        void onTeacherInvited();

        void onCancel();
    }
}
