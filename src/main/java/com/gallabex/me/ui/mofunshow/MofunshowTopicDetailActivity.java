/*
 * Shows one topic's works as a paged, pull-to-refresh list, with an optional banner header for
 * activity topics and a join button that opens a course or its section list. onCreate reads the
 * topic from the launching intent and calls initView, which builds the header, footer, listeners
 * and an options popup, then starts the first load through getMofunshowData. getMofunshowData
 * fetches the current user, then requests COUNT items from offset CURSOR. Items collect in
 * dataList and move into midetiaShowList, which the inner adapter renders, only when the request
 * completes. Scrolling to the end advances CURSOR for the next page, while pulling down resets
 * paging state and bumps loadGeneration so callbacks from older requests are dropped.
 */
package com.gallabex.me.ui.mofunshow;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.MidetiaShowListItem;
import com.gallabex.me.dto.MidetiaShowPartner;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.transformations.ScaleFitHeightTransformation;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.ui.course.SectionListActivity;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observer;

public class MofunshowTopicDetailActivity extends MEActionBarActivity {
    ProgressDialog mProgressDialog;
    HomeActivity mHomeActivity;
    /**
     * Bound by FinalActivity.initInjectedView in onCreate; onCreate also looks it up again by id,
     * which yields the same view.
     */
    @ViewInject(id = R.id.section_hot_list)
    PullToRefreshListViewExtend mListView;
    LinearLayout mListWrapper;
    ProgressBar mProgressBar;
    View headerView;
    View footerView;
    /**
     * Shown only when the topic links to a section or a course; see initView.
     */
    @ViewInject(id = R.id.join_activity_wrapper)
    RelativeLayout joinActivityWrapper;
    @ViewInject(id = R.id.join_activity_button)
    Button joinActivityButton;
    ImageView bannerWorks;
    ImageView bannerRule;
    TextView contentText;
    ImageView morePointer;
    LinearLayout contentWrapper;
    View popupWindow;
    RelativeLayout deleteItem;
    RelativeLayout cooperationFriend;
    ImageView partingLine;

    private PopupWindow mPopupWindow;
    /**
     * Full line count of the header text, recorded before the text is clamped to four lines.
     */
    private int contentLines;

    /**
     * Id of the signed-in user, refreshed before each page request and sent with it.
     */
    private int user_id;
    /**
     * Page size sent with each request, and the step CURSOR advances by on each scroll-to-end
     * load.
     */
    private int COUNT = 10;
    /**
     * Offset of the next page: 0 on the first load and after a pull-down, then 10, 20 and so on as
     * pages are requested.
     */
    private int CURSOR = 0;
    /**
     * Id of the last item of the latest completed page; once non-zero, the next request sets
     * data_flows to 1. Both reset to 0 on pull-down.
     */
    private int flag_id = 0;
    private int data_flows = 0;
    private int topic_id = 0;
    private String topic_name = "";
    private String topic_image = "";
    private int topic_isActivity = 0;
    private String topic_content = "";
    private int section_id = 0;
    private int course_id = 0;
    /**
     * True until a load completes; while true, a completed load replaces the list and rebuilds the
     * adapter instead of appending.
     */
    private boolean FIRST_LOAD = true;
    /**
     * Guards scroll-to-end loads so only one page request runs at a time; cleared when a non-first
     * page completes and on pull-down.
     */
    private boolean IS_LOADING = false;
    /**
     * True when the header text needs no expanding (four lines or fewer, or the list came back
     * empty); while false, tapping the header expands it.
     */
    private boolean pointStatus = false;
    /**
     * Bumped on each pull-down; getMofunshowData captures it so callbacks from a request started
     * before the bump return without touching the lists.
     */
    private int loadGeneration = 0;

