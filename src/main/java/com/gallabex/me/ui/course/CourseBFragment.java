/*
 * Runs the second course screen: a 16:9 video area above a vertical stack of dialog cards, one per
 * DialogItem of the current section, plus a hold-to-record button. The host activity supplies the
 * section data and the shared MECourseMediaController. This fragment registers with that
 * controller for player events and asks it to play single lines. CardsListView scroll callbacks
 * call onExit on the card being left and onShow on the card reached, and onShow points the record
 * button at that card's holder. One static MP3Recorder sends file-created and abort events back to
 * that holder, which saves the recording, plays it back and moves on.
 */
package com.gallabex.me.ui.course;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.DialogItem;
import com.gallabex.me.entities.MovieClip;
import com.gallabex.me.entities.Section;
import com.gallabex.me.entities.Word;
import com.gallabex.me.media.IMediaPlayer;
import com.gallabex.me.media.MECourseMediaController;
import com.gallabex.me.media.MEMediaPlayer;
import com.gallabex.me.media.MP3Recorder;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.media.StrongMediaPlayer;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.gallabex.me.provider.course.ProgressSync;
import com.gallabex.me.ui.guide.RecGuide;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.widget.AudioPlayButton;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.RecordingMask;
import com.gallabex.me.widget.WordPicker;
import com.midetia.utils.FileUtil;
import com.midetia.utils.NetworkUtil;
import com.midetia.widget.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Implements OnCardScrollListener so the card list reports each move between cards through
 * beforeCardScroll and onCardScrollOver. Fields marked ViewInject are filled by
 * FinalActivity.initInjectedView from viewRoot, so they stay null until onCreateView has inflated
 * the layout once.
 */
public class CourseBFragment extends Fragment implements CardsListView.OnCardScrollListener {

    private static final String TAG = "CourseBFragment";
    @ViewInject(id = R.id.course_b_root)
    public FrameLayout course_b_root;
    @ViewInject(id = R.id.course_b_dialog_cards)
    public CardsListView main_dialog_cards;
    @ViewInject(id = R.id.course_b_video_surface_wrapper)
    public FrameLayout video_surface_wrapper;
    @ViewInject(id = R.id.course_b_video_surface)
    SurfaceView video_surface;

    public int cardHeight;
    /**
     * Height in pixels of the video band, set in initVideoPart to nine sixteenths of the screen
     * width and also passed to the word dialog when it is attached.
     */
    public int movieShowHeight;

    @ViewInject(id = R.id.course_b_dialog_cards_wrapper)
    FrameLayout dialog_cards_wrapper;
    @ViewInject(id = R.id.course_b_progress_container)
    LinearLayout progress_container;
    @ViewInject(id = R.id.course_b_section_name)
    TextView course_b_section_name;
    @ViewInject(id = R.id.course_b_video_indicator)
    ImageButton video_indicator;
    //视频加载时的截图
    @ViewInject(id = R.id.course_b_video_mask)
    public ImageView video_mask;
    @ViewInject(id = R.id.mediacontroller_progress)
    SeekBar progress;
    @ViewInject(id = R.id.time_current)
    TextView time_current;
    @ViewInject(id = R.id.time)
    TextView time;

    /**
     * Created in initCards after the first layout, so it is null before then; its flat item list
     * is what card positions index into.
     */
    DialogCardsAdapter dialogCardsAdapter;

    @ViewInject(id = R.id.course_b_btn_record_voice)
    public Button btn_record_voice;
    /**
     * Kept across onCreateView calls; once set, the same view tree is reused instead of being
     * inflated again.
     */
    public View viewRoot;

    /**
     * Footer built once by buildEndCard; beforeCardScroll switches between its finished part and
     * its unrecorded part.
     */
    View endCardView;
    @ViewInject(click = "back_to_a", id = R.id.course_b_back_to_a)
    View back_to_a;
    WordShowDialog wordShowDialog;

    /**
     * Set in onPause only when the section player was playing, so onResume restarts playback only
     * in that case.
     */
    boolean isPlayingOnPause = false;
    /**
     * Holds play and record counts per DialogItem; it is filled in initCards and asked for the
     * next unrecorded item when choosing which card to jump to.
     */
    DialogPlayInfoCollector dialogPlayInfoCollector = new DialogPlayInfoCollector();
    /**
     * Static, so a single recorder is shared by every card holder and every instance of this
     * fragment; each accepted record press aborts the old one and replaces it.
     */
    static MP3Recorder recorder;
    /**
     * Carries both the delayed autoplay of the current card and the initial scroll to card 0;
     * removeCallbacksAndMessages(null) on it cancels whichever one is pending.
     */
    Handler hanlderToPlayCurDialog = new Handler();
    private Handler handler = new Handler();
    /**
     * Overlay attached to the video wrapper, shown when the controller changes clip or the section
     * is reloaded.
     */
    private RecordingMask.LoadingMask videoLoadingMask;
    /**
     * Shortest accepted press in milliseconds. Presses shorter than this, and new presses that
     * come this soon after the last start, abort instead of recording. The abort toast chooses its
     * message by the same limit.
     */
    private int MIN_REC_DURATION = 500;

    /**
     * Named in the click attribute of the back_to_a injection, so the injector wires it as that
     * view's click handler; it returns to the first screen with no arguments.
     */
    public void back_to_a(View view) {
        getCourseHost().switchToCoverA(null);
    }

    private ICourseHost courseHost;

    public ICourseHost getCourseHost() {
        return courseHost;
    }

