/*
 * Shows a user's microblog works as a paged pull-to-refresh list. The constructor inflates the
 * root and footer and binds mWorks. init() then attaches any headers and the footer, installs
 * WorksAdapter and starts the first fetchUserWorks() call. Each fetch appends a page of
 * MicroBlogDetail items to mWorkList, and the adapter renders each item as either an AudioShowCard
 * or a ProgramCard. Reaching the last item loads the next page from the current list size, while
 * refresh, delete or set-top events clear the list and reload from the start; load progress and
 * errors go to the optional EventListener.
 */
package com.gallabex.me.ui.microblog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogWrapper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.util.ShowCallBackEventListener;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioShowCard;
import com.midetia.widget.PullToRefreshListViewExtend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WorksView {
    /**
     * Default request path, used by getUrl() whenever no url has been set or it is empty.
     */
    private final static String API_PATH_MSG_MY_LIST = "mb/my_list";

    /**
     * Default page size; getCount() falls back to it while mCount is 0.
     */
    private final static int MAX_COUNT = 20;
    /**
     * 0 means not set yet; getUserId() then fills it from the logged-in user.
     */
    private long mUserId = 0;

    /**
     * Resolves the user whose works are fetched: a stored id of 0 is replaced by the current
     * user's id from Personalization and cached, so later calls skip the lookup. For example,
     * constructing with userId 0 while user 1234 is signed in returns 1234 and stores it.
     */
    public long getUserId() {
        long userId = mUserId;
        if (userId == 0) {
            userId = Personalization.get().getUserAuthInfo().getId();
        }
        mUserId = userId;
        return mUserId;
    }

    /**
     * Replaces the built-in footer; it must be called before init(), which is where the footer is
     * added to the list.
     */
    public void setFooter(View footer) {
        this.footer = footer;
    }

    private View footer;
    private int mCount = 0;

    /**
     * Returns the footer set by setFooter(), or the inflated works_list_footer when none was set.
     * The returned view must contain R.id.footer_img, because loading the last page looks it up.
     */
    public View getFooter() {
        return footer == null ? mRootFooter : footer;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    /**
     * Page size sent with each request: mCount 0 gives 20, while setCount(10) gives 10.
     */
    public int getCount() {
        return mCount == 0 ? MAX_COUNT : mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A null or empty url falls back to "mb/my_list", so setUrl("") restores the default path.
     */
    public String getUrl() {
        return TextUtils.isEmpty(url) ? API_PATH_MSG_MY_LIST : url;
    }

    private String url;

    /**
     * Callbacks for the load cycle: start fires before each request, completion reports the server
     * total and the number of rows now held, and error carries the failure message.
     */
    public interface EventListener {
        void OnLoadWorksStart();

        void OnLoadWorksComplete(int totalCount, int loadedCount);

        void OnLoadWorksError(MEException.MEUserFriendlyException ex);
    }

    /**
     * Headers are only collected here and are attached in init(), so they must be added before
     * that call.
     */
    public void addHeader(View view) {
        headers.add(view);
    }

    public void addHeader(List<View> view) {
        this.headers.addAll(view);
    }

    public PullToRefreshListViewExtend getListView() {
        return mWorks;
    }

    private EventListener mEventListener;
    @BindView(R.id.works)
    PullToRefreshListViewExtend mWorks;
    /**
     * Backing list for the adapter; it stays null until init() runs, so getLoadedItemCount() and
     * the adapter require init() first.
     */
    private List<MicroBlogDetail> mWorkList;
    private WorksAdapter adapter;
    /**
     * Offset of the next page: 0 for a fresh load, or the number of items already held when
     * paging.
     */
    private int mCursor = 0;
    /**
     * True while a request is in flight; it stops the last-item listener from starting a second
     * page load.
     */
    private boolean mIsLoading = false;
    /**
     * Current fetch; fetchUserWorks() unsubscribes it and replaces it on every call.
     */
    private Subscription mFetchSubscription;
    private Context context;
    private View mViewRoot;
    private View mRootFooter;
    private List<View> headers;
    private boolean mIsShowPartnerFlag = false;
    private boolean mIsShowFamous = true;
    private boolean mIsShowMenu = true;
    /**
     * Last positive item count reported by the server, passed on to OnLoadWorksComplete.
     */
    private int total;
    public int getLoadedItemCount() {
        return mWorkList.size();
    }

    /**
     * Inflates both layouts with no parent and binds mWorks from the root, but loads nothing;
     * init() must follow once headers and footer are configured.
     */
    public WorksView(Context context, long userId, EventListener eventListener) {
        mUserId = userId;
        this.context = context;
        mEventListener = eventListener;
        mRootFooter = LayoutInflater.from(context).inflate(R.layout.works_list_footer, null);
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.works_view, null);
        ButterKnife.bind(this, mViewRoot);
        headers = new ArrayList<>();
    }

    /**
     * Sets the row display flags before running init(), so they apply from the first rendered
     * rows: isShow enables the partner badge, isShowFamous the famous badge for top items, and
     * isShowMenu the owner menu.
     */
    public void init(boolean isShow, boolean isShowFamous, boolean isShowMenu) {
        this.mIsShowPartnerFlag = isShow;
        this.mIsShowFamous = isShowFamous;
        this.mIsShowMenu = isShowMenu;
        init();
    }

    /**
     * Creates a new list and adapter, attaches the headers before the footer, and starts the first
     * fetch.
     */
    public void init() {
        mWorkList = new ArrayList<>();
        adapter = new WorksAdapter();
        if (headers != null && headers.size() > 0) {
            for (View h : headers) {
                mWorks.getRefreshableView().addHeaderView(h);
            }

        }
        mWorks.getRefreshableView().addFooterView(getFooter());
        mWorks.setAdapter(adapter);
        // Pull gestures start disabled; a caller can enable a mode through getListView().
        mWorks.setMode(PullToRefreshBase.Mode.DISABLED);
        mWorks.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!mIsLoading) {
                    // The next page starts after the items already held: with 40 loaded, the
                    // request uses offset 40 and asks for getCount() more.
                    mCursor = mWorkList.size();
                    fetchUserWorks();
                }
            }
        });

        mWorks.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down discards everything and reloads from offset 0; the adapter is
                // notified before the request so stale rows vanish at once.
                mWorks.setRefreshing(true);
                mCursor = 0;
                mWorkList.clear();
                adapter.notifyDataSetChanged();
                fetchUserWorks();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        fetchUserWorks();
    }

    /**
     * Renders the rows of mWorkList. As the AudioShowCard event listener, it also reloads the
     * whole list after a work is deleted or set on top.
     */
    public class WorksAdapter extends BaseAdapter implements ShowCallBackEventListener {

        public class ViewHolder {

            @BindView(R.id.dub_show)
            AudioShowCard mDubShow;

            @BindView(R.id.program_card)
            ProgramCard mProgramCard;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public int getCount() {
            return mWorkList.size();
        }

        @Override
        public Object getItem(int position) {
            return mWorkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the message ids of the items.
            return mWorkList.get(position).msg_id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new work_item layout gets a ViewHolder stored as its tag, and a
            // reused view reads that holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.work_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MicroBlogDetail d = mWorkList.get(position);

            // Attachment type 3 is shown with the AudioShowCard; every other type is copied into a
            // Program and shown with the ProgramCard.
            if (d.attachment_type == 3) {
                holder.mProgramCard.setVisibility(View.GONE);
                holder.mDubShow.setVisibility(View.VISIBLE);

                holder.mDubShow.setData(d);
                holder.mDubShow.setEventListener(this);
                // The menu and its separator are hidden when menus are turned off or when the work
                // belongs to another user.
                if (!mIsShowMenu || d.user_id != Personalization.get().getUserAuthInfo().getId()) {
                    holder.mDubShow.menu.setVisibility(View.GONE);
                    holder.mDubShow.seporateLine.setVisibility(View.GONE);
                }

                if (d.user_id != Personalization.get().getUserAuthInfo().getId()) {//不是自己
                    holder.mDubShow.menu.setVisibility(View.GONE);
                    holder.mDubShow.seporateLine.setVisibility(View.GONE);
                }


                // The partner badge appears only when init enabled it and the dub exists with a
                // status other than -1; the next check hides it again when the dub has
                // allow_dubbing 0.
                if (mIsShowPartnerFlag && d.attachment != null && d.attachment.dub != null && d.attachment.dub.status != -1
                        ) {
                    holder.mDubShow.partner.setVisibility(View.VISIBLE);
                } else {
                    holder.mDubShow.partner.setVisibility(View.GONE);
                }
                if (d.attachment != null && d.attachment.dub != null
                        && d.attachment.dub.allow_dubbing == 0 && holder.mDubShow.partner != null)
                    holder.mDubShow.partner.setVisibility(View.GONE);
                // The famous badge shows for items with is_top 1, but only when mIsShowFamous is
                // set.
                if (mIsShowFamous && d.is_top == 1) {
                    holder.mDubShow.famous.setVisibility(View.VISIBLE);
                } else {
                    holder.mDubShow.famous.setVisibility(View.GONE);
                }
            } else {

                holder.mDubShow.setVisibility(View.GONE);
                holder.mProgramCard.setVisibility(View.VISIBLE);
                // A fresh Program is built on each bind, so its is_top and msg_id reflect the item
                // as it was when the row was drawn.
                final Program program = new Program();
                program.msg_id = d.msg_id;
                program.intro = d.intro;
                program.title = d.title;
                program.view_num = d.view_num;
                program.praise = d.praise;
                program.tag = d.tag;
                program.is_top = (int) d.is_top;
                program.user_id = d.user_id;
                program.check_status = d.check_status;
                program.intv = d.intv;
                program.comment_num = d.comment_num;
                program.has_live = d.has_live;
                program.live_status = d.live_status;
                // Only the thumbnail's "file" member is read as a string and carried over; with no
                // thumbnail the Program keeps none.
                if (d.thumbnail != null) {
                    Program.Image image = new Program.Image();
                    image.file = d.thumbnail.get("file").getAsString();
                    program.thumbnail = image;
                }
                holder.mProgramCard.setData(program, true);
                holder.mProgramCard.setOnUserActionEventListener(new ProgramCard.OnUserActionEvent() {
                    @Override
                    public void OnRemoveMicroblog() {
                        // The row is dropped from the list before the server call, so it
                        // disappears at once; a failed request is only printed.
                        mWorkList.remove(position);
                        adapter.notifyDataSetChanged();
                        MicroBlogApi.removeMicromsg(program.msg_id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<HashMap<String, String>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(HashMap<String, String> stringStringHashMap) {

                                        notifyDataSetChanged();
                                        Toast.makeText(context, MEApplication.get().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void OnSetFamous() {
                        // Sends true to set the item on top when it was not (is_top 0), and false
                        // otherwise. On success the list item's is_top is flipped, so 0 becomes 1
                        // or 1 becomes 0, and the row is redrawn.
                        MicroBlogApi.setFamous(program.is_top == 0, program.msg_id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<HashMap<String, String>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onNext(HashMap<String, String> stringStringHashMap) {
                                        mWorkList.get(position).is_top = mWorkList.get(position).is_top == 0 ? 1 : 0;
                                        adapter.notifyDataSetChanged();
                                        ToastUtils.show(context.getString(R.string.report_success), Toast.LENGTH_SHORT);
                                    }
                                });
                    }

                    @Override
                    public void OnSetLimit(final int limit) {
                        MicroBlogApi.updateExplainLimit(program.msg_id, limit)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SubscriberBase<HashMap>() {
                                    @Override
                                    public void doOnCompleted() {
                                        super.doOnCompleted();
                                        // Once the update completes, limit 1 records check_status
                                        // 3 and any other limit records 1.
                                        if (limit == 1) mWorkList.get(position).check_status = 3;
                                        else mWorkList.get(position).check_status = 1;
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void doOnError(Throwable error) {
                                        super.doOnError(error);
                                    }

                                    @Override
                                    public void doOnNext(HashMap s) {
                                        super.doOnNext(s);
                                    }
                                });
                    }
                });
            }
            return convertView;
        }

        @Override
        public void OnDeleteMyWork() {
            mCursor = 0;
            mWorkList.clear();
            notifyDataSetChanged();
            fetchUserWorks();
        }

        @Override
        public void OnSetTop() {
            mCursor = 0;
            mWorkList.clear();
            notifyDataSetChanged();
            fetchUserWorks();
        }

        @Override
        public void OnActionStart() {

        }


    }

    /**
     * Notifies the listener and marks loading, then cancels any earlier fetch so only this request
     * updates the list. It then requests getCount() items starting at mCursor for getUserId() at
     * getUrl().
     */
    private void fetchUserWorks() {
        if (mEventListener != null) {
            mEventListener.OnLoadWorksStart();
        }
        mIsLoading = true;
        if (mFetchSubscription != null) {
            mFetchSubscription.unsubscribe();
        }
        mFetchSubscription = MicroBlogApi.getMyMofunshow(getCount(), mCursor, getUserId(), 0L, 0L, getUrl(), true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MicroBlogWrapper>() {
                    @Override
                    public void onCompleted() {
                        // The refresh indicator and loading flag are reset on both completion and
                        // error, which lets the last-item listener page again.
                        mWorks.onRefreshComplete();
                        mIsLoading = false;
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ex.printStackTrace();
                        mWorks.onRefreshComplete();
                        mIsLoading = false;
                        if (mEventListener != null) {
                            // Only the message of the failure is kept, wrapped as a user-friendly
                            // exception.
                            mEventListener.OnLoadWorksError(new MEException.MEUserFriendlyException(ex.getMessage()));
                        }
                    }

                    @Override
                    public void onNext(MicroBlogWrapper o) {
                        if (o != null) {
                            // Each page is appended; the callers that reset mCursor to 0 are the
                            // ones that clear the list.
                            mWorkList.addAll(o.list);
                            adapter.notifyDataSetChanged();
                            if (mEventListener != null) {
                                // A count of 0 or less keeps the earlier total, so the listener
                                // still receives the last known figure.
                                if (o.count > 0) total = o.count;
                                mEventListener.OnLoadWorksComplete(total, adapter.getCount());
                            }
                            // everything is loaded: show the end-of-list footer image
                            if (mWorkList.size() >= o.count) {
                                // With a server count of 45 and 45 items held, the image is shown;
                                // with 40 of 45 it is left as it was.
                                getFooter().findViewById(R.id.footer_img).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

}
