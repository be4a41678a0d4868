/*
 * Shows a paged list of video subjects filtered by a tag bar. onCreate requests the tags; when
 * they arrive they fill mCheckView, and checking a tag stores its id, resets the cursor, clears
 * the adapter and refreshes. The next bindData then asks HomeApi.getSubject for that tag from the
 * first page.
 */
package com.gallabex.me.ui.hometab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gallabex.me.R;
import com.gallabex.me.dto.home.Subject;
import com.gallabex.me.dto.home.SubjectTag;
import com.gallabex.me.server.api3.HomeApi;
import com.gallabex.me.ui.hometab.card.SubjectCardView;
import com.gallabex.me.ui.hometab.widget.SubjectTitleView;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;
import com.gallabex.me.util.SubscriberBase;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SubjectListActivity extends SRxListActivity<Subject> {
    LinearLayout mCancelButtonWrapper;
    FrameLayout mContentWrapper;
    SubjectTitleView mCheckView;

    /**
     * Null until a tag is checked, and passed to the request as it is.
     */
    private String tag_id;

    @Override
    public int getItemViewType(Object data, int position) {
        // Every row uses the same subject card.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTitle is available once super.onCreate has returned.
        mTitle.setText("视频专题");
        HomeApi.getSubjectTags()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<List<SubjectTag>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(List<SubjectTag> subjectTags) {
                        super.doOnNext(subjectTags);
                        mCheckView.add(subjectTags, true);
                        mCheckView.invalidate();
                        mCheckView.setOnClickCategoryListener(new SubjectTitleView.OnClickCategoryListener() {
                            @Override
                            public void check(SubjectTag subjectTag) {
                                tag_id = subjectTag.id;
                                if (mFragment != null && mFragment.getAction() != null) {
                                    // The cursor is reset and old rows cleared before refresh, so
                                    // the list restarts at the first page for the new tag.
                                    mFragment.getAction().cursor = 0;
                                    if (mFragment.getAction().getAdpter() != null) {
                                        mFragment.getAction().getAdpter().clear();
                                    }
                                    mFragment.refresh();
                                }
                            }

                            @Override
                            public void click(LinearLayout tab, int i) {

                            }
                        });
                    }
                });
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        return new SubjectCardView(this);
    }

    @Override
    public Observable<RxBaseData<Subject>> bindData(int cursor, int page_count) {
        // cursor and page_count come from the base list's paging.
        return HomeApi.getSubject(tag_id, cursor, page_count);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Subject item, int position) {
        ((SubjectCardView) holder.itemView).setData(item);
    }


    @Override
    public int Rid() {
        return R.layout.subject_list_activity;
    }

    public static void start(Context context) {
        Intent i = new Intent(context, SubjectListActivity.class);
        context.startActivity(i);
    }
}
