/*
 * Shows, as a paged list of program cards, the reference programs for the section held by the
 * hosting SectionDetailActivity. onFragmentDataBind registers a view factory and a data subscriber
 * with SRxListFragmentBind, then hands control to the superclass. Each page is requested from
 * CourseApi using the fragment action's cursor and page size. The total count is pushed back to
 * the activity. If the host is another activity, or it has no section detail, nothing is bound.
 */
package com.gallabex.me.ui.course;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.server.api3.CourseApi;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;

import rx.Observable;

public class SectionExplReferenceFragment extends RxLinearListFragment {

    @Override
    protected void onFragmentDataBind() {
        // The view factory and subscriber are registered before the superclass's own data binding
        // runs.
        bindDubFragment(this);
        super.onFragmentDataBind();
    }

    private void bindDubFragment(final RxLinearListFragment mFragment) {
        final SectionDetail sectionDetail;
        // Only SectionDetailActivity supplies a section, so any other host leaves sectionDetail
        // null and skips all binding below.
        if (getActivity() instanceof SectionDetailActivity) {
            sectionDetail = ((SectionDetailActivity) getActivity()).getSectionDetail();
        } else {
            sectionDetail = null;
        }

        if (sectionDetail != null) {
            SRxListFragmentBind.bindView(new RxAdapterBindView<Program>() {
                @Override
                public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                    // Every row uses the same ProgramCard layout, which is why getItemViewType
                    // below always returns 0.
                    ProgramCard programCard = new ProgramCard(getActivity(), 1);
                    RxSimpleViewHolder holder = new RxSimpleViewHolder(programCard);
                    return holder;
                }

                @Override
                public int getItemViewType(Program data, int position) {
                    return 0;
                }
            });

            SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Program>(mFragment) {
                @Override
                public Observable<RxBaseData<Program>> bindData() {
                    // The section id is narrowed to int, and the current cursor plus PAGE_COUNT
                    // choose which page the request returns.
                    return CourseApi.getSectionExplReference((int) sectionDetail.id, mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT);
                }


                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, final Program item, int position) {
                    RxSimpleViewHolder holder1 = (RxSimpleViewHolder) holder;
                    ((ProgramCard) holder1.view).setData(item, true);
                    ((ProgramCard) holder1.view).setEventListener(new ProgramCard.EventListener() {
                        @Override
                        public void onClickCallBack() {
                        }

                        @Override
                        public void OnNeedPaid() {
                        }
                    });

                    // TOTAL_COUNT is pushed to the activity again on every row bind, so the
                    // activity shows the action's latest total.
                    if (getActivity() instanceof SectionDetailActivity) {
                        ((SectionDetailActivity) getActivity()).setProgramCount(mFragment.getAction().TOTAL_COUNT);
                    }
                }

            });
        }
    }

}
