/*
 * Fragment that shows a pull-to-refresh list of show items, fetched page by page for the current
 * user, under a header with four topic images and a link to the topic list. onCreateView inflates
 * the layout once and then reuses it; initView adds the header and footer, starts the first load,
 * and wires the next-page and pull-down listeners. getMofunshowData first gets the user info, then
 * asks for COUNT items at offset CURSOR. On completion it either replaces the list and installs a
 * fresh adapter (while FIRST_LOAD is set) or appends the page. The fields CURSOR, FIRST_LOAD,
 * IS_LOADING and loadGeneration are shared by all of these callbacks, and the topic header is
 * reloaded after each first page completes.
 */
package com.gallabex.me.ui.mofunshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.MidetiaShowListItem;
import com.gallabex.me.dto.MidetiaShowPartner;
import com.gallabex.me.dto.MidetiaShowTopic;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.transformations.ScaleFitHeightTransformation;
import com.gallabex.me.ui.WebViewActivity;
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

public class MofunshowFindListFragment extends Fragment {

    public static final String RESTORE_DATA = "restore_data";

    @ViewInject(id = R.id.section_hot_list)
    PullToRefreshListViewExtend        mListView;

    /**
     * Page size. It is passed to every list request, and it is also the step by which CURSOR moves
     * forward or back.
     */
    private int               COUNT          = 10;

    /**
     * Offset of the next list request. It is advanced by COUNT before a next-page load, reset to 0
     * on pull-down, and moved back by COUNT when a next-page load fails. After two next-page loads
     * it is 20.
     */
    private int               CURSOR         = 0;

    /**
     * While true, a completed load replaces the whole list and builds a new adapter instead of
     * appending. It is cleared when the first page lands and set again by each pull-down.
     */
    private boolean           FIRST_LOAD     = true;

    /**
     * Set when a next-page load starts and cleared when it ends, is dropped as stale, or fails.
     * The last-item callback checks it so that repeated callbacks do not stack up overlapping
     * requests.
     */
    private boolean           IS_LOADING     = false;

    /**
     * Incremented on each pull-down. Each request keeps the value it started with and compares it
     * on completion, so pages requested before the latest refresh are ignored.
     */
    private int               loadGeneration = 0;

    /**
     * Backing data for the list. Pages are only appended while it holds fewer than 500 items.
     */
    private List<MidetiaShowListItem>    midetiaShowList  = new ArrayList<>();
    /**
     * Replaced as a whole when each topic request completes. The header click listeners index into
     * it at click time, so a click always reads the latest topics.
     */
    List<MidetiaShowTopic> midetiaShowTopics = new ArrayList<>();
    /**
     * user_id is overwritten from the user info before every list request.
     */
    private int section_id,user_id;

    View rootView;
    /**
     * Cast from the inflater's context, so the fragment must be hosted by a HomeActivity or this
     * cast throws.
     */
    HomeActivity mHomeActivity;
    ProgressBar mProgressBar;

