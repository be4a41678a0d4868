/*
 * Shows a dialog-like overlay after a daily check. onCreate reads a SignInInfoDto and a category
 * from the launching Intent, and when the data is present it dims the root and adds either a
 * sign-in card or a level-up card. The sign-in card depends on whether the current user is a
 * guest: guests get a prompt to continue or open account management, and others see their streak,
 * points, level and progress. Inner holder classes bind each card's views, and several click
 * handlers clear the dim background and finish the activity.
 */
package com.gallabex.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.dto.SignInInfoDto;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.widget.ResourceUtils;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 没有标题栏 半透明背景
 */
public class DailyActivity extends Activity {
    /**
     * Full-screen container; cards are added to it at runtime, and a tap on it outside any card
     * dismisses the screen.
     */
    @BindView(R.id.rootView)
    RelativeLayout rootView;


    /**
     * 签到的数据
     */
    private SignInInfoDto signInInfo;

    /**
     * 当前是什么类型的 签到 0
     * 还是升级  1
     */
    private int category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        signInInfo = (SignInInfoDto) intent.getSerializableExtra("signInInfo");
        // With no category extra the value is -1, which matches neither branch below, so the root
        // gets no card.
        category = intent.getIntExtra("category", -1);
        // Without sign-in data nothing is added, and the root keeps the look its layout defines.
        if (signInInfo != null) {
            rootView.setBackgroundColor(getResources().getColor(R.color.sixty_transparent));
            if (category == DailyCheck.SIGNIN) {   // 这里签到

                rootView.addView(initSingInContent());
            } else if (category == DailyCheck.LEVELUP) {  //升级

                rootView.addView(initLevelUpContent());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化签到
     */
    public View initSingInContent() {
        // Guest status decides which layout is inflated; the guest path reads no signInInfo
        // fields.
        boolean isGuest = Personalization.get().getUserAuthInfo().isGuest();
        View contentView;
        if (isGuest) {
            // attachToRoot is false, so rootView supplies only layout params and the caller adds
            // the view itself.
            contentView = LayoutInflater.from(this).inflate(R.layout.activity_daily_binding, rootView, false);
            BindingViewHolder binding = new BindingViewHolder(contentView);
            //去绑定
        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.activity_daily_sign_in, rootView, false);
            SigninViewHolder signInView = new SigninViewHolder(contentView);
            PicassoEx.with(this).load(signInInfo.getPhoto()).into(signInView.sign_in_user_photo);
            // The + "" turns each number into text, since setText with an int argument looks up a
            // string resource instead.
            signInView.sign_in_days.setText(signInInfo.getC_count() + "");
            signInView.sign_in_add_value.setText(signInInfo.getGet_score() + "");
            signInView.sign_in_value.setText(signInInfo.getScore() + "");
            signInView.sign_in_level_value.setText(signInInfo.getUpgrade_score() + "");
            signInView.sign_in_level.setText("Lv" + signInInfo.getScore_level());

            // Gender values 1 and 2 pick the level badge background; any other value keeps the
            // layout's default.
            if (signInInfo.getGender() == 1) {
//                性别 男 根据性别换等级背景
                signInView.sign_in_level.setBackgroundResource(R.drawable.pic_level_bg_male);
            } else if (signInInfo.getGender() == 2) {
                signInView.sign_in_level.setBackgroundResource(R.drawable.pic_level_bg_female);
            }

            //关联level
            signInView.sign_in_level_icon.setImageResource(ResourceUtils.getLevelResourceId(signInInfo.getScore_level()));
            signInView.sign_in_level_name.setText(signInInfo.getScore_title());
//        当前分数 减去 当前等级的对应的没开始的分数
            int total = signInInfo.getUpgrade_score() - signInInfo.getLevel_score();
            int present = signInInfo.getScore() - signInInfo.getLevel_score();
            signInView.sign_in_progress.setMax(total);
            signInView.sign_in_progress.setProgress(present);
        }
        return contentView;
    }


    /**
     * 初始化升级
     */
    public View initLevelUpContent() {
        View contentView;
        // Shows only the user photo and score title; no other field of signInInfo is used here.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_daily_level_up, rootView, false);
        LevelUpViewHolder level = new LevelUpViewHolder(contentView);
        PicassoEx.with(this).load(signInInfo.getPhoto()).into(level.sign_in_user_photo);
        level.sign_in_role.setText(signInInfo.getScore_title());
        return contentView;
    }


    /**
     * 记录等级
     * 获取之前跟新过的level
     */
    private void checkLevelUp() {
        // Compares the saved user id with the signed-in user and, only when they match, stores the
        // new level with a synchronous commit before deciding what to show.
        SharedPreferences sp = Database.getSharedPreferences();
        if (sp.getInt("DailyCheck_User_Id", -1) == Personalization.get().getUserAuthInfo().getId()) {
            int checkLevel = sp.getInt("DailyCheck_Level", -1);
            sp.edit().putInt("DailyCheck_Level", signInInfo.getScore_level()).commit();
            // No stored level, or a stored level not below the current one, closes the screen. A
            // rise, such as stored 3 and current 4, swaps the content for the level-up card.
            if (checkLevel == -1 || checkLevel >= signInInfo.getScore_level()) {
                rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                finish();
            } else {
                rootView.removeAllViews();
                rootView.addView(initLevelUpContent());
            }
        }
    }

    /**
     * Root taps close the screen for both known categories after clearing the dim colour; taps
     * inside a card reach the card's own clickable content instead.
     */
    @OnClick(R.id.rootView)
    public void OnClick(View view) {

        if (category == DailyCheck.SIGNIN) {
            rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
            finish();
        } else if (category == DailyCheck.LEVELUP) {
            rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
            finish();
        }
    }


    /**
     * Holds the member sign-in card; binding happens in the constructor against the inflated view.
     */
    class SigninViewHolder {
        @BindView(R.id.sign_in_user_photo)
        CircleImageView sign_in_user_photo;//用户头像
        @BindView(R.id.sign_in_days)
        TextView sign_in_days;//签到的次数
        @BindView(R.id.sign_in_add_value)
        TextView sign_in_add_value;// 奖励的分数
        @BindView(R.id.sign_in_level)
        TextView sign_in_level;// 等级
        @BindView(R.id.sign_in_level_name)
        TextView sign_in_level_name; //级别名称
        @BindView(R.id.sign_in_level_icon)
        ImageView sign_in_level_icon; //级别头像
        @BindView(R.id.sign_in_value)
        TextView sign_in_value;   //现在的分数
        @BindView(R.id.sign_in_level_value)
        TextView sign_in_level_value; //当前等级的分数
        @BindView(R.id.sign_in_progress)
        ProgressBar sign_in_progress;//进度条
        @BindView(R.id.content)
        LinearLayout content;

        SigninViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.content,
                R.id.sign_in_look,
                R.id.sign_in_sure})
        public void OnClick(View view) {
            // Only sign_in_sure acts here. Clicks on content and sign_in_look match no case and
            // are swallowed, which keeps them from closing the screen.
            switch (view.getId()) {
                case R.id.sign_in_sure:  //确定
                    rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    finish();
                    break;
            }
        }

    }

    //没有登陆的 提示激活  activity_daily_binding

    class BindingViewHolder {
        @BindView(R.id.content)
        LinearLayout content;

        BindingViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.content,

                R.id.sign_in_go_on,
                R.id.active_email})
        public void OnClick(View view) {
            // sign_in_go_on just closes the overlay. active_email opens AccountManagementActivity
            // and then finishes, so going back does not show this prompt again.
            switch (view.getId()) {
                case R.id.sign_in_go_on:  //继续
                    rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    finish();
                    break;
                case R.id.active_email:
                    Intent intent = new Intent(DailyActivity.this, AccountManagementActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }

    }


    class LevelUpViewHolder {
        @BindView(R.id.sign_in_user_photo)
        CircleImageView sign_in_user_photo;   //用户头像
        @BindView(R.id.sign_in_role)
        TextView sign_in_role; //级别名称
        @BindView(R.id.content)
        RelativeLayout content;

        LevelUpViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


        /**
         * Clicks on the level-up content are consumed with no action, so only taps outside the
         * card close the screen.
         */
        @OnClick(R.id.content)
        public void OnClick(View view) {

        }
    }

}
