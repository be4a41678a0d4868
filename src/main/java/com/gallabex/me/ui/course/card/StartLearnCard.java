/*
 * A guide card whose start button pauses any playback and hands over to the activity's
 * onFirstPullRefresh. Each onShow resizes the card, leaves follow mode (pausing and rewinding to 0
 * if it was on), and takes over the shared control and toolbar buttons. The card registers for
 * media events on show and unregisters on exit, and its handlers only swap the control button's
 * play/pause icon.
 */
package com.gallabex.me.ui.course.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.media.IMediaPlayer;
import com.gallabex.me.media.MECourseMediaController;
import com.gallabex.me.ui.course.CardsListView;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.ui.course.LearnMode;
import com.gallabex.me.ui.course.PlaySettings;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StartLearnCard extends CardBase {

    public StartLearnCard(CourseActivity context, CardsListView parent) {
        super(context, parent);
    }

    @Override
    public void layout() {
        if (getView().getLayoutParams() == null) {
            // The view is inflated without a parent, so params are created here; -1 and -2 are
            // MATCH_PARENT and WRAP_CONTENT, and the height is then set from the mode.
            getView().setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        }

        if (context.getLearnModeSwitch().getCurrentMode() == LearnMode.Video) {
            // Video mode takes the whole list height and other modes half of it, e.g. 900px
            // becomes 450px.
            getView().getLayoutParams().height = parent.getHeight();
        } else {
            getView().getLayoutParams().height = parent.getHeight() / 2;
        }

        getView().requestLayout();
    }

    @Override
    public void createView() {
        view = LayoutInflater.from(context).inflate(R.layout.course_learn_card_learn_guide, null);
        FinalActivity.initInjectedView(this, view);
        start_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller is null-checked because this click can arrive whatever state the
                // player is in.
                if(context.getCourseMediaControl() != null && context.getCourseMediaControl().isPlaying()) {
                    context.pause();
                }
                context.onFirstPullRefresh();
            }
        });
        // Sizing right after inflation gives the card a height before its first onShow; it depends
        // on the parent already having a measured height.
        layout();
    }

    @ViewInject(id = R.id.card_start_learn)
    Button start_learn;

    @Override
    public void onShow(CardBase preCard, Object arg) {

        // Layout is repeated on every show because the learn mode, and with it the wanted height,
        // can change between shows.
        layout();

        final Button ctrlBtn = context.getControlButton();
        final MECourseMediaController mediaControl = context.getCourseMediaControl();
        mediaControl.unregisterEventListener(this);
        mediaControl.registerEventListener(this);

        ctrlBtn.setOnTouchListener(null);
        // The follow mode flag is read before it is cleared below, so only a card shown straight
        // out of follow mode pauses and rewinds the section to 0.
        if (context.isFollowMode()) {
            context.pause();
            mediaControl.getSectionMediaPlay().seekTo(0L);
        }
        context.setFollowMode(false);
        // The starting icon reflects the player's current state: pause while playing, play
        // otherwise.
        if (mediaControl.isPlaying())
            ctrlBtn.setBackgroundResource(R.drawable.course_pause);
        else
            ctrlBtn.setBackgroundResource(R.drawable.course_play);
        // Unlike the section info card, this click does not set the icon itself; it relies on the
        // Start and Pause events to update it.
        ctrlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaControl.isPlaying()) {
                    context.pause();
                } else {
                    context.start(true);
                }
            }
        });

        {
            context.tool_bar_left.setSelected(false);
            context.tool_bar_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Normal toggles to Slow and any other speed back to Normal, and the toast
                    // reads the value after it is set.
                    context.playSettings.setPlaySpeed(
                            context.playSettings.getPlaySpeed() == PlaySettings.PlaySpeed.Normal ?
                                    PlaySettings.PlaySpeed.Slow : PlaySettings.PlaySpeed.Normal
                    );
                    String s = context.playSettings.getPlaySpeed() == PlaySettings.PlaySpeed.Normal ? "切换为常速播放" : "切换为慢速播放";
                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                }
            });
            context.tool_bar_right.setSelected(true);
            // The right button's listener is cleared so an earlier card's handler cannot fire
            // while this card is shown.
            context.tool_bar_right.setOnClickListener(null);
        }
    }

    @Override
    public void onExit() {
        if (context != null && context.getCourseMediaControl() != null) {
            context.getCourseMediaControl().unregisterEventListener(this);
        }
    }

    /**
     * Completion only resets the icon here, with no rewind or scrolling.
     */
    public void onEventMainThread(IMediaPlayer.CompleteEvent event) {
        context.getControlButton().setBackgroundResource(R.drawable.course_play);
    }

    public void onEventMainThread(IMediaPlayer.StartEvent event) {
        context.getControlButton().setBackgroundResource(R.drawable.course_pause);
    }

    public void onEventMainThread(IMediaPlayer.PauseEvent event) {
        context.getControlButton().setBackgroundResource(R.drawable.course_play);
    }
}
