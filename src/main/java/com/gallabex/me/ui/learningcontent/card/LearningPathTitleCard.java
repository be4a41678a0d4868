/*
 * A header card that draws a four-step learning path, marks which steps are done, and lets the
 * user jump to another step. The constructor reads the current step, "point", from a styled
 * attribute and falls back to 1. It then calls the matching setStudy method, which paints the step
 * views and stores point through AppConfig. Done states come from shared preferences under keys of
 * the form day_id + "-N", where a positive value marks step N as done. Taps on a step start that
 * step's screen through StartUtil with the ids from setId, then close the host activity unless it
 * is HomeActivity.
 */
package com.gallabex.me.ui.learningcontent.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.learningcontent.util.StartUtil;

import butterknife.BindView;
import butterknife.OnClick;

public class LearningPathTitleCard extends BaseCardFrameCard {

    /**
     * The card uses no data object; its content comes from the title, the stored ids and the
     * preferences.
     */
    @Override
    public void setData(Object o) {

    }


    @BindView(R.id.float_return)
    LinearLayout mFloatReturn;

    @BindView(R.id.pic_study_1)
    TextView mPicStudy1;

    @BindView(R.id.line_1_1)
    View mLine11;
    @BindView(R.id.pic_study_1_wrapper)
    LinearLayout mPicStudy1Wrapper;
    @BindView(R.id.line_1_2)
    View mLine12;
    @BindView(R.id.line_1_3)
    View mLine13;


    @BindView(R.id.pic_study_2_text)
    TextView mPicStudy2Text;
    @BindView(R.id.clock_2)
    ImageView mClock2;
    @BindView(R.id.pic_study_2)
    LinearLayout mPicStudy2;
    @BindView(R.id.line_2_1)
    View mLine21;
    @BindView(R.id.pic_study_2_wrapper)
    LinearLayout mPicStudy2Wrapper;
    @BindView(R.id.line_2_2)
    View mLine22;
    @BindView(R.id.line_2_3)
    View mLine23;


    @BindView(R.id.pic_study_3_text)
    TextView mPicStudy3Text;
    @BindView(R.id.clock_3)
    ImageView mClock3;
    @BindView(R.id.pic_study_3)
    LinearLayout mPicStudy3;
    @BindView(R.id.line_3_1)
    View mLine31;
    @BindView(R.id.pic_study_3_wrapper)
    LinearLayout mPicStudy3Wrapper;
    @BindView(R.id.line_3_2)
    View mLine32;
    @BindView(R.id.line_3_3)
    View mLine33;

    @BindView(R.id.pic_study_4_text)
    TextView mPicStudy4Text;
    @BindView(R.id.clock_4)
    ImageView mClock4;
    @BindView(R.id.pic_study_4)
    LinearLayout mPicStudy4;

    @BindView(R.id.pic_study_4_wrapper)
    LinearLayout mPicStudy4Wrapper;

    @BindView(R.id.title_text)
    TextView mTitle;

    //title 当前阅读点
    int  point=1;

    //数据传递
    private long section_id;
    private long collection_id;
    private long next_id;
    private long day_id;

    /**
     * Passes null attrs to the two-argument constructor. The styled point falls back to 1, so
     * setStudy1 runs.
     */
    public LearningPathTitleCard(Context context) {
        this(context, null);
    }

    /**
     * The type argument is ignored; it delegates with null attrs, so point falls back to 1.
     */
    public LearningPathTitleCard(Context context, int type) {
        this(context, null, 0);
    }