    LinearLayout mListWrapper;
    View headerView;
    View footerView;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * rootView survives view re-creation. Only the first call inflates it and starts loading, so
     * coming back to the fragment does not fetch again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(null != rootView) {
            // A view cannot be added while it still has a parent, so the kept rootView is detached
            // from its old container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(null != parent) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.mofunshow_find_fragment,null);
            mHomeActivity = (HomeActivity)inflater.getContext();

            mProgressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
            mListWrapper = (LinearLayout)rootView.findViewById(R.id.list_wrapper);
            mListView = (PullToRefreshListViewExtend)rootView.findViewById(R.id.section_hot_list);
            // The list stays hidden behind the progress bar until a first page completes and swaps
            // the two.
            mListView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            initView();
        }
        return rootView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private void initView() {
        // Only pull-down is enabled. Further pages come from the last-item listener, not from a
        // pull-up gesture.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        footerView = LayoutInflater.from( getActivity()).inflate(R.layout.home_list_footer_loading, null);
        // The footer holds the loading indicator. It is shown when a next page is requested and
        // hidden once no more pages will be added.
        mListView.getRefreshableView().addFooterView(footerView);
        headerView = LayoutInflater.from( getActivity()).inflate(R.layout.mofunshow_find_list_header, null);
        mListView.getRefreshableView().addHeaderView(headerView);
        // The first load starts while FIRST_LOAD is still true, so its completion installs the
        // adapter.
        getMofunshowData();
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging stops once 500 items are held. Past that point the footer is hidden and
                // no request is sent.
                if (midetiaShowList.size() < 500) {
                    if (!IS_LOADING) {
                        IS_LOADING = true;
                        footerView.setVisibility(View.VISIBLE);
                        // CURSOR moves before the request is built, so the request asks for the
                        // next offset. From 0 it becomes 10, and items from offset 10 are
                        // requested. onError moves it back if the load fails.
                        CURSOR += COUNT;
                        getMofunshowData();
                    }
                }else {
                    footerView.setVisibility(View.GONE);
                }
            }
        });
        //设置刷新监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from offset 0 in replace mode. Bumping loadGeneration makes
                // any next-page response still in flight discard itself, and the topics are
                // fetched again too.
                mListView.setRefreshing(true);
                FIRST_LOAD = true;
                CURSOR = 0;
                loadGeneration++;
                getMofunshowData();
                getTopicData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

    }
    /**
     * The four header image views. The list is rebuilt on each getTopicData call, and clearing it
     * first keeps it at exactly four entries.
     */
    List<ImageView> imageViews = new ArrayList<>();

    private void getTopicData(){
        // Views are collected and sized before the request, because displayImage reads the height
        // set here.
        imageViews.clear();
        imageViews.add((ImageView) headerView.findViewById(R.id.topic_1));
        imageViews.add((ImageView) headerView.findViewById(R.id.topic_2));
        imageViews.add((ImageView) headerView.findViewById(R.id.topic_3));
        imageViews.add((ImageView) headerView.findViewById(R.id.topic_4));
        for (int i = 0;i<4;i++){
            setImageSize(imageViews.get(i));
        }
        Api2.Mfs().getMofunshowTopic(4,0).subscribe(new SubscriberBase<MidetiaShowTopic>() {
            // Topics are buffered here and copied into midetiaShowTopics only on completion, so
            // listeners never see a half-filled list.
            private final List<MidetiaShowTopic> fetched = new ArrayList<>();

            @Override
            public void doOnNext(MidetiaShowTopic item) {
                super.doOnNext(item);
                fetched.add(item);
            }

            @Override
            public void doOnCompleted() {
                midetiaShowTopics.clear();
                midetiaShowTopics.addAll(fetched);
                // The loop binds one topic to each of the four slots. If fewer than four topics
                // arrive, get(i) throws, the catch breaks out of the loop, and the remaining slots
                // keep their earlier image and listener.
                for (int i = 0; i < 4;i++){
                    try {
                        displayImage(midetiaShowTopics.get(i).getThumbnailMap().get("290x150"), imageViews.get(i), i);
                        final int j = i;
                        imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An is_promotion of 0 opens the topic detail screen with the
                                // topic's fields as extras. A value of 1 opens a web view on the
                                // topic's url. Any other value does nothing.
                                if (midetiaShowTopics.get(j).getIs_promotion() == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("topic_id", String.valueOf(midetiaShowTopics.get(j).getId()));
                                    intent.putExtra("topic_name", midetiaShowTopics.get(j).getTopic_name());
                                    intent.putExtra("topic_image", midetiaShowTopics.get(j).getThumbnailMap().get("600x240"));
                                    intent.putExtra("topic_isActivity", midetiaShowTopics.get(j).getIs_activity());
                                    intent.putExtra("topic_content", midetiaShowTopics.get(j).getContent());
                                    // Ids are added by case: course and section both 0 adds none,
                                    // a course alone adds course_id, and both add both ids. A
                                    // nonzero section with a zero course matches no branch, so no
                                    // ids are added.
                                    if (midetiaShowTopics.get(j).getCourse_id() == 0 && midetiaShowTopics.get(j).getSection_id() == 0) {
                                    } else if (midetiaShowTopics.get(j).getCourse_id() != 0 && midetiaShowTopics.get(j).getSection_id() == 0) {
                                        intent.putExtra("course_id", midetiaShowTopics.get(j).getCourse_id());
                                    } else if (midetiaShowTopics.get(j).getCourse_id() != 0 && midetiaShowTopics.get(j).getSection_id() != 0) {
                                        intent.putExtra("section_id", midetiaShowTopics.get(j).getSection_id());
                                        intent.putExtra("course_id", midetiaShowTopics.get(j).getCourse_id());
                                    }
                                    intent.setClass(getActivity(), MofunshowTopicDetailActivity.class);
                                    startActivity(intent);
                                }
                                if (midetiaShowTopics.get(j).getIs_promotion() == 1) {
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    String url = midetiaShowTopics.get(j).getUrl();
                                    intent.putExtra("Url", url);
                                    getActivity().startActivity(intent);

                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
        // The recommend area opens the full topic list. Its listener is set again on each call,
        // replacing the previous one.
        RelativeLayout recommendWrapper = (RelativeLayout) headerView.findViewById(R.id.recommend_wrapper);
        recommendWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MofunshowTopicActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * The placeholder and error images are picked by slot position. The transformation is given
     * the height that setImageSize already put on the view, so sizing must run before this method.
     */
    private void displayImage(String imgUrl, ImageView imageView , int position) {
        DisplayAdapter.getDensityDpi();
        PicassoEx.with(getActivity())
                .load(imgUrl)
                .placeholder(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position))
                .error(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position))
                .transform(new ScaleFitHeightTransformation(imgUrl, imageView.getLayoutParams().height))
                .into(imageView);
    }
    /**
     * Sizes a header image to half the screen width less a 36 px margin on each side, at a 29:15
     * ratio that matches the 290x150 thumbnail. Only the height is set. On a 1080 px screen the
     * width is (1080 - 72) / 2 = 504, and the height is 504 / 29 = 17, then 17 * 15 = 255. The
     * integer division truncates before the multiply.
     */
    private void setImageSize(ImageView imageView){
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        int width = (DisplayAdapter.getWidthPixels() - 36 * 2) / 2;
        int height = width / 29 * 15;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }
    private void getMofunshowData() {
        // Each request buffers its own page and merges it into midetiaShowList once the stream
        // completes. A response to a request made before the latest pull-down is dropped.
        final int generation = loadGeneration;
        // The list request is nested inside the user-info stream, and each user info it emits
        // starts one list request.
        Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed user-info lookup ends the refresh spinner. CURSOR is moved back only
                // for a next-page load, for example from 20 to 10, so the next attempt asks for
                // the same page. On a failed first load the progress bar stays visible, since only
                // a completion swaps it with the list.
                System.out.println("error nullpoint:" + e);
                mListView.onRefreshComplete();
                if (!FIRST_LOAD && IS_LOADING) {
                    CURSOR -= COUNT;
                }
                IS_LOADING = false;
            }

            @Override
            public void onNext(UserInfo userInfo) {
                user_id = userInfo.getId();
                // Requests COUNT items at the current CURSOR for this user. The values are read
                // when the user info arrives, not when the load was started.
                Api2.Mfs().getFindMofunshow(0,user_id, COUNT, CURSOR).subscribe(new SubscriberBase<MidetiaShowListItem>() {
                    private final List<MidetiaShowListItem> page = new ArrayList<>();


                    @Override
                    public void doOnNext(MidetiaShowListItem midetiaShow) {
                        page.add(midetiaShow);
                    }

                    @Override
                    public void doOnCompleted() {
                        if (generation != loadGeneration) {
                            // Clearing the flag for a dropped response keeps paging from being
                            // blocked by a page nobody will see.
                            IS_LOADING = false;
                            return;
                        }
                        try{
                            mListView.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            // Replace mode clears the list, fills it with the page, and sets a new
                            // adapter on the list. It then reloads the topic header.
                            if (FIRST_LOAD){
                                midetiaShowList.clear();
                                midetiaShowList.addAll(page);
                                sectionFindAdapter = new SectionFindAdapter();
                                mListView.setAdapter(sectionFindAdapter);
                                sectionFindAdapter.notifyDataSetChanged();
                                FIRST_LOAD = false;
                                mListView.onRefreshComplete();
                                getTopicData();
                            }else {
                                // An empty page, or a list already at 500 items, ends paging with
                                // a short toast and a hidden footer. CURSOR keeps its advanced
                                // value in that case.
                                if (page.size() != 0 && midetiaShowList.size() < 500) {
                                    midetiaShowList.addAll(page);
                                    sectionFindAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "已经没有了", Toast.LENGTH_SHORT).show();
                                    footerView.setVisibility(View.GONE);
                                }
                                IS_LOADING = false;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Reads midetiaShowList directly, so changes made to that list show up after
     * notifyDataSetChanged with no copy to keep in sync.
     */
    class SectionFindAdapter extends BaseAdapter {
        private List<MidetiaShowListItem> list = midetiaShowList;
        int[] colors = new int[]{R.color.text_color_white,R.color.list_item_bg_color_gray};
        View head;
        MidetiaShowPartner midetiaShowPartner = new MidetiaShowPartner();



        @Override
        public int getCount() {
            return midetiaShowList.size();
        }

        @Override
        public Object getItem(int position) {
            return midetiaShowList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return midetiaShowList.get(position).getId();
        }

        /**
         * Empties the fragment's shared list itself, not a copy, and then refreshes the rows.
         */
        public void clear(){
            midetiaShowList.clear();
            notifyDataSetChanged();
        }


        /**
         * Recycles rows through the holder kept in the view's tag. Each bind sets the row's texts,
         * avatar, costar area and click listener for the current position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            MyViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.mofunshow_find_list_item, null);
                viewHolder = new MyViewHolder(view);
                view.setTag(viewHolder);

            } else {
                viewHolder = (MyViewHolder) view.getTag();
            }
            viewHolder.rankText.setText(position +".");
            viewHolder.rankTime.setText(midetiaShowList.get(position).getTime());
            viewHolder.mainName.setText(midetiaShowList.get(position).getUser_name());
            viewHolder.mainUsrTitleIcon.setImageResource(getLvImgResId(midetiaShowList.get(position).getScore_level()));
            viewHolder.praiseCount.setText(String.valueOf(midetiaShowList.get(position).getUp()));
            viewHolder.commentCount.setText(String.valueOf(midetiaShowList.get(position).getComment_num()));
            viewHolder.sectionName.setText(midetiaShowList.get(position).getSection_name());
            viewHolder.sectionMemo.setText(midetiaShowList.get(position).getCourse_name());
            viewHolder.editorContent.setText(midetiaShowList.get(position).getContent());
            viewHolder.editorName.setText(midetiaShowList.get(position).getEditor_name());
            viewHolder.cooperationCount.setText("已有"+midetiaShowList.get(position).getPartner_count() + "人参与合作");
            PicassoEx.with(getActivity())
                    .load(midetiaShowList.get(position).getPhotoMap().get("130x130"))
                    .placeholder(R.drawable.pic_avatar_placeholder)
                    .error(R.drawable.pic_avatar_placeholder)
                    .into(viewHolder.mainPhoto);
            // The first three positions get their own rank colors, and every later position is
            // gray.
            if (position == 0){
                viewHolder.rankText.setTextColor( getResources().getColor(R.color.rank_red_first));
            }
            if (position == 1){
                viewHolder.rankText.setTextColor( getResources().getColor(R.color.rank_red_second));


            }
            if (position == 2){
                viewHolder.rankText.setTextColor( getResources().getColor(R.color.rand_red_third));

            }
            if (position > 2) {
                viewHolder.rankText.setTextColor( getResources().getColor(R.color.gray_999999));

            }
            // The show type picks the costar area. A type of -1 hides it. Types 0 and 1 show the
            // need-male icon, and type 2 shows the need-female icon. Type 3 shows the partner's
            // name and 80x80 photo with the cooperated icon.
            int type = midetiaShowList.get(position).getMofunshow_type();
            if(type == -1){
                viewHolder.costarWrapper.setVisibility(View.GONE);
                viewHolder.iconNeedMore.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.GONE);
            }else if(type == 0 || type == 1){
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actor));
                viewHolder.costarName.setVisibility(View.GONE);
                viewHolder.costarMemoText.setText("求男主角");
                viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_male);
                viewHolder.iconCooperated.setVisibility(View.GONE);
                viewHolder.costarPhoto.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            }else if(type == 2){
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actress));
                viewHolder.costarName.setVisibility(View.GONE);
                viewHolder.costarMemoText.setText("求女主角");
                viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_female);
                viewHolder.iconCooperated.setVisibility(View.GONE);
                viewHolder.costarPhoto.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            }else if (type == 3){
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarName.setVisibility(View.VISIBLE);
                // The shared midetiaShowPartner field is overwritten with this row's partner on
                // each type-3 bind.
                midetiaShowPartner = midetiaShowList.get(position).getMidetiaShowPartner();
                viewHolder.costarName.setText(midetiaShowPartner.getUser_name());
                viewHolder.costarMemoText.setText("友情配音");
                PicassoEx.with(getActivity())
                        .load(midetiaShowPartner.getPhotoMap().get("80x80"))
                        .placeholder(R.drawable.pic_avatar_placeholder)
                        .error(R.drawable.pic_avatar_placeholder)
                        .into(viewHolder.costarPhoto);
                viewHolder.iconNeedMore.setVisibility(View.GONE);
                viewHolder.iconCooperated.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setVisibility(View.VISIBLE);
                viewHolder.cooperationCount.setVisibility(View.GONE);
            }
            // For types 0 to 2, allow_dubbing overrides the visibility chosen above. A value above
            // 0 shows the costar area and the need icon, while 0 or below hides both.
            if (type == 1 || type == 2 || type == 0){
                if (midetiaShowList.get(position).getAllow_dubbing() > 0) {
                    viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.costarWrapper.setVisibility(View.GONE);
                    viewHolder.iconNeedMore.setVisibility(View.GONE);
                }
            }
            // The partner count decides last whether the cooperation count shows, overriding the
            // type branches.
            if (midetiaShowList.get(position).getPartner_count() == 0){
                viewHolder.cooperationCount.setVisibility(View.GONE);
            }else{
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            }
            // The rank text is rewritten here with the 1-based position and stays hidden, so the
            // values set on it earlier in this method are not shown.
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankText = (TextView) view.findViewById(R.id.section_rank_num);
            viewHolder.rankText.setText(position + 1 + ".");
            viewHolder.rankText.setVisibility(View.GONE);
            // Setting a new listener on each bind replaces the old one, so a recycled row does not
            // keep the listener from its previous position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MidetiaShowDetail.class);
                    // Reads the item at click time through the captured position, so it follows
                    // whatever midetiaShowList holds then.
                    intent.putExtra("msg_id", midetiaShowList.get(position).getMsg_id());
                    startActivity(intent);
                }
            });
            return view;
        }
        class MyViewHolder {

            @ViewInject(id = R.id.section_rank_num)
            TextView rankText;
            @ViewInject(id = R.id.section_rank_time)
            TextView rankTime;
            @ViewInject(id = R.id.section_main_name)
            TextView mainName;
            @ViewInject(id = R.id.section_main_photo)
            CircleImageView mainPhoto;
            @ViewInject(id = R.id.section_main_usrtitle_icon)
            ImageView mainUsrTitleIcon;
            @ViewInject(id = R.id.praise_count)
            TextView praiseCount;
            @ViewInject(id = R.id.comment_count)
            TextView commentCount;
            @ViewInject(id = R.id.option_menu)
            ImageView optionMenu;
            @ViewInject(id = R.id.option_menu_wrapper)
            RelativeLayout optionMenuWrapper;
            @ViewInject(id = R.id.section_name)
            TextView sectionName;
            @ViewInject(id = R.id.section_memo)
            TextView sectionMemo;
            @ViewInject(id = R.id.editor_content)
            TextView editorContent;
            @ViewInject(id = R.id.editor_name)
            TextView editorName;
            @ViewInject(id = R.id.section_costar_wrapper)
            RelativeLayout costarWrapper;
            @ViewInject(id = R.id.icon_need_more)
            ImageView iconNeedMore;
            @ViewInject(id = R.id.cooperation_count)
            TextView cooperationCount;
            @ViewInject(id = R.id.section_costar_memo_text)
            TextView costarMemoText;
            @ViewInject(id = R.id.section_costar_user_photo_small)
            CircleImageView costarPhoto;
            @ViewInject(id = R.id.section_costar_user_name)
            TextView costarName;
            @ViewInject(id = R.id.icon_cooperated)
            ImageView iconCooperated;

            MyViewHolder(View view) {
                FinalActivity.initInjectedView(this, view);
            }
        }
        /**
         * Maps a score level to a badge in bands of six. For example, 0 gives lv0, 13 gives
         * lv13_18 and 54 gives lv49_54. A negative level or one above 54 falls through to lv55_60.
         */
        private int getLvImgResId(int lv) {
            int resId = R.drawable.lv0;
            if (lv == 0 ) {
                resId = R.drawable.lv0;
            }else if(lv >= 1 && lv <= 6){
                resId = R.drawable.lv1_6;
            }else if(lv >= 7 && lv <= 12){
                resId = R.drawable.lv7_12;
            }else if(lv >= 13 && lv <= 18){
                resId = R.drawable.lv13_18;
            }else if(lv >= 19 && lv <= 24){
                resId = R.drawable.lv19_24;
            }else if(lv >= 25 && lv <= 30){
                resId = R.drawable.lv25_30;
            }else if(lv >= 31 && lv <= 36){
                resId = R.drawable.lv31_36;
            }else if(lv >= 37 && lv <= 42){
                resId = R.drawable.lv37_42;
            }else if(lv >= 43 && lv <= 48){
                resId = R.drawable.lv43_48;
            }else if(lv >= 49 && lv <= 54){
                resId = R.drawable.lv49_54;
            }else{
                resId = R.drawable.lv55_60;
            }
            return resId;
        }
    }

    /**
     * Replaced on each first-page completion. Next-page completions only notify it, and they run
     * after FIRST_LOAD has been cleared alongside its creation.
     */
    SectionFindAdapter sectionFindAdapter;

}
