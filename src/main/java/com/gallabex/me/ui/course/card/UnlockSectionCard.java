/*
 * A card that lets the learner move on to the next section once the current one is done. Its
 * button asks for login when the user is not authorized, shows a finished message at the last
 * section, and otherwise syncs progress with the final flag true. Only after that sync completes
 * is the next section marked unlocked, saved to the local course cache and switched to. onShow
 * resizes the card, detaches the shared control button's click handler and shows or hides the
 * success badge from the activity's getIsSubmitMFS flag.
 */
package com.gallabex.me.ui.course.card;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.entities.Section;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.gallabex.me.provider.course.ProgressSync;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.course.CardsListView;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.util.AlertDialogUtil;
import com.gallabex.me.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UnlockSectionCard extends CardBase {

    private static final String TAG = "UnlockSectionCard";

    public UnlockSectionCard(CourseActivity context, CardsListView parent) {
        super(context, parent);
    }

    @Override
    public void layout() {
        if (getView().getLayoutParams() == null) {
            getView().setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        }
        // Unlike the other cards, the height comes from the activity's content height and does not
        // depend on the learn mode.
        getView().getLayoutParams().height = context.getContentHeight();
        getView().requestLayout();
    }

    @Override
    public void createView() {
        view = LayoutInflater.from(context).inflate(R.layout.course_learn_card_unlock_section, null);
        FinalActivity.initInjectedView(this,view);
        next_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not authorized only the login alert is shown and nothing is
                // synced.
                if (!Personalization.get().getSelfInfoProvider().isAuthorized()) {
                    AlertDialogUtil.buildLoginAlert(context).show();
                } else {
                    final List<Section> sections = context.getDataBundle().getCourse().getSections().getList();
                    // findSectionIndex returns -1 when no match exists; with an empty list both
                    // sides of the check below are -1, so the finished toast is shown.
                    final int i = findSectionIndex(sections, context.getDataBundle().getCurrentSection());
                    // With 5 sections, index 4 is the last and shows the finished toast, while
                    // index 2 goes on to unlock index 3.
                    if (i == sections.size() - 1) {
                        Toast.makeText(context, "课程已经学完", Toast.LENGTH_SHORT).show();
                    } else {

                        ProgressSync progressSync = new ProgressSync();
                        // The callback adapter is attached to the ProgressSync before sync is
                        // started, so the completion or error event has a listener.
                        new FetcherEventToCallback(progressSync, new FetcherEventToCallback.FetcherCallback() {
                            @Override
                            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                                Log.d(TAG, "ProgressSync complete");
                                Section targetSection = sections.get(i + 1);
                                // A lock value of 0 marks the next section as open; it is written
                                // to the local cache before the activity switches to it.
                                targetSection.setIs_locked(0);
                                new CoursesLocalCache().addOrUpdate(targetSection);
                                context.switchSection(sections.get(i + 1));
                            }

                            @Override
                            public void onError(DataFetcher.ErrorEvent event) {
                                // On a failed sync the exception is shown as a toast and the next
                                // section stays locked.
                                ToastUtil.showException(context, event.e);
                            }
                        });
                        progressSync.sync(context.getDataBundle().getCourse().getId(),
                                context.getDataBundle().getCurrentSection().getId(),
                                true);
                    }
                }
            }
        });
        // The badge is made visible at creation when the flag is already set; onShow below also
        // hides it when the flag is clear.
        if (context.getIsSubmitMFS()){
            post_success.setVisibility(View.VISIBLE);
        }
    }

    @ViewInject(id = R.id.card_unlock_next_section)
    Button next_section;
    @ViewInject(id = R.id.course_card_post_success)
    ImageView post_success;
    @ViewInject(id = R.id.course_card_goal)
    TextView goal;
    @ViewInject(id = R.id.course_card_gold)
    TextView gold;
    @Override
    public void onShow(CardBase preCard, Object arg) {

        layout();
        // This card does not drive playback, so the shared control button's click handler is
        // removed and no media listener is registered.
        context.getControlButton().setOnClickListener(null);

        if (context.getIsSubmitMFS()) {
            post_success.setVisibility(View.VISIBLE);
            // The gold text is set only when the flag is set; otherwise it keeps whatever text it
            // already had.
            gold.setText("1");
        }else{
            post_success.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * indexOf matches by equals first; if that fails, the loop compares ids and counts up to the
     * match, e.g. ids [7, 9, 12] with a current id of 9 give 1. A loop that ends without a break
     * leaves i equal to the list size, which becomes -1.
     */
    private int findSectionIndex(List<Section> sections, Section currentSection) {
        int i = sections.indexOf(currentSection);
        if (i < 0) {
            // no equal instance in the list, fall back to matching by id
            i = 0;
            for (Section sec: sections) {
                if (sec.getId() == currentSection.getId()) break;
                i++;
            }
            if (i == sections.size()) i = -1;
        }
        return i;
    }
}