    public LearningPathTitleCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LearningPathTitleCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the learning_title_view styleable with the given defStyleAttr and no default style
        // resource.
        TypedArray mTypedArray2 = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.learning_title_view, defStyleAttr, 0);

        // Index 0 is the first attribute in the styleable; when it is absent the value is 1. The
        // TypedArray is recycled right after, so nothing may read from it later.
        point = mTypedArray2.getInt(0, 1);
        mTypedArray2.recycle();

        // A value outside 1–4 matches no case, so no step views are repainted and no schedule is
        // recorded.
        switch (point) {

            case 1:
                setStudy1();
                break;
            case 2:
                setStudy2();
                break;
            case 3:
                setStudy3();
                break;
            case 4:
                setStudy4();
                break;
        }

    }


    @Override
    public void init() {
        super.init();
        // The title is fetched from StartUtil on every init, so setTitle calls made before init
        // are overwritten.
        setTitle(StartUtil.getTitle());
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }


    /**
     * Wired to float_return; unlike finish(), this also closes HomeActivity.
     */
    public void back() {
        if (context instanceof ActionBarBaseActivity) {
            ((ActionBarBaseActivity) context).finish();
        }
    }


    /**
     * For example, with day_id 12 it reads keys "12-1" to "12-4". Step 1 only toggles the selected
     * state of its TextView, while steps 2–4 switch their layout, text and clock together through
     * selected or normal.
     */
    public void finishState() {

        SharedPreferences share = Database.getSharedPreferences();
        long study1 = share.getLong(day_id + "-1", 0);
        long study2 = share.getLong(day_id + "-2", 0);
        long study3 = share.getLong(day_id + "-3", 0);
        long study4 = share.getLong(day_id + "-4", 0);

        if (study1 > 0) {
            mPicStudy1.setSelected(true);
        } else {
            mPicStudy1.setSelected(false);
        }

        if (study2 > 0) {
            selected(mPicStudy2,mPicStudy2Text,mClock2);
        } else {
            normal(mPicStudy2,mPicStudy2Text,mClock2);
        }
        if (study3 > 0) {
            selected(mPicStudy3,mPicStudy3Text,mClock3);
        } else {
            normal(mPicStudy3,mPicStudy3Text,mClock3);
        }
        if (study4 > 0) {
            selected(mPicStudy4,mPicStudy4Text,mClock4);
        } else {
            normal(mPicStudy4,mPicStudy4Text,mClock4);
        }





    }


    /**
     * Step 1 is selected first, but when StartUtil is active finishState runs next and can
     * unselect it again if key day_id-1 holds no positive value. When StartUtil is not active,
     * steps 2–4 show the clock instead.
     */
    public void setStudy1() {

        point=1;
        mPicStudy1.setSelected(true);

        if (StartUtil.isActive()) {
            finishState();
        } else {
            clock(mPicStudy2,mPicStudy2Text,mClock2);
            clock(mPicStudy3,mPicStudy3Text,mClock3);
            clock(mPicStudy4,mPicStudy4Text,mClock4);
        }

        recordSchedule();

    }

    /**
     * The day id becomes a string key, so a day_id of 12 records point under "12".
     */
    private void recordSchedule() {
        AppConfig.setLearningSchedule(day_id + "",point );
    }



    /**
     * Same as setStudy1 except that point is 2.
     */
    public void setStudy2() {
        point=2;
        mPicStudy1.setSelected(true);
        if (StartUtil.isActive()) {
            finishState();
        } else {
            clock(mPicStudy2,mPicStudy2Text,mClock2);
            clock(mPicStudy3,mPicStudy3Text,mClock3);
            clock(mPicStudy4,mPicStudy4Text,mClock4);
        }
        recordSchedule();

    }


    /**
     * Steps 3 and 4 have no clock branch; they always repaint from stored progress.
     */
    public void setStudy3() {
        point=3;
        finishState();
        recordSchedule();
    }


    public void setStudy4() {
        point=4;
        finishState();
        recordSchedule();
    }

    /**
     * The reset state: not activated, not selected, and the clock hidden.
     */
    private void normal( LinearLayout linearLayout,TextView textView,ImageView imageView){
        linearLayout.setActivated(false);
        linearLayout.setSelected(false);
        textView.setSelected(false);
        imageView.setVisibility(View.GONE);
    }
    /**
     * Leaves the layout's selected flag as it was; only the activated flag, the text and the clock
     * change.
     */
    private void clock( LinearLayout linearLayout,TextView textView,ImageView imageView){
        linearLayout.setActivated(true);
        textView.setSelected(true);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * The done state: selected but not activated, with the clock hidden.
     */
    private void selected( LinearLayout linearLayout,TextView textView,ImageView imageView){
        linearLayout.setActivated(false);
        linearLayout.setSelected(true);
        textView.setSelected(true);
        imageView.setVisibility(View.GONE);
    }

    /**
     * Only stores the ids; finishState, recordSchedule and click read them later, so they use
     * whatever was set at that time.
     */
    public void setId(long section_id,long collection_id,long next_id,long day_id) {
        this.section_id = section_id;
        this.collection_id = collection_id;
        this.next_id = next_id;
        this.day_id = day_id;

    }


    /**
     * Tapping the current step does nothing. Steps 3 and 4 also ignore taps unless StartUtil is
     * active. After a new content screen starts, the host activity is closed.
     */
    @OnClick({R.id.pic_study_1_wrapper, R.id.pic_study_2_wrapper, R.id.pic_study_3_wrapper, R.id.pic_study_4_wrapper})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.pic_study_1_wrapper:
                if(point!=1){
                    StartUtil.startContent1(context,section_id,collection_id,next_id,day_id);
                    finish();
                }
                break;

            case R.id.pic_study_2_wrapper:
                if(point!=2){
                    StartUtil.startContent2(context,section_id,collection_id,next_id,day_id);
                    finish();
                }
                break;

            case R.id.pic_study_3_wrapper:
                if (StartUtil.isActive()) {
                    if(point!=3){
                        StartUtil.startContent3(context,section_id,collection_id,next_id,day_id);
                        finish();
                    }
                }
                break;
            case R.id.pic_study_4_wrapper:
                if (StartUtil.isActive()) {
                    if(point!=4){
                        StartUtil.startContent4(context,section_id,collection_id,next_id,day_id);
                        finish();
                    }
                }
                break;

        }
    }

    /**
     * Closes the host only when it is an ActionBarBaseActivity other than HomeActivity, so the
     * home screen stays open under the new content.
     */
    private  void finish(){
        if (context instanceof ActionBarBaseActivity && !(context instanceof HomeActivity)) {
            ((ActionBarBaseActivity) context).finish();
        }
    }

    @OnClick(R.id.help_btn)
    public void help() {
        StartUtil.help(context);
    }



    /**
     * Layout resource for the card's content.
     */
    @Override
    public int Rid() {
        return R.layout.learning_path_title;
    }
}