    @Override
    public void onAttach(Activity activity) {
        // Fails at once unless the activity implements ICourseHost, because nearly every method
        // reaches data and the media controller through courseHost.
        if (!(activity instanceof ICourseHost))
            throw new IllegalArgumentException("要求activity必须实现ICourseHost");
        courseHost = (ICourseHost) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Reuse path: the kept view tree must be removed from its previous container before the
        // new container can add it.
        if (viewRoot != null) {

            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }


            // The old SurfaceView is replaced in the same parent by a new match-parent one, and
            // the controller is then bound to that new surface.
            ViewGroup surfaceViewParent = (ViewGroup) video_surface.getParent();
            if (video_surface != null && surfaceViewParent != null) {
                surfaceViewParent.removeView(video_surface);
                video_surface = new SurfaceView(getActivity());
                video_surface.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                surfaceViewParent.addView(video_surface);
            }


            // Reloads the section into the controller only on API levels below 11.
            bindMediaController(Build.VERSION.SDK_INT < 11);
        } else {
            // First creation: inflate, inject views, attach the loading mask, size the video area,
            // then bind the controller.
            viewRoot = inflater.inflate(R.layout.course_b, null);
            FinalActivity.initInjectedView(this, viewRoot);
            videoLoadingMask = new RecordingMask.LoadingMask(getActivity());
            videoLoadingMask.attachTo(video_surface_wrapper);
            initVideoPart();
            bindMediaController(Build.VERSION.SDK_INT < 11);
            // Cards are built only after the first layout because buildEndCard sizes the end card
            // from the list's measured height, which is zero before layout.
            ViewUtil.onGlobalLayoutOnce(viewRoot, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    afterLayout();
                }
            });
        }

        return viewRoot;
    }

    @Override
    public void onResume() {
        // Restarts only when onPause saw playback and the player reports an end position above
        // zero.
        if (isPlayingOnPause)
            if (courseHost.getMediaController_2() != null)
                if (getMediaController().getSectionMediaPlay() != null && getMediaController().getSectionMediaPlay().getEndPosition() > 0)
                    getMediaController().getSectionMediaPlay().start();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Reset first, so a pause while the video is stopped leaves onResume with nothing to
        // restart.
        isPlayingOnPause = false;
        if (courseHost.getMediaController_2() != null)
            if (courseHost.getMediaController_2().isPlaying()) {
                getMediaController().getSectionMediaPlay().pause();
                isPlayingOnPause = true;
            }
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Binds the controller to the current SurfaceView and shows the loading mask on every clip
     * change. It unregisters this fragment before registering it, so repeated binds from
     * onCreateView replace the listener instead of stacking it. With reloadMedia set, the current
     * section is loaded again behind the mask. Both time labels are reset to zero and to the
     * controller's duration.
     */
    private void bindMediaController(boolean reloadMedia) {
        MECourseMediaController mediaController = courseHost.getMediaController_2();
        mediaController.setSurfaceView(video_surface, false);

        mediaController.setOnMovieClipChangeListener(new MECourseMediaController.OnMovieClipChangeListener() {
            @Override
            public void onMovieClipChange() {
                videoLoadingMask.show();
            }
        });
        mediaController.unregisterEventListener(this);
        mediaController.registerEventListener(this);
        if (reloadMedia) {
            videoLoadingMask.show();
            mediaController.loadSection(courseHost.getDataBundle().getCurrentSection());
        }
        time_current.setText(DateUtil.msToFormatString(0));
        time.setText(DateUtil.msToFormatString((int) courseHost.getMediaController_2().getDuration()));
    }

    /**
     * Sizes the wrapper, surface and screenshot mask to one 16:9 band, and makes a tap on the
     * video or on the indicator toggle playback.
     */
    private void initVideoPart() {
        time.setText(DateUtil.msToFormatString((int) courseHost.getMediaController_2().getDuration()));
        progress.setMax((int) courseHost.getMediaController_2().getDuration());
        course_b_section_name.setText(courseHost.getDataBundle().getCurrentSection().getName());

        int realScreenWitdh = getResources().getDisplayMetrics().widthPixels;
        // 16:9 video area
        movieShowHeight = realScreenWitdh * 9 / 16;

        video_surface_wrapper.getLayoutParams().height = movieShowHeight;
        video_surface_wrapper.requestLayout();

        video_surface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        video_surface.getLayoutParams().height = movieShowHeight;
        video_surface.requestLayout();

        video_mask.getLayoutParams().height = movieShowHeight;
        video_mask.requestLayout();
        View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the section player is prepared. A tap while playing
                // pauses. A tap while stopped replays the current card's line from its start, not
                // from where it paused, and counts one play for that item.
                if (getMediaController().getSectionMediaPlay().isPrepared()) {
                    MEMediaPlayer currentPlayer = courseHost.getMediaController_2().getSectionMediaPlay();
                    if (currentPlayer.isPlaying()) {
                        currentPlayer.pause();
                    } else {
                        int cardPosition = main_dialog_cards.getCurrentCardPosition();
                        final DialogItem dialogItem = (DialogItem) dialogCardsAdapter.getItem(cardPosition);
                        if (dialogItem != null) {
                            courseHost.getMediaController_2().playDialog(dialogItem, null, new Runnable() {
                                @Override
                                public void run() {
                                    dialogPlayInfoCollector.get(dialogItem).playCount++;
                                }
                            });
                        }
                    }
                }
            }
        };
        video_surface_wrapper.setOnClickListener(onClickListenerPlay);
        video_indicator.setOnClickListener(onClickListenerPlay);
    }

    private void afterLayout() {

        // Cards come before the word dialog; both depend on sizes that are only known after
        // layout.
        initCards();
        initWordDialog();
    }

    public MECourseMediaController getMediaController() {
        return courseHost.getMediaController_2();
    }

    private void initCards() {
        // The end card is added as a footer before the adapter is set, so it always follows the
        // last dialog card.
        main_dialog_cards.addFooterView(buildEndCard());

        dialogCardsAdapter = new DialogCardsAdapter();
        // Dialogs of each clip are appended in clip order, so adapter position n is the nth line
        // across the whole section.
        for (MovieClip movieClip : getCourseHost().getDataBundle().getCurrentSection().getMovieClips().getList()) {
            dialogCardsAdapter.addMovieClip(movieClip);
            dialogPlayInfoCollector.addList(movieClip.getDialogList().getList());
        }

        main_dialog_cards.setAdapter(dialogCardsAdapter);

        main_dialog_cards.setOnCardScrollListener(this);
        main_dialog_cards.setOnListViewTouchListener(new View.OnTouchListener() {
            // startY and touchEndCardPosition belong to the listener and persist across gestures.
            // If no card is selected on release, the previous gesture's target is reused.
            float startY;
            int touchEndCardPosition = 0;
            private static final int DISTANCE_THRESHOLD = 10;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float evetY = event.getRawY();
                View cardView = main_dialog_cards.getSelectedView();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Touch down stops the video and cancels any pending autoplay, so a drag never
                    // starts a line mid-scroll.
                    startY = event.getRawY();
                    getMediaController().getSectionMediaPlay().pause();
                    hanlderToPlayCurDialog.removeCallbacksAndMessages(null);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    for (int i = 0; i < main_dialog_cards.getCount(); i++) {
                        View cardView2 = main_dialog_cards.getChildAt(i);
                        if (cardView2 == null) {
                            if (AppConfig.DEBUG) {
                                Log.d(TAG, "cardView " + i + " is null");
                            }
                        } else {

                            // Each visible card's mask fades by its offset from the top of the
                            // list. For a 300-pixel card at offset 150 the alpha is 1.0 * 150 /
                            // 300 * 255 = 127. Offsets beyond the card height give 255, and
                            // negative offsets give a negative value that maskAlpha clamps to 0.
                            int viewOffset = ListViewUtil.getOffsetFromTop(main_dialog_cards, cardView2);

                            int viewAlpha = viewOffset > cardView2.getHeight() ? 255 : (int) (1.0f * viewOffset / cardView2.getHeight() * 255);
                            // Only views carrying a CardViewHolder tag are faded.
                            if (cardView2.getTag() != null) {

                                DialogCardsAdapter.CardViewHolder cardViewHolder = (DialogCardsAdapter.CardViewHolder) cardView2.getTag();

                                int maskAlpha = viewAlpha > 0 ? viewAlpha : 0;

                                cardViewHolder.card_mask.getBackground().setAlpha(maskAlpha);

                                if (AppConfig.DEBUG) {
                                    Log.d(TAG, "viewAlpha " + i + "  " + viewAlpha);
                                }
                            }
                        }
                    }
                } else if ((event.getAction() == MotionEvent.ACTION_UP) || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (cardView != null)
                        touchEndCardPosition = main_dialog_cards.getPositionForView(cardView);
                    // Snap target on release: if the selected card has scrolled up by more than
                    // half its height, the target moves to the next position, capped at the last
                    // one. For a 400-pixel card at offset -250, -250 < -200, so position 3 becomes
                    // 4.
                    int cardScrollX = cardView == null ? 0 : ListViewUtil.getOffsetFromTop(main_dialog_cards, cardView);
                    if (cardView != null && cardScrollX < -cardView.getHeight() / 2) {
                        touchEndCardPosition = (touchEndCardPosition < main_dialog_cards.getCount() - 1) ? touchEndCardPosition + 1 : touchEndCardPosition;
                    }
                    // The record button is disabled while the list reports the end card as
                    // current, and enabled again otherwise.
                    if (isEndCard())
                        getRecordButton().setEnabled(false);
                    else {
                        getRecordButton().setEnabled(true);
                    }
                    // A 10-pixel nudge comes before the snap to the chosen card.
                    main_dialog_cards.smoothScrollBy(0, DISTANCE_THRESHOLD);
                    main_dialog_cards.scrollCardsToPosition(touchEndCardPosition);
                }
                // Returns false so the list still receives the events and scrolls normally.
                return false;
            }
        });

        // After 800 ms the list snaps to card 0. This is skipped if the list is gone or the
        // fragment has been detached.
        hanlderToPlayCurDialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (main_dialog_cards == null || isDetached())
                    return;
                main_dialog_cards.scrollCardsToPosition(0);
            }
        }, 800);
    }

    private void initWordDialog() {
        wordShowDialog = new WordShowDialog(getActivity());
        // The word dialog is attached to the root view and given the video band's height.
        wordShowDialog.attachTo(course_b_root, movieShowHeight);
    }

    private View buildEndCard() {
        endCardView = LayoutInflater.from(getActivity()).inflate(R.layout.course_dialog_card_end, null);
        View endCardViewRoot = endCardView.findViewById(R.id.course_dialog_card_end_root);
        endCardView.findViewById(R.id.end_card_unrecord_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "指引我吧");
                // Jumps to the card of the next item the collector reports as unrecorded. indexOf
                // returns -1 when that item is not in the adapter, and then no scroll happens.
                DialogPlayInfoCollector.DialogPlayInfoItem nextDialogPlayInfoItem = dialogPlayInfoCollector.nextNotRecordVoiceItem();
                int nextDialogIndex = dialogCardsAdapter.dialogItemList.indexOf(nextDialogPlayInfoItem.dialogItem);
                if (nextDialogIndex >= 0) {
                    main_dialog_cards.scrollCardsToPosition(nextDialogIndex);
                }
                if (AppConfig.DEBUG) {
                    Log.d(TAG, "nextDialogIndex:" + nextDialogIndex);
                }
            }
        });
        endCardView.findViewById(R.id.end_card_finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the first screen with showPublishCard set to true.
                Bundle bundle = new Bundle();
                bundle.putBoolean("showPublishCard", true);
                getCourseHost().switchToCoverA(bundle);
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) endCardViewRoot.getLayoutParams();
        // The end card fills the list's height minus its own top and bottom margins, which is why
        // it must be built after layout.
        layoutParams.height = main_dialog_cards.getHeight() - layoutParams.topMargin - layoutParams.bottomMargin;

        return endCardView;
    }


    /**
     * True when the current position is the first footer position. With 10 dialog cards and one
     * footer in a count of 11, position 11 - 1 = 10 is the end card.
     */
    private boolean isEndCard() {
        int totalCount = main_dialog_cards.getCount();
        int finalCount = main_dialog_cards.getFooterViewsCount();
        int cardPosition = main_dialog_cards.getCurrentCardPosition();
        return cardPosition == totalCount - finalCount;
    }

    public Button getRecordButton() {
        return btn_record_voice;
    }

    /**
     * Controller event: on pause, the play indicator and the section name return over the video.
     */
    public void onEventMainThread(IMediaPlayer.PauseEvent pauseEvent) {
        video_indicator.setVisibility(View.VISIBLE);
        course_b_section_name.setVisibility(View.VISIBLE);
    }

    /**
     * On start, the indicator hides and the loading screenshot and section name are removed from
     * view.
     */
    public void onEventMainThread(IMediaPlayer.StartEvent startEvent) {
        video_indicator.setVisibility(View.INVISIBLE);
        video_mask.setVisibility(View.GONE);
        course_b_section_name.setVisibility(View.GONE);
    }

    public void onEventMainThread(IMediaPlayer.PrepareEvent prepareEvent) {

        // Resets the time labels for a newly prepared clip; skipped when the host or its
        // controller is gone.
        if (courseHost == null || courseHost.getMediaController_2() == null)
            return;
        time_current.setText(DateUtil.msToFormatString(0));
        time.setText(DateUtil.msToFormatString((int) courseHost.getMediaController_2().getDuration()));
    }

    /**
     * Feeds the card list from the section's movie clips; only dialog cards come from here, and
     * the end card is a footer.
     */
    public class DialogCardsAdapter extends BaseAdapter {

        /**
         * One flat list across all clips; card positions, getCount and the indexOf lookups used to
         * jump between cards all refer to it.
         */
        private LinkedList<DialogItem> dialogItemList = new LinkedList<DialogItem>();
        private LinkedList<MovieClip> movieClipList = new LinkedList<MovieClip>();

        public void addMovieClip(MovieClip movieClip) {
            movieClipList.add(movieClip);
            dialogItemList.addAll(movieClip.getDialogList().getList());

            notifyDataSetChanged();
        }

        public void clear() {
            movieClipList.clear();
            dialogItemList.clear();
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return dialogItemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the dialogs, such as the end card's, return null, which is why
            // callers check the item before using it.
            return position < dialogItemList.size() ? dialogItemList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Without an activity nothing can be inflated, so the recycled view, possibly null, is
            // handed back unchanged.
            if (getActivity() == null)
                return convertView;

            final DialogItem dialogItem = dialogItemList.get(position);

            CardViewHolder cardViewHolder;

            if (convertView == null) {

                // A new card view gets its holder injected and stored as its tag; the list's touch
                // listener and the scroll callbacks read that tag back.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.course_dialog_card, null);

                cardViewHolder = new CardViewHolder();
                FinalActivity.initInjectedView(cardViewHolder, convertView);
                convertView.setTag(cardViewHolder);


            } else
                cardViewHolder = (CardViewHolder) convertView.getTag();

            if (cardViewHolder != null) {

                cardViewHolder.data = dialogItem;
                // Shows the 1-based position over the dialog count; position 2 of 12 shows 3/12.
                cardViewHolder.progress.setText(new StringBuilder().append(position + 1).append("/").append(getCount()).toString());

                cardViewHolder.playOriginalVoice.setOnClickListener(cardViewHolder);
                cardViewHolder.zhStr = dialogItem.getContent_cn();
                cardViewHolder.enStr = dialogItem.getContent_en();

                // The begin-to-end difference is divided by 10 for display; times of 120 and 155
                // show 3.5.
                float oriTime = dialogItem.getTime_end() - dialogItem.getTime_begin();
                cardViewHolder.ori_time.setText("原句用时" + oriTime / 10 + "秒");

                // The Chinese line is shown only when the global setting allows it, and it is
                // cleared otherwise so recycled views don't keep old text.
                if (GlobalSettings.get().isDisplayChinese()) {
                    cardViewHolder.zh.setText(dialogItem.getContent_cn());
                } else cardViewHolder.zh.setText("");
                // Only the first card shows the top spacer, and recycled views have to be reset in
                // both directions.
                if (position == 0) {
                    cardViewHolder.margintopfix.setVisibility(View.VISIBLE);
                } else cardViewHolder.margintopfix.setVisibility(View.GONE);
                cardViewHolder.slowPlay.setOnClickListener(cardViewHolder);
                cardViewHolder.en.setText(dialogItem.getContent_en().trim(), TextView.BufferType.SPANNABLE);
                cardViewHolder.playRecordVoice.setVisibility(View.VISIBLE);

                // A record file on disk plus a stored length above zero marks the item as
                // recorded, with recordCount set to 1 rather than incremented, and shows that
                // length on the play button; otherwise the button shows zero.
                if (new File(dialogItem.getRecordFilePath()).exists() && dialogItem.getDialog_record_file_length() > 0) {
                    dialogPlayInfoCollector.get(dialogItem).recordCount = 1; //标记已录
                    cardViewHolder.playRecordVoice.setDuration(dialogItem.getDialog_record_file_length());
                } else {
                    cardViewHolder.playRecordVoice.setDuration(0);
                }


                WordPicker.WordPickerOptions options = new WordPicker.WordPickerOptions();
                options.selectedTextColor = Color.RED;
                options.highLightColor = Color.parseColor("#3dafd4");
                options.wordPickListener = new WordPicker.OnWordPickListener() {
                    @Override
                    public void onWordPick(String word, TextView text) {

                        if (NetworkUtil.isNetConnecting()) {
                            // Strips backslashes, ASCII and full-width quotes, colons, commas,
                            // periods, exclamation and question marks, so a tapped world, is
                            // searched as world.
                            String keyWord = word.replaceAll("[\\\\\"‘’“”:：,，.。!！？?]", "");
                            getWordShowDialog().searchAndShow(keyWord, getCourse(), getCourseHost().getDataBundle().getCurrentSection());
                            // The touch that follows closes the dialog. A one-shot listener on the
                            // card list resumes the video only if it was playing when the word was
                            // picked, hides the dialog, removes itself and consumes that touch by
                            // returning true.
                            final boolean isPlayingBeforeShow = getMediaController().isPlaying();
                            if (getMediaController().isPlaying())
                                getMediaController().getSectionMediaPlay().pause();
                            main_dialog_cards.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (isPlayingBeforeShow)
                                        getMediaController().getSectionMediaPlay().start();
                                    getWordShowDialog().hide();
                                    main_dialog_cards.setOnTouchListener(null);
                                    return true;
                                }
                            });
                        } else {
                            Toast.makeText(getActivity(), R.string.word_box_offline_msg, Toast.LENGTH_SHORT).show();
                        }


                    }
                };
                options.highlightMatcher = new WordPicker.IHighlightMatcher() {
                    @Override
                    public boolean match(String word) {
                        // Exact, case-sensitive comparison against the highlight words of the
                        // item's movie clip.
                        for (Word w : ((MovieClip) dialogItem.getMovieClip().get()).getHighLightWords().getList()) {
                            if (w.getWord().equals(word)) return true;
                        }
                        return false;
                    }
                };
                WordPicker.markWordsToPickable(cardViewHolder.en, options);
                // LinkMovementMethod lets the clickable word spans in the English line receive
                // taps.
                cardViewHolder.en.setMovementMethod(LinkMovementMethod.getInstance());
            }

            return convertView;
        }

        /**
         * Per-card state and handlers. It is the click listener for replay and slow play, the
         * record button's touch listener while its card is shown, the action listener of the
         * recording's play button, and a subscriber on the event bus of each recorder it starts.
         */
        public class CardViewHolder implements View.OnClickListener, View.OnTouchListener, AudioPlayButton.OnAudioPlayButtonAction {
            @ViewInject(id = R.id.course_learn_dialog_card_root)
            View card_root;
            /**
             * Item last bound to this view by getView; recycling can replace it.
             */
            DialogItem data;
            @ViewInject(id = R.id.course_dialog_card_zh)
            TextView zh;

            @ViewInject(id = R.id.course_dialog_card_ori_time)
            TextView ori_time;
            @ViewInject(id = R.id.course_dialog_card_replay)
            ImageButton playOriginalVoice;
            @ViewInject(id = R.id.course_dialog_card_slow_play)
            ImageButton slowPlay;
            @ViewInject(id = R.id.course_dialog_card_progress)
            TextView progress;

            @ViewInject(id = R.id.course_dialog_card_en)
            TextView en;
            @ViewInject(id = R.id.course_dialog_card_play_record)
            AudioPlayButton playRecordVoice;
            @ViewInject(id = R.id.course_dialog_card_margintopfix)
            View margintopfix;
            @ViewInject(id = R.id.course_dialog_card_mask)
            View card_mask;


            String enStr;
            String zhStr;


            /**
             * Called when the card becomes current: its mask is cleared, the shared record button
             * is redirected to this holder, and playback of its line is scheduled 500 ms later
             * after cancelling anything still pending.
             */
            public void onShow() {
                card_mask.getBackground().setAlpha(0);
                getRecordButton().setOnTouchListener(this);

                if (data != null) {
                    hanlderToPlayCurDialog.removeCallbacksAndMessages(null);
                    hanlderToPlayCurDialog.postDelayed(taskToPlayCurDialog, 500);
                }
            }

            Runnable taskToPlayCurDialog = new Runnable() {
                @Override
                public void run() {
                    // Gives the play button the pooled prepared player for this item's recording
                    // when the file exists, or null otherwise. It then restores full video volume
                    // and plays this card's line.
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getRecordFilePath()) && new File(data.getRecordFilePath()).exists()
                                && playRecordVoice != null) {
                            playRecordVoice.setAudio(MediaPlayerPool.getPreparedMedia(data.getRecordFilePath()), CardViewHolder.this);
                        } else {
                            playRecordVoice.setAudio(null, CardViewHolder.this);
                        }
                        hanlderToPlayCurDialog.removeCallbacksAndMessages(null);
                        getMediaController().getSectionMediaPlay().setVolume(1, 1);
                        getMediaController().playDialog(data, null, new Runnable() {
                            @Override
                            public void run() {

                                // In the callback, the recording guide opens when RecGuide reports
                                // a first or second showing, and one play is counted for the item.
                                if (RecGuide.isFirstShow()) {
                                    RecGuide recGuide = new RecGuide(getActivity(), R.style.Widget_Midetia_FullScreen);
                                    recGuide.show();
                                } else if (RecGuide.isSecendShow()) {
                                    RecGuide recGuide = new RecGuide(getActivity(), R.style.Widget_Midetia_FullScreen);
                                    recGuide.show();
                                }
                                dialogPlayInfoCollector.get(data).playCount++; //标记已放
                            }
                        });
                    }
                }
            };

            /**
             * Called when leaving the card: its mask goes back to opaque, any active recording is
             * aborted, playback of this item's recording is paused if loaded, and slow play is
             * paused.
             */
            public void onExit() {
                card_mask.getBackground().setAlpha(255);
                if (recorder != null && recorder.isRecording())
                    recorder.abort();

                if (MediaPlayerPool.isFileLoaded(data.getRecordFilePath())) {
                    MediaPlayer preparedVoiceRecord = MediaPlayerPool.getPreparedMedia(data.getRecordFilePath());
                    if (preparedVoiceRecord != null && preparedVoiceRecord.isPlaying())
                        preparedVoiceRecord.pause();
                }
                getMediaController().pauseSlowPlay();
            }

            /**
             * The recorder wrote its file. Only presses longer than MIN_REC_DURATION are kept. The
             * file is copied to this item's record path, the count and the recorder's duration are
             * stored and saved through CoursesLocalCache, and the take is played back.
             */
            public void onEventMainThread(MP3Recorder.FileCreatedEvent fileCreatedEvent) {
                isRecordingOpComplete = true;
                getMediaController().getSectionMediaPlay().pause();

                if ((new Date().getTime() - recStartTime) > MIN_REC_DURATION) {
                    try {
                        FileUtil.copy(new File(fileCreatedEvent.filePath), new File(data.getRecordFilePath()));

                        // The pooled player for this path is released before a prepared one is
                        // requested again, so the button is given a player obtained after the new
                        // copy.
                        MediaPlayerPool.release(data.getRecordFilePath());
                        playRecordVoice.setAudio(MediaPlayerPool.getPreparedMedia(data.getRecordFilePath()), this);

                        dialogPlayInfoCollector.get(data).recordCount++;
                        MediaPlayer preparedVoiceRecord = MediaPlayerPool.getPreparedMedia(data.getRecordFilePath());
                        data.setDialog_record_file_length(recorder.getRecordDuration());
                        new CoursesLocalCache().addOrUpdate(data);

                        playRecordVoice.setDuration(data.getDialog_record_file_length());
                        MobclickAgent.onEventDuration(getActivity(), "卡片录音", dialogPlayInfoCollector.get(data).getMap(), data.getDialog_record_file_length());
                        // Playback of the take runs with the video muted while background audio
                        // and the line's video play. onCompletionListener then replays the
                        // original line and moves on.
                        if (preparedVoiceRecord != null && data.getDialog_record_file_length() > 0) {
                            preparedVoiceRecord.setOnCompletionListener(onCompletionListener);
                            getMediaController().getSectionMediaPlay().setVolume(0, 0);
                            preparedVoiceRecord.start();
                            getMediaController().playDialogBgAudio(data, null, null);
                            getMediaController().playDialog(data, null, new Runnable() {
                                @Override
                                public void run() {
                                    dialogPlayInfoCollector.get(data).playCount++;
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * False from an accepted record start until that recorder's file-created or abort
             * event arrives; onRecordStart refuses a new recording while it is false.
             */
            boolean isRecordingOpComplete = true;

            /**
             * Any abort restores the shown duration and full video volume.
             */
            public void onEventMainThread(MP3Recorder.AbortEvent fileCreatedEvent) {
                isRecordingOpComplete = true;


                playRecordVoice.setDuration(data.getDialog_record_file_length());
                getMediaController().getSectionMediaPlay().pause();
                getMediaController().getSectionMediaPlay().setVolume(1, 1);
                // At or under 500 ms since the press, the toast asks for a longer recording;
                // otherwise it says the recording was cancelled.
                if ((new Date().getTime() - recStartTime) <= MIN_REC_DURATION) {
                    Toast.makeText(getActivity(), R.string.record_alert_need_more_time, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.record_alert_cancel, Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * Play button started the learner's recording: the video is muted and the current line
             * plays with its background audio started, then background audio is paused and a play
             * is counted.
             */
            @Override
            public void onStart() {
                final DialogItem dialogItem = (DialogItem) getItem(main_dialog_cards.getCurrentCardPosition());
                if (dialogItem != null) {
                    if (courseHost != null) {
                        getMediaController().getSectionMediaPlay().setVolume(0, 0);
                        getMediaController().playDialog(dialogItem, new Runnable() {
                            @Override
                            public void run() {
                                getMediaController().playDialogBgAudio(dialogItem, null, null);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                getMediaController().pauseDialogBgAudio();
                                dialogPlayInfoCollector.get(dialogItem).playCount++; //标记已放
                            }
                        });
                    }
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onComplete() {

                // Runs only once a recorder has existed. The pooled player for the current card's
                // file is released and fetched again, and the video is paused and returned to full
                // volume.
                if (recorder != null) {
                    DialogItem dialogItem = (DialogItem) getItem(main_dialog_cards.getCurrentCardPosition());
                    if (dialogItem != null) {
                        getMediaController().getSectionMediaPlay().pause();
                        getMediaController().getSectionMediaPlay().setVolume(1, 1);
                        MediaPlayerPool.release(dialogItem.getRecordFilePath());
                        playRecordVoice.setAudio(MediaPlayerPool.getPreparedMedia(dialogItem.getRecordFilePath()), this);
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // Both buttons act on the list's current card, looked up at click time.
                final DialogItem dialogItem = (DialogItem) getItem(main_dialog_cards.getCurrentCardPosition());
                switch (v.getId()) {
                    case R.id.course_dialog_card_slow_play:
                        getMediaController().getSectionMediaPlay().pause();
                        try {
                            // If slow media is not ready, the error goes to analytics and to
                            // ExceptionUtil instead of escaping the click.
                            getMediaController().slowPlayDialog(dialogItem, null, null);
                        } catch (MECourseMediaController.SlowMediaNotReadyException e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(getActivity(), e);
                            ExceptionUtil.handleException(getActivity(),e);
                        }
                        break;
                    case R.id.course_dialog_card_replay:
                        if (dialogItem != null) {

                            // Replay stops any slow audio first, then plays the line at normal
                            // speed and counts a play.
                            if (getMediaController().getSlowAudio() != null)
                                getMediaController().getSlowAudio().pause();
                            getMediaController().playDialog(dialogItem, null, new Runnable() {
                                @Override
                                public void run() {
                                    dialogPlayInfoCollector.get(dialogItem).playCount++; //标记已放
                                }
                            });
                        }
                        break;
                }

            }


            /**
             * Starts a recording for the current card; returns at once when the current position
             * has no dialog item.
             */
            void onRecordStart() {

                final DialogItem dialogItem = (DialogItem) getItem(main_dialog_cards.getCurrentCardPosition());
                if (dialogItem == null)
                    return;

                if (dialogItem != null && isRecordingOpComplete) {
                    if (recorder != null)
                        recorder.abort();

                    // The new recorder is registered on its own event bus with this holder, so its
                    // FileCreatedEvent and AbortEvent reach the two onEventMainThread methods
                    // above.
                    recorder = new MP3Recorder();
                    recorder.getEventBus().register(this);
                    recorder.start();
                    isRecordingOpComplete = false;

                    recorder.setOnRecordTick(new MP3Recorder.OnRecordTick() {
                        @Override
                        public void tick(long currentTime) {
                            // Each recorder tick shows the elapsed recording time on the play
                            // button.
                            playRecordVoice.setDuration(currentTime);
                            Log.d("playRecordVoice", "currentTime:" + currentTime);
                        }
                    });

                    // The video line plays muted while recording, so the learner can follow along
                    // without the original sound reaching the microphone through the speaker.
                    getMediaController().getSectionMediaPlay().setVolume(0, 0);
                    getMediaController().playDialog(dialogItem, null, new Runnable() {
                        @Override
                        public void run() {
                            dialogPlayInfoCollector.get(dialogItem).playCount++; //标记已放
                        }
                    });
                }
            }


            /**
             * Time of the last accepted record press, from System.currentTimeMillis; starts at 0,
             * so the first press always passes the 500 ms check.
             */
            long recStartTime;

            /**
             * Record button bounds on screen, computed on the first touch and kept for the
             * holder's life.
             */
            Rect recordBtnRect;
            /**
             * Set while the finger is outside the record button or the gesture was cancelled; a
             * release with it set aborts instead of stopping.
             */
            private boolean isApplyAbort;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DialogItem dialogItem = (DialogItem) getItem(main_dialog_cards.getCurrentCardPosition());
                if (dialogItem == null)
                    return false;

                // Screen coordinates are used so the rect can be compared with getRawX and getRawY
                // during moves.
                if (recordBtnRect == null) {
                    int[] local = new int[2];
                    getRecordButton().getLocationOnScreen(local);
                    recordBtnRect = new Rect(local[0], local[1], local[0] + getRecordButton().getWidth(), local[1] + getRecordButton().getHeight());
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (getMediaController() != null && getMediaController().isPlaying())
                        getMediaController().getSectionMediaPlay().pause();
                    // Before recording, both the video and any playback of this card's recording
                    // are paused.
                    StrongMediaPlayer preparedVoiceRecord = MediaPlayerPool.getPreparedMedia(data.getRecordFilePath());
                    if (preparedVoiceRecord != null && preparedVoiceRecord.isPlaying())
                        preparedVoiceRecord.pause();

                    if (AppConfig.DEBUG)
                        Log.e("onTouch", "ACTION_DOWN:" + v.getId());

                    // A new press within 500 ms of the last accepted one aborts a running
                    // recording instead of starting another; otherwise the press is stamped and
                    // recording starts.
                    if ((System.currentTimeMillis() - recStartTime) < MIN_REC_DURATION) {
                        if (recorder.isRecording() && !isRecordingOpComplete) {
                            recorder.abort();
                        }
                    } else {
                        recStartTime = System.currentTimeMillis();
                        isApplyAbort = false;

                        playRecordVoice.setVisibility(View.VISIBLE);
                        onRecordStart();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (AppConfig.DEBUG)
                        Log.e("onTouch", "ACTION_MOVE:" + v.getId());
                    // Sliding off the button arms an abort, and sliding back onto it disarms it.
                    if (!recordBtnRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        isApplyAbort = true;
                        if (AppConfig.DEBUG)
                            Log.e("onTouch", "applyAbort:" + v.getId());
                    } else {
                        isApplyAbort = false;
                        if (AppConfig.DEBUG)
                            Log.e("onTouch", "cancelAbort:" + v.getId());
                    }
                } else if ((event.getAction() == MotionEvent.ACTION_UP)) {
                    if (AppConfig.DEBUG)
                        Log.e("onTouch", "ACTION_UP:" + v.getId());

                    // Release: a press shorter than 500 ms or an armed abort discards the take;
                    // otherwise stop lets the recorder finish its file.
                    if ((System.currentTimeMillis() - recStartTime) < MIN_REC_DURATION || isApplyAbort) {
                        if (recorder.isRecording()) {
                            if (AppConfig.DEBUG)
                                Log.e("onTouch", "abortRecord:" + v.getId());
                            recorder.abort();
                        }
                    } else {
                        if (recorder.isRecording()) {
                            if (AppConfig.DEBUG)
                                Log.e("onTouch", "stopRecord:" + v.getId());
                            recorder.stop();
                        }
                    }

                } else if ((event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    // A cancelled gesture always discards the recording in progress.
                    isApplyAbort = true;
                    if (AppConfig.DEBUG)
                        Log.e("onTouch", "ACTION_CANCEL:" + v.getId());
                    if (recorder != null && recorder.isRecording())
                        recorder.abort();

                }

                // Returns false so the button keeps its normal press handling.
                return false;
            }


            /**
             * Runs when playback of a fresh take ends: background audio stops, the video returns
             * to full volume and the original line plays once more before moving on.
             */
            MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    if (getMediaController() != null && getMediaController().getSectionMediaPlay() != null) {
                        getMediaController().pauseDialogBgAudio();
                        MEMediaPlayer sectionMediaPlay = getMediaController().getSectionMediaPlay();
                        sectionMediaPlay.pause();
                        sectionMediaPlay.setVolume(1, 1);

                        getMediaController().playDialog(data, null, new Runnable() {
                            @Override
                            public void run() {
                                if (main_dialog_cards != null) {
                                    dialogPlayInfoCollector.get(data).playCount++;
                                    // After that play is counted, the next unrecorded item after
                                    // this one is looked up.
                                    DialogPlayInfoCollector.DialogPlayInfoItem nextDialogPlayInfoItem = dialogPlayInfoCollector.nextNotRecordVoiceItem(data);
                                    int nextDialogIndex = dialogCardsAdapter.dialogItemList.indexOf(nextDialogPlayInfoItem.dialogItem);

                                    if (nextDialogIndex >= 0) {
                                        main_dialog_cards.scrollCardsToPosition(nextDialogIndex);
                                    } else {
                                        // When that item is not in the adapter, indexOf gives -1
                                        // and the scroll goes to getCount(), the position right
                                        // after the last dialog card, which is the end card.
                                        main_dialog_cards.scrollCardsToPosition(dialogCardsAdapter.getCount());
                                    }

                                }
                            }
                        });
                    }
                }
            };
        }


    }

    public void onEventMainThread(IMediaPlayer.ProgressUpdateEvent progressEvent) {
        // In slow mode the reported position is scaled by 0.65 for the bar and label; a report of
        // 10000 shows 6500.
        if (getPlaySettings().getPlaySpeed() == PlaySettings.PlaySpeed.Slow) {
            progress.setProgress((int) (progressEvent.arg.intValue() * 0.65f));
            time_current.setText(DateUtil.msToFormatString((int) (progressEvent.arg.intValue() * 0.65f)));

        } else {
            progress.setProgress(progressEvent.arg.intValue());
            time_current.setText(DateUtil.msToFormatString(progressEvent.arg.intValue()));

        }
    }

    public PlaySettings getPlaySettings() {
        // Play settings are kept per course id.
        return PlaySettings.get(getCourse().getId());
    }

    public Course getCourse() {
        return courseHost.getDataBundle().getCourse();
    }

    public Section getSection() {
        return courseHost.getDataBundle().getCurrentSection();
    }


    public WordShowDialog getWordShowDialog() {
        return wordShowDialog;
    }

    @Override
    public void beforeCardScroll(int preCardPosition, int targetCardPosition) {
        // Exits the card being left only when the scroll really changes position.
        View cardView = main_dialog_cards.getViewByCardPosition(preCardPosition);


        if (cardView != null && cardView.getTag() != null && preCardPosition != targetCardPosition) {
            DialogCardsAdapter.CardViewHolder vh = (DialogCardsAdapter.CardViewHolder) cardView.getTag();
            if (vh != null)
                vh.onExit();
        }

        // Near the end the end card is refreshed: with 10 cards, any target from 7 on triggers it.
        if (targetCardPosition >= dialogCardsAdapter.getCount() - 3) {
            int unrecordCount = getCourseHost().getDataBundle().getCurrentSection().getUnrecordCount();


            if (unrecordCount == 0) {//没有未录
                // With nothing unrecorded, the section's progress is synced as done and the
                // finished part is shown; otherwise the unrecorded part shows the count.
                ProgressSync progressSync = new ProgressSync();
                CourseDataBundle courseDataBundle = courseHost.getDataBundle();
                int courseId = courseDataBundle.getCourse().getId();
                int sectionId = courseDataBundle.getCurrentSection().getId();
                progressSync.sync(courseId, sectionId, true);


                endCardView.findViewById(R.id.end_card_part_finish).setVisibility(View.VISIBLE);
                endCardView.findViewById(R.id.end_card_part_unrecord).setVisibility(View.GONE);

            } else {
                endCardView.findViewById(R.id.end_card_part_finish).setVisibility(View.GONE);
                endCardView.findViewById(R.id.end_card_part_unrecord).setVisibility(View.VISIBLE);
                ((TextView) endCardView.findViewById(R.id.end_card_unrecord_count)).setText("" + unrecordCount);
            }
        }
    }

    @Override
    public void onCardScrollOver(int preCardPosition, int targetCardPosition) {
        // The target card's holder takes over the record button and schedules its line, and the
        // switch is logged to analytics.
        View cardView = main_dialog_cards.getViewByCardPosition(targetCardPosition);
        if (cardView != null && cardView.getTag() != null) {
            DialogCardsAdapter.CardViewHolder vh = (DialogCardsAdapter.CardViewHolder) cardView.getTag();
            if (vh != null) {
                vh.onShow();
                MobclickAgent.onEvent(getActivity(), "切换卡片");
            }
        }
    }
}
