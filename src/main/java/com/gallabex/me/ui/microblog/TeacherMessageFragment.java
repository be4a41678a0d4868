/*
 * Shows a teacher's profile as an overlay fragment over a half-transparent backdrop. The name and
 * intro come from the userInfo field, and the other details come from the "teacher" entry of its
 * approve_info. toggleFragment adds the fragment to a container on the back stack and fades a
 * backdrop view into the given root layout. A tap on the backdrop, or a valid submit, calls
 * removeFragment, which pops the back stack, fades the backdrop out and removes it. The is_show
 * and bg_locker flags are shared by both methods: one opening allows only one removal, and while
 * the fade-out runs, further removals are ignored.
 */
package com.gallabex.me.ui.microblog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.teacher.Teacher;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherMessageFragment extends BaseFragment{

    /**
     * Backdrop view created by each toggleFragment call and removed from rootView when the
     * fade-out ends.
     */
    LinearLayout llPageBg;
    @BindView(R.id.teacher_photo)
    CircleImageView teacher_photo;
    @BindView(R.id.teacher_name)
    TextView teacher_name;
    @BindView(R.id.comment_count)
    TextView comment_count;
    @BindView(R.id.degree)
    TextView degree;
    @BindView(R.id.degree_percent)
    TextView degree_percent;
    @BindView(R.id.introduce)
    TextView introduce;
    @BindView(R.id.invite_commit)
    TextView invite_commit;
    @BindView(R.id.voice_to_teacher)
    EditText voice_to_teacher;
    @BindView(R.id.content)
    RelativeLayout content;
    /**
     * Set while a removal fade is running; removeFragment does nothing while it is true.
     */
    public boolean bg_locker=false;
    /**
     * True from toggleFragment until the backdrop has been removed; removeFragment acts only while
     * it is true.
     */
    public boolean is_show=false;
    @BindView(R.id.certification)
    TextView mCertification;
    @BindView(R.id.certification_wrapper)
    LinearLayout mCertificationWrapper;

    OnCommitInvite onCommitInvite;//老师页邀请提交事件回调
    UserInfo userInfo;

    public TeacherMessageFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.teacher_message);
        ButterKnife.bind(this,super.onCreateView(inflater,container,savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {

    }

    @Override
    protected void onFragmentDataBind() {
        ButterKnife.bind(this, getFragmentViewRoot());
        // With no userInfo, every view keeps its layout text.
        if(userInfo != null){
            String photo_url = GsonHelper.getAsString(userInfo.photo, "130x130");
            PicassoEx.with(getActivity()).load(photo_url).into(teacher_photo);
            // The "teacher" entry of approve_info is parsed into a Teacher with the API's Gson;
            // when the result is null, the count, level and percentage views keep their layout
            // text.
            Teacher teacher = Api.apiGson().fromJson(userInfo.approve_info.get("teacher"), Teacher.class);
            // The certification row is shown only for a non-empty certification, so an empty
            // string hides it the same way a missing teacher does.
            if(teacher != null && !TextUtils.isEmpty(teacher.certification)){
                mCertificationWrapper.setVisibility(View.VISIBLE);
                mCertification.setText(teacher.certification);
            }else{
                mCertificationWrapper.setVisibility(View.GONE);
            }
            if(teacher != null){
                comment_count.setText(teacher.comment_count+"");
                // The level is followed by the R.string.degree text.
                degree.setText(teacher.level+getActivity().getResources().getString(R.string.degree));
            }
            teacher_name.setText(userInfo.getName());
            if(teacher != null){
                // A percent sign is appended, so an accept_percent of 85 shows as "85%".
                degree_percent.setText(teacher.accept_percent+"%");
            }
            introduce.setText(userInfo.getIntro());
        }
    }

    public void toggleFragment(final FragmentManager fragmentManager,final Context context,final FrameLayout rootView,int containId,final OnCommitInvite onCommitInvite) {
        // Set first so that removeFragment, triggered from the backdrop or the submit button, is
        // allowed to run.
        is_show=true;
        this.onCommitInvite = onCommitInvite;
        FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
        removeTransaction.setCustomAnimations(R.anim.fade_in,
                0,
                0,
                R.anim.fade_out);
        // The enter animation is fade_in and the pop-exit animation is fade_out; putting the add
        // on the back stack lets popBackStack in removeFragment undo it.
        removeTransaction.add(containId, this, "TeacherMessageFragment");
        removeTransaction.addToBackStack(null);
        removeTransaction.commit();

        // The backdrop fills rootView with the half_transparent color and fades in from alpha 0 to
        // 1 over 500 ms; fill-after keeps it visible once the fade ends.
        llPageBg = new LinearLayout(context);
        llPageBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llPageBg.setBackgroundColor(context.getResources().getColor(R.color.half_transparent));
        llPageBg.setAlpha(1.0f);
        rootView.addView(llPageBg);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        llPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ButterKnife.bind(this,getFragmentViewRoot());
                // The backdrop closes the overlay once its fade-in has started.
                llPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(fragmentManager, rootView);
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The submit handler is attached only when the fade-in ends, so a submit cannot
                // happen during the first 500 ms.
                invite_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text longer than 50 characters is rejected with a toast and the overlay
                        // stays open: 51 characters are refused, while 50 are submitted.
                        if (voice_to_teacher.getText().toString().length() > 50) {
                            ToastUtils.show(getActivity().getResources().getString(R.string.most_to_teacher), 0);
                            return;
                        } else {
                            // The text is read for the callback before the field is cleared, so
                            // the listener receives what the user typed.
                            removeFragment(fragmentManager, rootView);
                            onCommitInvite.onCommitInvite(voice_to_teacher.getText().toString());
                            voice_to_teacher.setText("");
                        }
                    }
                });
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 空方法,防止事件向下传递
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Returns null until toggleFragment has run for the first time.
     */
    public LinearLayout getLlPageBg() {
        return llPageBg;
    }

    public void removeFragment(FragmentManager fragmentManager,final FrameLayout rootView) {
        // Example: a second backdrop tap during the 300 ms fade-out finds bg_locker true and is
        // ignored; a call before any toggleFragment finds is_show false and does nothing.
        if(!bg_locker&&is_show){
            bg_locker=true;
            // Undoes the add transaction from toggleFragment, so the fragment leaves with its
            // fade_out animation.
            fragmentManager.popBackStack();
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            animationSet.addAnimation(alphaAnimation);
            llPageBg.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The lock is set before the fade is started, so further taps or submits cannot
                    // pop the back stack again.
                    bg_locker=true;
                    llPageBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 空触发 防止穿透
                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the backdrop is removed and both flags are reset, a later
                    // toggleFragment call can open the overlay again.
                    rootView.removeView(llPageBg);
                    is_show=false;
                    bg_locker=false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Receives the text typed to the teacher, which is at most 50 characters because longer input
     * is rejected before the call.
     */
    public interface OnCommitInvite{public void onCommitInvite(String content);};
}