    MyMidetiaShowAdapter myMidetiaShowAdapter;
    /**
     * Rows the adapter shows; the adapter reads this list directly, so changes must be followed by
     * notifyDataSetChanged.
     */
    private List<MidetiaShowListItem> midetiaShowList = new ArrayList<MidetiaShowListItem>();
    /**
     * Buffer for one request: cleared when getMofunshowData starts, filled by doOnNext, then
     * copied into midetiaShowList on completion.
     */
    private List<MidetiaShowListItem> dataList = new ArrayList<MidetiaShowListItem>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mofunshow_topic_detail);
        // Fields marked @ViewInject are bound here, so they are usable only after setContentView.
        FinalActivity.initInjectedView(this);

        Intent intent = new Intent();
        // topic_id arrives as a string and is parsed, so a missing or non-numeric value throws
        // here; the other extras fall back to Bundle defaults (null for strings, 0 for ints).
        Bundle bundle = this.getIntent().getExtras();
        topic_name = bundle.getString("topic_name");
        topic_id = Integer.valueOf(bundle.getString("topic_id"));
        topic_image = bundle.getString("topic_image");
        topic_isActivity = bundle.getInt("topic_isActivity");
        topic_content = bundle.getString("topic_content");
        // Zero for section_id or course_id means the topic links to none; initView uses both to
        // decide whether to show the join button.
        section_id = bundle.getInt("section_id");
        course_id = bundle.getInt("course_id");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(topic_name);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mListWrapper = (LinearLayout) findViewById(R.id.list_wrapper);
        mListView = (PullToRefreshListViewExtend) findViewById(R.id.section_hot_list);
        // The list stays hidden behind the progress bar until the first user-info or page request
        // finishes.
        mListWrapper.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        initView();
        // The footer was added to the list in initView; it stays hidden until a scroll-to-end load
        // starts.
        footerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Header and footer are added to the ListView before getMofunshowData sets its adapter on
     * completion, the order older ListView versions require.
     */
    private void initView() {
        // Only pull-down refresh is enabled; further pages come from the last-item-visible
        // listener instead of pull-up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        footerView = LayoutInflater.from(MofunshowTopicDetailActivity.this).inflate(R.layout.home_list_footer_loading, null);
        // The banner header exists only for activity topics; with topic_isActivity 0 the header
        // fields stay null, and later code touches them only behind the same check.
        if (topic_isActivity > 0) {
            headerView = LayoutInflater.from(MofunshowTopicDetailActivity.this).inflate(R.layout.mofunshow_activity_header, null);
            morePointer = (ImageView) headerView.findViewById(R.id.more_text_pointer);
            contentWrapper = (LinearLayout) headerView.findViewById(R.id.content_wrapper);
            ImageView bannerImage = (ImageView) headerView.findViewById(R.id.mofunshow_activity_image);
            contentText = (TextView) headerView.findViewById(R.id.mofunshow_activity_content);
            bannerWorks = (ImageView) headerView.findViewById(R.id.banner_works);
            displayImage(topic_image, bannerImage, 0);
            contentText.setText(Html.fromHtml(topic_content));
            // Collapse long content to four lines once it has been laid out
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    // The body runs at most once because of the break; a line count of 0 (not yet
                    // laid out) skips it and leaves the pointer as inflated. Example: 7 lines are
                    // recorded in contentLines, clamped to 4 and the pointer shown; 3 lines hide
                    // the pointer.
                    while (contentText.getLineCount() != 0) {
                        if (contentText.getLineCount() <= 4) {
                            morePointer.setVisibility(View.GONE);
                            pointStatus = true;
                        } else {
                            contentLines = contentText.getLineCount();
                            contentText.setMaxLines(4);
                            morePointer.setVisibility(View.VISIBLE);
                            pointStatus = false;
                        }
                        break;
                    }
                }
            });
            contentWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expands to at most 100 lines and resets the text so it is measured again;
                    // pointStatus is not changed here, so later taps repeat the same expansion.
                    if (!pointStatus) {
                        contentLines = contentText.getLineCount();
                        contentText.setMaxLines(100);
                        contentText.setText(Html.fromHtml(topic_content));
                        morePointer.setVisibility(View.GONE);
                    }
                }
            });
            mListView.getRefreshableView().addHeaderView(headerView);
        }

        // The join button appears if either id is non-zero; the click then picks the target from
        // both.
        if (section_id != 0 || course_id != 0) {
            joinActivityWrapper.setVisibility(View.VISIBLE);
            joinActivityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The join event is logged on every click, even when neither branch below
                    // starts an activity.
                    AppEvent.onJoinActivity(topic_id, topic_name);
                    // Section and course both set opens CourseActivity at that section; course
                    // alone opens SectionListActivity; a section without a course opens nothing.
                    if (section_id != 0) {
                        if (course_id != 0) {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), CourseActivity.class);
                            intent.putExtra("course_id", course_id);
                            intent.putExtra("section_id", section_id);
                            startActivity(intent);
                        }
                    } else {
                        if (course_id != 0) {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), SectionListActivity.class);
                            intent.putExtra("course_id", course_id);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        mListView.getRefreshableView().addFooterView(footerView);
        // First page request: CURSOR is 0 and FIRST_LOAD is true, so its completion creates the
        // adapter.
        getMofunshowData();
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging stops once 500 rows are shown; below that, IS_LOADING keeps repeated
                // end-of-list callbacks from starting overlapping requests. Example: with 20 rows
                // and no request running, CURSOR goes from 10 to 20 and the third page is
                // requested.
                if (midetiaShowList.size() < 500) {
                    if (!IS_LOADING) {
                        IS_LOADING = true;
                        footerView.setVisibility(View.VISIBLE);
                        CURSOR = CURSOR + COUNT;
                        getMofunshowData();
                    }
                } else {
                    footerView.setVisibility(View.GONE);
                }
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging to the first page: FIRST_LOAD makes completion replace the list,
                // the loadGeneration bump makes any request still in flight return early from its
                // callbacks, and clearing IS_LOADING lets scroll-to-end work again after the
                // reload.
                mListView.setRefreshing(true);
                FIRST_LOAD = true;
                loadGeneration++;
                IS_LOADING = false;
                footerView.setVisibility(View.GONE);
                CURSOR = 0;
                data_flows = 0;
                flag_id = 0;
                getMofunshowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Options popup inflated from its own layout; it is focusable with outside touches enabled
        // so a touch outside reaches the interceptor below, and the background drawable is set
        // because older PopupWindow versions handle outside touches only when one is present.
        popupWindow = LayoutInflater.from(MofunshowTopicDetailActivity.this).inflate(R.layout.mofunshow_list_item_options, null);
        cooperationFriend = (RelativeLayout) popupWindow.findViewById(R.id.cooperated_friend);
        deleteItem = (RelativeLayout) popupWindow.findViewById(R.id.delete_item);
        partingLine = (ImageView) popupWindow.findViewById(R.id.parting_line);
        mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shade_more));
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches dismiss the popup and are consumed; all other events pass on to
                // the popup as usual.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sizes the view to two fifths of the screen width minus 40 pixels, then loads the url with a
     * placeholder chosen by defResId and scales the bitmap to that height. Example: width 1080
     * gives (1080 - 40) / 5 * 2 = 416; integer division drops remainders before doubling, so 1001
     * gives 961 / 5 = 192, then 384.
     */
    private void displayImage(String url, ImageView imageView, int defResId) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = (DisplayAdapter.getWidthPixels() - 40) / 5 * 2;
        imageView.setLayoutParams(layoutParams);
        int density = DisplayAdapter.getDensityDpi();
        // The transformation receives the height just set above, so the layout params must be
        // updated first.
        PicassoEx.with(getApplicationContext())
                .load(url)
                .placeholder(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(defResId))
                .error(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(defResId))
                .transform(new ScaleFitHeightTransformation(url, imageView.getLayoutParams().height))
                .into(imageView);
    }

    /**
     * Renders midetiaShowList rows; it is recreated on each first load, so a pull-down replaces
     * the adapter rather than reusing it.
     */
    class MyMidetiaShowAdapter extends BaseAdapter {

        private List<MidetiaShowListItem> list;
        /**
         * Partner of the row last bound with type 3; getView overwrites it per row, so it carries
         * nothing between calls.
         */
        MidetiaShowPartner midetiaShowPartner;

        MyMidetiaShowAdapter() {
            midetiaShowPartner = new MidetiaShowPartner();
            // list refers to the same object as midetiaShowList. Every method here reads the
            // activity's list directly, so appending to it and calling notifyDataSetChanged is
            // enough to show new rows.
            list = midetiaShowList;
        }

        @Override
        public int getCount() {
            return midetiaShowList.size();
        }

        @Override
        public Object getItem(int i) {
            return midetiaShowList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids come from each item's own id, not its position.
            return midetiaShowList.get(i).getId();
        }

        /**
         * Empties the shared list, which also empties what the activity holds, and redraws.
         */
        public void clear() {
            midetiaShowList.clear();
            notifyDataSetChanged();
        }
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            MyViewHolder viewHolder;
            // A new row inflates the layout and keeps its holder in the view tag; a recycled one
            // reuses it, so every field a row may change must be set again below.
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mofunshow_find_list_item, null);
                viewHolder = new MyViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) view.getTag();
            }
            viewHolder.rankText.setText(position + ".");
            viewHolder.rankTime.setText(midetiaShowList.get(position).getTime());
            viewHolder.mainName.setText(midetiaShowList.get(position).getUser_name());
            viewHolder.mainUsrTitleIcon.setImageResource(getLvImgResId(midetiaShowList.get(position).getScore_level()));
            viewHolder.praiseCount.setText(String.valueOf(midetiaShowList.get(position).getUp()));
            viewHolder.commentCount.setText(String.valueOf(midetiaShowList.get(position).getComment_num()));
            viewHolder.sectionName.setText(midetiaShowList.get(position).getSection_name());
            viewHolder.sectionMemo.setText(midetiaShowList.get(position).getCourse_name());
            viewHolder.editorContent.setText(midetiaShowList.get(position).getContent());
            viewHolder.editorName.setText(midetiaShowList.get(position).getEditor_name());
            // The count text uses the item's partner count; whether it shows is decided further
            // down.
            viewHolder.cooperationCount.setText("已有" + midetiaShowList.get(position).getPartner_count() + "人参与合作");
            // The avatar uses the 130x130 entry of the item's photo map.
            PicassoEx.with(getApplicationContext())
                    .load(midetiaShowList.get(position).getPhotoMap().get("130x130"))
                    .placeholder(R.drawable.pic_avatar_placeholder)
                    .error(R.drawable.pic_avatar_placeholder)
                    .into(viewHolder.mainPhoto);
            // The top three positions get their own rank colours and the rest gray; a colour is
            // set for every position, so a recycled view never keeps an earlier one.
            if (position == 0) {
                viewHolder.rankText.setTextColor(getResources().getColor(R.color.rank_red_first));
            }
            if (position == 1) {
                viewHolder.rankText.setTextColor(getResources().getColor(R.color.rank_red_second));
            }
            if (position == 2) {
                viewHolder.rankText.setTextColor(getResources().getColor(R.color.rand_red_third));
            }
            if (position > 2) {
                viewHolder.rankText.setTextColor(getResources().getColor(R.color.gray_999999));
            }
            // Type -1 hides the co-star area; 0 and 1 show the male request icon and 2 the female
            // one, both hiding the co-star photo and name; 3 shows the partner's name and 80x80
            // photo with the cooperated icon.
            int runType = midetiaShowList.get(position).getMofunshow_type();
            if (runType == -1) {
                viewHolder.costarWrapper.setVisibility(View.GONE);
                viewHolder.iconNeedMore.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.GONE);
            } else if (runType == 0 || runType == 1) {
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actor));
                viewHolder.costarName.setVisibility(View.GONE);
                viewHolder.costarMemoText.setText("求男主角");
                viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_male);
                viewHolder.iconCooperated.setVisibility(View.GONE);
                viewHolder.costarPhoto.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            } else if (runType == 2) {
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actress));
                viewHolder.costarName.setVisibility(View.GONE);
                viewHolder.costarMemoText.setText("求女主角");
                viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_female);
                viewHolder.iconCooperated.setVisibility(View.GONE);
                viewHolder.costarPhoto.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            } else if (runType == 3) {
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarName.setVisibility(View.VISIBLE);
                // Type 3 expects the item to carry a partner; its name and photo fill the co-star
                // area.
                midetiaShowPartner = midetiaShowList.get(position).getMidetiaShowPartner();
                viewHolder.costarName.setText(midetiaShowPartner.getUser_name());
                viewHolder.costarMemoText.setText("友情配音");
                PicassoEx.with(getApplicationContext())
                        .load(midetiaShowPartner.getPhotoMap().get("80x80"))
                        .placeholder(R.drawable.pic_avatar_placeholder)
                        .error(R.drawable.pic_avatar_placeholder)
                        .into(viewHolder.costarPhoto);
                viewHolder.iconNeedMore.setVisibility(View.GONE);
                viewHolder.iconCooperated.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setVisibility(View.VISIBLE);
                viewHolder.cooperationCount.setVisibility(View.GONE);
            }
            // For request types, the co-star area and need icon show only when the item allows
            // dubbing; allow_dubbing 0 hides them even though the branch above just showed them.
            if (runType == 1 || runType == 2 || runType == 0) {
                if (midetiaShowList.get(position).getAllow_dubbing() > 0) {
                    viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.costarWrapper.setVisibility(View.GONE);
                    viewHolder.iconNeedMore.setVisibility(View.GONE);
                }
            }
            // Runs last, so a partner count of 0 hides the count even for types 0 to 2.
            if (midetiaShowList.get(position).getPartner_count() == 0) {
                viewHolder.cooperationCount.setVisibility(View.GONE);
            } else {
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            }
            // The rank text is re-read from the row, set to the one-based number (position 2 shows
            // "3.") and kept hidden, so the zero-based text and colour set above never show.
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankText = (TextView) view.findViewById(R.id.section_rank_num);
            viewHolder.rankText.setText((position + 1) + ".");
            viewHolder.rankText.setVisibility(View.GONE);
            // A new listener is set on every bind so a click opens the item at the position
            // currently bound to this recycled view, passing its msg_id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), MidetiaShowDetail.class);
                    intent.putExtra("msg_id", midetiaShowList.get(position).getMsg_id());
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Maps a score to a level badge in bands of six: 0 has its own badge, 1 to 54 fall into
         * the band holding them (15 gives lv13_18), and anything else, including negatives and
         * values over 54, gives lv55_60.
         */
        private int getLvImgResId(int midetiaScore) {
            int midetiaLvResId;
            if (midetiaScore == 0) midetiaLvResId = R.drawable.lv0;
            else if (midetiaScore >= 1 && midetiaScore <= 6) midetiaLvResId = R.drawable.lv1_6;
            else if (midetiaScore >= 7 && midetiaScore <= 12) midetiaLvResId = R.drawable.lv7_12;
            else if (midetiaScore >= 13 && midetiaScore <= 18) midetiaLvResId = R.drawable.lv13_18;
            else if (midetiaScore >= 19 && midetiaScore <= 24) midetiaLvResId = R.drawable.lv19_24;
            else if (midetiaScore >= 25 && midetiaScore <= 30) midetiaLvResId = R.drawable.lv25_30;
            else if (midetiaScore >= 31 && midetiaScore <= 36) midetiaLvResId = R.drawable.lv31_36;
            else if (midetiaScore >= 37 && midetiaScore <= 42) midetiaLvResId = R.drawable.lv37_42;
            else if (midetiaScore >= 43 && midetiaScore <= 48) midetiaLvResId = R.drawable.lv43_48;
            else if (midetiaScore >= 49 && midetiaScore <= 54) midetiaLvResId = R.drawable.lv49_54;
            else  midetiaLvResId = R.drawable.lv55_60;
            return midetiaLvResId;
        }

        class MyViewHolder {

            @ViewInject(id = R.id.section_main_photo)
            CircleImageView mainPhoto;

            @ViewInject(id = R.id.section_main_name)
            TextView mainName;

            @ViewInject(id = R.id.section_main_usrtitle_icon)
            ImageView mainUsrTitleIcon;

            @ViewInject(id = R.id.section_rank_num)
            TextView rankText;

            @ViewInject(id = R.id.section_rank_time)
            TextView rankTime;

            @ViewInject(id = R.id.praise_count)
            TextView praiseCount;

            @ViewInject(id = R.id.comment_count)
            TextView commentCount;

            @ViewInject(id = R.id.option_menu_wrapper)
            RelativeLayout optionMenuWrapper;

            @ViewInject(id = R.id.option_menu)
            ImageView optionMenu;

            @ViewInject(id = R.id.section_costar_memo_text)
            TextView costarMemoText;

            @ViewInject(id = R.id.section_costar_user_photo_small)
            CircleImageView costarPhoto;

            @ViewInject(id = R.id.section_costar_user_name)
            TextView costarName;

            @ViewInject(id = R.id.icon_cooperated)
            ImageView iconCooperated;

            @ViewInject(id = R.id.icon_need_more)
            ImageView iconNeedMore;

            @ViewInject(id = R.id.section_costar_wrapper)
            RelativeLayout costarWrapper;

            @ViewInject(id = R.id.cooperation_count)
            TextView cooperationCount;

            @ViewInject(id = R.id.section_name)
            TextView sectionName;

            @ViewInject(id = R.id.section_memo)
            TextView sectionMemo;

            @ViewInject(id = R.id.editor_content)
            TextView editorContent;

            @ViewInject(id = R.id.editor_name)
            TextView editorName;

            MyViewHolder(View itemView) {
                FinalActivity.initInjectedView(this, itemView);
            }
        }
    }

    /**
     * Items are buffered in dataList and applied to midetiaShowList only in doOnCompleted, so the
     * adapter never sees a partial page.
     */
    private void getMofunshowData() {
        // Clearing here means a new call discards whatever an earlier request had buffered.
        dataList.clear();
        // The generation at call time; the callbacks compare against it to drop results from a
        // request overtaken by a pull-down.
        final int generation = loadGeneration;
        Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mListWrapper.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mListView.onRefreshComplete();
            }

            @Override
            public void onNext(UserInfo self) {
                user_id = self.getId();
                // A non-zero flag_id means an earlier page completed with items, marking this as a
                // follow-on request.
                if (flag_id != 0) {
                    data_flows = 1;
                }
                Api2.Mfs().getFindMofunshow(topic_id, user_id, COUNT, CURSOR).subscribe(new SubscriberBase<MidetiaShowListItem>() {
                    @Override
                    public void doOnCompleted() {
                        // A pull-down happened after this request started, so its results are
                        // ignored and state is left to the newer request.
                        if (generation != loadGeneration) {
                            return;
                        }
                        try {
                            // Remembers the id of the last item received for the next request's
                            // data_flows flag; an empty page leaves flag_id unchanged.
                            if (dataList.size() > 0) {
                                flag_id = dataList.get(dataList.size() - 1).getId();
                            }
                            mListWrapper.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            mListView.onRefreshComplete();
                            // A first load (startup or pull-down) replaces the rows and installs a
                            // fresh adapter; otherwise the page is appended.
                            if (FIRST_LOAD) {
                                midetiaShowList.clear();
                                midetiaShowList.addAll(dataList);
                                // An empty topic disables over-scroll, shows the full header text
                                // without the works banner or pointer, and sets pointStatus so
                                // header taps do nothing.
                                if (midetiaShowList.size() == 0) {
                                    mListView.setPullToRefreshOverScrollEnabled(false);
                                    if (topic_isActivity > 0) {
                                        contentText.setMaxLines(100);
                                        contentText.setText(Html.fromHtml(topic_content));
                                        bannerWorks.setVisibility(View.GONE);
                                        morePointer.setVisibility(View.GONE);
                                    }
                                    pointStatus = true;
                                }
                                myMidetiaShowAdapter = new MyMidetiaShowAdapter();
                                mListView.setAdapter(myMidetiaShowAdapter);
                                myMidetiaShowAdapter.notifyDataSetChanged();
                                // Cleared so later completions append instead of replacing.
                                FIRST_LOAD = false;
                                mListView.onRefreshComplete();
                            } else {
                                // An empty later page shows a short toast and hides the footer;
                                // CURSOR has already advanced, so the next scroll-to-end asks for
                                // the following offset.
                                if (dataList.size() == 0) {
                                    Toast.makeText(getApplicationContext(), "已经没有了", Toast.LENGTH_SHORT).show();
                                    footerView.setVisibility(View.GONE);
                                } else {
                                    midetiaShowList.addAll(dataList);
                                    myMidetiaShowAdapter.notifyDataSetChanged();
                                }
                                // Released only here, so scroll-to-end loads resume after each
                                // appended or empty page.
                                IS_LOADING = false;
                            }
                        } catch (Exception e) {
                            // Any exception while applying the page is printed and not rethrown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doOnNext(MidetiaShowListItem midetiaShow) {
                        // Items from a request overtaken by a pull-down are dropped before they
                        // reach the buffer.
                        if (generation != loadGeneration) {
                            return;
                        }
                        dataList.add(midetiaShow);
                    }
                });
            }
        });
    }
}
