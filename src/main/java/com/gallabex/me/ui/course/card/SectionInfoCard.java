/*
 * A course card that shows the current course's name, used count and intro, and takes over the
 * activity's shared toolbar and control buttons while it is visible. createView inflates the
 * layout and fills the injected text views once. Each onShow re-registers the card for media
 * events, rewires the buttons and starts a progress sync for the current section. The event
 * handlers keep the play/pause icon in step with the player, and a completion rewinds and scrolls
 * the list to position 1. onExit drops the event registration.
 */
package com.gallabex.me.ui.course.card;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.entities.Course;
import com.gallabex.me.media.IMediaPlayer;
import com.gallabex.me.provider.course.ProgressSync;
import com.gallabex.me.ui.course.CardsListView;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.ui.course.LearnMode;
import com.gallabex.me.ui.course.PlaySettings;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SectionInfoCard extends CardBase {

    public SectionInfoCard(CourseActivity context, CardsListView parent) {
        super(context, parent);
    }

    @Override
    public void layout() {
        if (getView().getLayoutParams() == null) {
            // The view is inflated with no parent, so it can start without layout params; -1 and
            // -2 are the MATCH_PARENT and WRAP_CONTENT constants, and the height is overwritten
            // just below.
            getView().setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        }

        if (context.getLearnModeSwitch().getCurrentMode() == LearnMode.Video) {
            // Video mode gives the card the full list height and every other mode gives half, e.g.
            // a 1200px list yields 600px.
            getView().getLayoutParams().height = parent.getHeight();
        } else {
            getView().getLayoutParams().height = parent.getHeight() / 2;
        }

        getView().requestLayout();
    }

    @Override
    public void createView() {
        view = LayoutInflater.from(context).inflate(R.layout.course_learn_card_section_info, null);
        // Injection must run before the title, stat and content fields are used, because they are
        // filled from their @ViewInject ids here.
        FinalActivity.initInjectedView(this, view);
        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/HELVETICANEUELTSTD-EX.OTF");
        stat.setTypeface(type);
        Course course = context.getDataBundle().getCourse();
        title.setText(course.getName());
        // The used count is shown as its decimal string.
        stat.setText(String.valueOf(course.getUsed_count()));
        content.setText(course.getIntro());
    }

    @ViewInject(id = R.id.card_section_title)
    TextView title;
    @ViewInject(id = R.id.card_section_stat)
    TextView stat;
    @ViewInject(id = R.id.card_content)
    TextView content;

    @Override
    public void onShow(CardBase preCard, Object arg) {
        // The unregister-then-register pair lets onShow run repeatedly without relying on onExit
        // having run in between.
        context.getCourseMediaControl().unregisterEventListener(this);
        context.getCourseMediaControl().registerEventListener(this);

        {
            // The left toolbar button becomes a playback speed toggle while this card is shown,
            // and the selected flags mark the right button as the active one.
            context.tool_bar_left.setSelected(false);
            context.tool_bar_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Normal switches to Slow, and any other speed switches back to Normal.
                    context.playSettings.setPlaySpeed(
                            context.playSettings.getPlaySpeed() == PlaySettings.PlaySpeed.Normal ?
                                    PlaySettings.PlaySpeed.Slow : PlaySettings.PlaySpeed.Normal
                    );
                    // The toast text is chosen after the setter has run, so it names the speed
                    // just applied.
                    String s = context.playSettings.getPlaySpeed() == PlaySettings.PlaySpeed.Normal ? "切换为常速播放" : "切换为慢速播放";
                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                }
            });
            context.tool_bar_right.setSelected(true);
            // Clearing the right button's listener stops a handler set by another card from still
            // firing here.
            context.tool_bar_right.setOnClickListener(null);
        }

        {
            final Button ctrlBtn = context.getControlButton();
            // The control button is shared between cards, so a touch listener left by another card
            // is removed first.
            ctrlBtn.setOnTouchListener(null);
            if (context.getCourseMediaControl().isPlaying())
                ctrlBtn.setBackgroundResource(R.drawable.course_pause);
            else
                ctrlBtn.setBackgroundResource(R.drawable.course_play);
            ctrlBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is switched at once on click and again by the Start and Pause event
                    // handlers below.
                    if (context.getCourseMediaControl().isPlaying()) {
                        context.pause();
                        ctrlBtn.setBackgroundResource(R.drawable.course_play);
                    } else {
                        context.start(true);
                        ctrlBtn.setBackgroundResource(R.drawable.course_pause);
                    }
                }
            });
        }

        // Each show syncs progress with the final flag false, whereas the unlock card passes true.
        new ProgressSync().sync(context.getDataBundle().getCourse().getId(),
                context.getDataBundle().getCurrentSection().getId(), false);
    }

    @Override
    public void onExit() {
        if (context != null && context.getCourseMediaControl() != null) {
            context.getCourseMediaControl().unregisterEventListener(this);
        }
    }

    /**
     * On completion the section player is rewound to 0, the icon reset to play, and the list
     * scrolled to card position 1.
     */
    public void onEventMainThread(IMediaPlayer.CompleteEvent event) {
        context.getCourseMediaControl().getSectionMediaPlay().seekTo(0L);
        context.getControlButton().setBackgroundResource(R.drawable.course_play);
        context.scrollCardsToPosition(1);
    }

    public void onEventMainThread(IMediaPlayer.StartEvent event) {
        context.getControlButton().setBackgroundResource(R.drawable.course_pause);
    }

    public void onEventMainThread(IMediaPlayer.PauseEvent event) {
        context.getControlButton().setBackgroundResource(R.drawable.course_play);
    }
}
