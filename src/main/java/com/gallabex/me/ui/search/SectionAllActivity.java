/*
 * Shows a paged grid of sections that switches between three feeds: hot, latest filtered by a
 * where string, and keyword search. The type field picks the feed, and bindData reads it to choose
 * the API call. Every filter, reset, search or button click sets type and its inputs, then calls
 * refresh. Categories for the filter panel load once with a 500 ms delay, and the filter view gets
 * them only when the load completes. The back key closes an open filter panel before it leaves the
 * screen.
 */
package com.gallabex.me.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.dto.common.FilmCategory;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.server.api3.SearchApi;
import com.gallabex.me.server.api3.SectionApi;
import com.gallabex.me.ui.card.SectionCard_11_0;
import com.gallabex.me.ui.card.search.SectionFilterView;
import com.gallabex.me.ui.card.search.SectionSearchView;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxGridActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class SectionAllActivity extends SRxGridActivity<Section> {
    private static final String TAG = "SectionAllActivity";
    private static int type_hot = 0;
    private static int type_last = 1;
    private static int type_search = 2;

    /**
     * The field starts at 0, which equals type_hot, so the first load uses the hot feed.
     */
    private int type;
    /**
     * Filter string sent with the latest feed; it is emptied whenever the hot or latest button is
     * pressed, or a search clears the applied filter.
     */
    String where = "";
    String keyword ="";


    @BindView(R.id.cancel_button_wrapper)
    LinearLayout cancelButtonWrapper;

    @BindView(R.id.search_btn)
    FrameLayout searchBtn;

    @BindView(R.id.filter_text)
    TextView filterText;

    @BindView(R.id.hot_bt)
    TextView hotBt;

    @BindView(R.id.last_bt)
    TextView lastBt;

    @BindView(R.id.filter_item_wrapper)
    LinearLayout filterItemWrapper;

    @BindView(R.id.filter_wrapper_btn)
    FrameLayout filterWrapperBtn;

    @BindView(R.id.content_wrapper)
    FrameLayout contentWrapper;

    @BindView(R.id.main_content_view)
    LinearLayout mainContentView;

    @BindView(R.id.search_wrapper)
    SectionSearchView searchView;

    @BindView(R.id.section_filter)
    SectionFilterView sectionFilter;

    List<FilmCategory> mCategories;

    @Override
    public void beforeContentView() {
        super.beforeContentView();
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this,128);
    }

    @Override
    public int Rid() {
        return R.layout.section_all_activity;
    }

    @Override
    public void afterContentView() {
        super.afterContentView();
        if (mCategories == null) {
            showLoadingAnim();
            // onNext only stores the list; the filter view gets it in onCompleted. On error the
            // filter gets no data and mCategories stays null.
            SectionApi.getCategories().delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FilmCategory>>() {
                @Override
                public void onCompleted() {
                    hideLoadingAnim();
                    sectionFilter.setData(mCategories);
                }

                @Override
                public void onError(Throwable e) {
                    hideLoadingAnim();
                }

                @Override
                public void onNext(List<FilmCategory> categories) {
                    mCategories = categories;
                }
            });

        }
        sectionFilter.setCallBack(new SectionFilterView.EventListener() {
            @Override
            public void onConfirm(String where_str, String names) {
                // Confirming a filter replaces the item row with the chosen names and reloads the
                // latest feed with where_str.
                filterItemWrapper.setVisibility(View.GONE);
                filterText.setText(names);
                filterText.setVisibility(View.VISIBLE);
                where = where_str;
                type = type_last;
                sectionFilter.setVisibility(View.GONE);
                showLoadingAnim();
                refresh();

            }

            @Override
            public void onReset() {
                filterItemWrapper.setVisibility(View.VISIBLE);
                // Reset returns to the hot feed but leaves where unchanged; the hot feed does not
                // use it.
                type = type_hot;
                sectionFilter.setVisibility(View.GONE);
                filterText.setVisibility(View.GONE);
                showLoadingAnim();
                refresh();
            }
        });
        searchView.setListener(new SectionSearchView.EventListener() {
            @Override
            public void search(String kw) {
                type = type_search;
                keyword = kw;
                refresh();
                // A hidden item row means a filter is applied; the search then unchecks every
                // category, empties where and gives the cleared list back to the filter view.
                if (filterItemWrapper.getVisibility() == View.GONE) {
                    filterItemWrapper.setVisibility(View.VISIBLE);
                    for (FilmCategory category : mCategories) {
                        for (FilmCategory.Category category_small : category.list) {
                            category_small.check = false;
                        }
                    }
                    where = "";
                    sectionFilter.setData(mCategories);
                    filterText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        return new SectionCard_11_0(this);
    }

    @Override
    public Observable<RxBaseData<Section>> bindData(int cursor, int pageCount) {
        // Page size is passed before the cursor, the reverse of this method's parameter order.
        if (type == type_hot) {
            return SectionApi.getHotSection(pageCount, cursor);
        } else if (type == type_last) {
            return SectionApi.getSection(pageCount, cursor ,where);
        } else {
            return SearchApi.searchSectionRx(keyword, pageCount, cursor);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Section section, int i) {
        ((SectionCard_11_0)viewHolder.itemView).setData(section);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context,SectionAllActivity.class));
    }

    @Override
    public void addOtherAttibute() {
        super.addOtherAttibute();
        if (mFragment != null && mFragment.getRecyclerView() != null) {
            // Pages hold 40 items; this is skipped when the fragment or its RecyclerView is not
            // ready yet.
            mFragment.getAction().PAGE_COUNT = 40;
            mFragment.getRecyclerView().setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void doOnCompleted() {
        super.doOnCompleted();
        hideLoadingAnim();
        // After a load in hot mode, the hot button is marked selected and the latest button
        // unselected.
        if (type == type_hot) {
            hotBt.setSelected(true);
            lastBt.setSelected(false);
        }
    }

    @Override
    public void doOnError(Throwable e) {
        super.doOnError(e);
        hideLoadingAnim();
    }

    @OnClick({R.id.search_btn, R.id.hot_bt, R.id.last_bt, R.id.filter_wrapper_btn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                searchView.setVisibility(View.VISIBLE);
                searchView.getSearchHistory();
                break;
            case R.id.hot_bt:
                // Both buttons reset where, so the latest feed they load is unfiltered.
                type = type_hot;
                where = "";
                refresh();
                lastBt.setSelected(false);
                hotBt.setSelected(true);
                showLoadingAnim();
                break;
            case R.id.last_bt:
                type = type_last;
                hotBt.setSelected(false);
                lastBt.setSelected(true);
                showLoadingAnim();
                where = "";
                refresh();
                break;
            case R.id.filter_wrapper_btn:
                // Only opens the panel; closing it happens through confirm, reset or the back key.
                if (sectionFilter != null && sectionFilter.getVisibility() == View.GONE) {
                    sectionFilter.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (sectionFilter.getVisibility() == View.VISIBLE) {
            sectionFilter.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
