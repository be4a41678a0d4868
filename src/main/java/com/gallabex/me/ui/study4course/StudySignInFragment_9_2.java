/*
 * Shows a full-screen dialog that signs the user in through StudyApi.sign() and fills the result
 * into the bound views. onCreateView binds the views and starts the request. The response arrives
 * on the main thread at ObserverDynamicSignIn, which passes it to setData, where it is stored in
 * mSignInInfo, and which toggles the host activity's loading animation. Tapping share captures the
 * content area in shotScreen, whose width and height fields go to StudySignInShareFragment_9_2
 * with the sign id and the checkbox state, and this dialog closes on any share outcome. A static
 * OnSigninCallBack receives the sign-in count when points were awarded.
 */
package com.gallabex.me.ui.study4course;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.dto.study.StudySignResult;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.ToastUtils;
import com.midetia.rx.SubscriberWithWeakHost;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class StudySignInFragment_9_2 extends DialogFragment {

    public static final String LEARNING_GOALS = "LEARNING_GOALS";

    private int learning_goals;

    /**
     * Last sign result, set by setData; share() reads its id from here.
     */
    private StudySignResult mSignInInfo;

    @BindView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;

    @BindView(R.id.user_photo)
    CircleImageView mUserPhoto;
    @BindView(R.id.thumbnails_wrapper)
    FrameLayout mThumbnailsWrapper;
    @BindView(R.id.since_lable)
    TextView mSinceLable;
    @BindView(R.id.day)
    TextView mDay;
    @BindView(R.id.line_m)
    View mLineM;
    @BindView(R.id.day_count)
    TextView mDayCount;
    @BindView(R.id.calendar_day)
    TextView mCalendarDay;
    @BindView(R.id.min_count)
    TextView mMinCount;
    @BindView(R.id.day_total)
    TextView mDayTotal;
    @BindView(R.id.day_lable)
    TextView mDayLable;
    @BindView(R.id.time_wrapper)
    LinearLayout mTimeWrapper;
    @BindView(R.id.icon_total)
    TextView mIconTotal;
    @BindView(R.id.icon_count)
    TextView mIconCount;
    @BindView(R.id.icon_wrapper)
    LinearLayout mIconWrapper;

    @BindView(R.id.content_wrapper)
    RelativeLayout mContentWrapper;

    View view;

    /**
     * Size of the last screenshot, written by shotScreen and passed on to the share dialog; both
     * stay zero until a capture runs.
     */
    int width = 0;
    int height = 0;

    /**
     * Only learning_goals from the StudyComplete is kept, and it goes into the arguments bundle so
     * it survives re-creation of the fragment.
     */
    public static StudySignInFragment_9_2 newInstance(StudyComplete mStudyCompleteInfo) {
        StudySignInFragment_9_2 activity = new StudySignInFragment_9_2();
        Bundle bundle = new Bundle();
        bundle.putInt(LEARNING_GOALS, mStudyCompleteInfo.learning_goals);
        activity.setArguments(bundle);
        return activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content view is set, so it
        // comes before inflation here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.signin_activity, container, false);
        ButterKnife.bind(this, view);

        // Cancel dismisses with state loss allowed, so a tap after the activity saved its state
        // still closes the dialog, unlike back(), which uses dismiss().
        mCancelButtonWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });


        // Runs on every view creation, so a re-created view sends the sign request again.
        fetchSignInInfo(this);

        learning_goals = this.getArguments().getInt(LEARNING_GOALS);

        return view;
    }

    @Override
    public void onResume() {
        // Sizes the window to the full screen width and the screen height minus the status bar,
        // e.g. 1080x1920 with a 75px bar gives 1080x1845; the dialog's window exists by onResume.
        getDialog().getWindow().setLayout(DisplayAdapter.getWidthPixels(), DisplayAdapter.getHeightPixels() - DisplayAdapter.getStatusBarHeight());
        super.onResume();
    }

    /**
     * The host activity must be an ActionBarBaseActivity, since this method and the observer cast
     * to it to show and hide the loading animation.
     */
    private void fetchSignInInfo(StudySignInFragment_9_2 context) {
        ((ActionBarBaseActivity) getActivity()).showLoadingAnim();
        // Only delivery is moved to the main thread; the thread the request itself runs on is left
        // to StudyApi.
        StudyApi.sign().observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverDynamicSignIn(context));
    }

    /**
     * Static, so it holds no implicit reference to the fragment; the fragment is reached only
     * through getHost().
     */
    public static class ObserverDynamicSignIn extends SubscriberWithWeakHost<StudySignResult, StudySignInFragment_9_2> {

        public ObserverDynamicSignIn(StudySignInFragment_9_2 host) {
            super(host);
        }

        /**
         * The completion and error paths both hide the loading animation that fetchSignInInfo
         * showed.
         */
        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
            ((ActionBarBaseActivity) getHost().getActivity()).hideLoadingAnim();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            ((ActionBarBaseActivity) getHost().getActivity()).hideLoadingAnim();
        }

        @Override
        public void doOnNext(final StudySignResult signInInfo) {
            getHost().setData(signInInfo);
        }
    }

    @OnClick(R.id.back)
    public void back() {
        this.dismiss();
    }

    public static OnSigninCallBack onSigninCallBackEvent;

    private void setData(final StudySignResult dynamicSignIn) {
        this.mSignInInfo = dynamicSignIn;
//        通过回调的方式来传递签到是否成功，签到的次数
        if (dynamicSignIn.complete.sign_data.photo != null) {
            // Requests a 130x130 thumbnail rather than the full photo, and loads nothing when
            // there is no photo.
            Picasso.with(getActivity()).load(DisplayAdapter.getThumbnailBySize(dynamicSignIn.complete.sign_data.photo, "130x130")).into(this.mUserPhoto);
        }

        // A get_score above zero marks a sign-in that awarded points this time; only then are the
        // toast and the callback fired, with sign_in_count.
        if (dynamicSignIn.complete.sign_data.get_score > 0) {
            ToastUtils.show("签到成功", Toast.LENGTH_SHORT);
            if (onSigninCallBackEvent != null) {
                onSigninCallBackEvent.OnSuccess(dynamicSignIn.complete.sign_data.sign_in_count);
            }
        }
        // Numbers are appended to "" to become strings, because TextView.setText(int) would treat
        // them as resource ids.
        mIconCount.setText(dynamicSignIn.complete.get_coin + "");
        mIconTotal.setText(dynamicSignIn.complete.sign_data.coin + "");
        mMinCount.setText(dynamicSignIn.complete.learn_mins + "");
        mDayCount.setText(dynamicSignIn.complete.last_days + "");
        mDayTotal.setText(dynamicSignIn.complete.total_days + "");
        // With no since value, today's date in yyyy-MM-dd is shown. Otherwise the first ten
        // characters are kept, which assumes since is at least ten characters long and starts in
        // that same form.
        if (TextUtils.isEmpty(dynamicSignIn.complete.since)) {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            mDay.setText(dateFormat.format(date));
        } else {
            mDay.setText(dynamicSignIn.complete.since.substring(0, 10));
        }
        // The calendar badge uses the device's current day of the month, not a value from the
        // response, e.g. 7 on the seventh.
        Calendar calendar = Calendar.getInstance();
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        mCalendarDay.setText(day);
    }

    public interface OnSigninCallBack {
        void OnSuccess(int count);

        void OnFailed();
    }

    /**
     * Writes the static field, so the listener is shared by every instance of this dialog.
     */
    public void setOnSigninCallBackEventListener(OnSigninCallBack onSigninCallBack) {
        onSigninCallBackEvent = onSigninCallBack;
    }

    @OnClick(R.id.share_wrapper)
    public void share() {
        ((ActionBarBaseActivity) getActivity()).showLoadingAnim();
        // Observable.just evaluates shotScreen() at once on the calling thread, before
        // subscribing, so the capture happens on the main thread during the click.
        Observable.just(shotScreen()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ((ActionBarBaseActivity) getActivity()).hideLoadingAnim();
            }

            @Override
            public void onNext(Bitmap bitmap) {
                if (bitmap != null) {
                    // The checkbox state goes in as the last argument, and each of the share
                    // dialog's three outcomes closes this dialog.
                    StudySignInShareFragment_9_2 studySignInShareFragment = StudySignInShareFragment_9_2.newInstance(bitmap, width, height, mSignInInfo.id + "",
                            mCheck.isChecked());
                    studySignInShareFragment.show(getActivity().getSupportFragmentManager(), "sign_share");
                    studySignInShareFragment.setmCallback(new StudySignInShareFragment_9_2.ShareCallback() {
                        @Override
                        public void onComplete() {
                            //分享完后同样关闭当前的界面
                            dismiss();
                        }

                        @Override
                        public void onError() {
                            //分享失败
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            //取消分享
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    @BindView(R.id.share_wrapper)
    LinearLayout mShareWrapper;
    @BindView(R.id.check)
    CheckBox mCheck;
    @BindView(R.id.check_wrapper)
    LinearLayout mCheckWrapper;

    @OnClick(R.id.check_wrapper)
    public void check() {
        // Lets a tap anywhere on the wrapper flip the checkbox.
        mCheck.setChecked(!mCheck.isChecked());
    }

    public Bitmap shotScreen() {
        // Reads the laid-out sizes, so this only gives a real capture once the dialog has been
        // laid out.
        width = mContentWrapper.getWidth();
        int[] location = new int[2];
        // capture the content down to just below the coin row
        mIconCount.getLocationOnScreen(location);
        int[] origin = new int[2];
        mContentWrapper.getLocationOnScreen(origin);
        // Height runs from the top of the content wrapper to 10dp below the coin row, e.g. icon
        // count at y=900 within the wrapper, a 60px row and 10dp = 30px give 990.
        height = location[1] - origin[1] + mIconWrapper.getHeight() + DisplayAdapter.dip2px(10);
        // RGB_565 uses two bytes per pixel and has no alpha, e.g. 1080x990 takes about 2.1 MB.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        // The wrapper draws from its own top-left, so whatever lies below the computed height
        // falls outside the bitmap and is cut off.
        mContentWrapper.draw(canvas);
        return bmp;
    }
}
