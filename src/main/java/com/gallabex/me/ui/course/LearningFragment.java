/*
 * Shows a section's dialog lines as a scrolling stack of cards over the course video. The learner
 * can replay, slow-play, record and score the lines of the role they play, and the fragment counts
 * how many of those lines are recorded. The host CourseActivity first calls init to hand over the
 * section data; the cards are built then, or after onCreateView inflates the layout if that comes
 * later. The host then calls bind to choose the playing role, which refreshes the cards, counters
 * and video click handling. Scroll callbacks pass the record button and the delayed autoplay to
 * the CardViewHolder now on top. Each take is stored at its line's record path with a score JSON
 * file beside it, and scores are cached by dialog id.
 */
package com.gallabex.me.ui.course;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dao.DialogItem;
import com.gallabex.me.dao.MofunshowRole;
import com.gallabex.me.dao.MovieClip;
import com.gallabex.me.dao.Word;
import com.gallabex.me.dto.SectionDetailDTO;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.media.MECourseMediaController;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.entities.parser.EntityParser;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioPlayButton;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.RecordingMask;
import com.gallabex.me.widget.WordPicker;
import com.midetia.utils.FileUtil;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import score.midetia.pachira.Result;
import score.midetia.pachira.ScoreExecute;

/**
 * Receives the card list's scroll callbacks, so the card that settles at the top becomes the
 * active one.
 */
public class LearningFragment extends Fragment implements CardsListView.OnCardScrollListener {
    private static final String TAG = "CourseBFragment";
    @ViewInject(id = R.id.course_b_dialog_cards)
    public CardsListView main_dialog_cards;

    @ViewInject(id = R.id.course_b_dialog_cards_wrapper)
    FrameLayout dialog_cards_wrapper;

    /**
     * Set by init. Its movieClips drive the adapter, the counts of unrecorded lines and, from the
     * first clip only, the highlighted words and the timings the video play button uses.
     */
    public SectionDetailDTO mSectionDetailDTO;

    @ViewInject(id = R.id.course_b_btn_record_voice)
    public Button btn_record_voice;

    /**
     * Both set by bind. mPlayingRoleId stays 0 until then, and getUnplayingRole treats 0 as no
     * role chosen.
     */
    UserInfo mPartnerInfo;
    int mPlayingRoleId;
    @ViewInject(id = R.id.complete_count)  TextView mCompleteCount;
    @ViewInject(id = R.id.complete)  TextView mComplete;

    @ViewInject(id = R.id.preview_dub)
    private TextView mPreviewDub;

    private CourseActivity courseHost;
    public View viewRoot;

    private RecordingMask.LoadingMask videoLoadingMask;

    @ViewInject(id = R.id.course_b_root)
    public ViewGroup course_b_root;

    /**
     * Per-line play and record counters: lines are registered in initCards, and the card holders
     * raise the counts as lines are played and recorded.
     */
    DialogPlayInfoCollector dialogPlayInfoCollector = new DialogPlayInfoCollector();
    /**
     * Whether the record button was enabled when a scroll began. It is ORed in onItemScrollStart
     * so that repeated starts in one gesture keep an earlier true, and onItemScrollAbort restores
     * the button from it.
     */
    private boolean mIsEnableBeforeScrollStart;
    /**
     * The position and holder that settled at the top after the last finished scroll. onExit is
     * called on this holder when a new scroll heads elsewhere, and the video play button replays
     * its line.
     */
    private int mPreCardPos;
    private CardViewHolder mPreCardViewHolder;
    /**
     * Holds at most one pending play of the current line. It is cleared on pause, on touch down in
     * the list and on bind, so a stale line does not start late.
     */
    Handler hanlderToPlayCurDialog = new Handler();
    @ViewInject(click = "back_to_a", id = R.id.exit)
    TextView mExit;
    /**
     * True between bind and unbind. onResume re-installs the video click listeners only while it
     * is set.
     */
    private boolean mHasBinded;

    /**
     * Wired through the ViewInject click attribute on mExit. Playback is stopped before the host
     * switches to the course info card.
     */
    public void back_to_a(View v) {
        unbind();
        if (courseHost != null) {
            courseHost.showCourseInfoCard();
        }
    }

    /**
     * mHasBinded is cleared in every case, but the player reset runs only when a section player
     * exists. Setting the end position to 0 stops the video play button from resuming inside a
     * line, because that resume needs an end position above 0.
     */
    private void unbind() {
        mHasBinded = false;
        if (getSectionMediaPlay()!=null) {
            getSectionMediaPlay().setPlaybackSpeed(1.0f);
            getSectionMediaPlay().pause();
            getMediaController().sectionMediaPlayControl.setEndPosition(0);
            getMediaController().pauseDialogBgAudio();

            getMediaController().pauseSlowPlay();
        }
    }

    public CourseActivity getCourseHost() {
        return courseHost;
    }

    /**
     * The inflated view is kept in viewRoot and reused when the fragment's view is created again.
     * It is first detached from its old parent, because a view can have only one parent. Field
     * injection must run before init(), which reads the injected views.
     */
    @DebugLog
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = null;
        if (viewRoot != null) {
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (null != parent) {
                parent.removeView(viewRoot);
            }
            ret = viewRoot;
        } else {
            viewRoot = inflater.inflate(R.layout.course_b, null);
            FinalActivity.initInjectedView(this, viewRoot);
            // Set only when init(CourseActivity, SectionDetailDTO) ran before any view existed.
            if (isNeedInitAfterCreateView) {
                init();
            }
            ret = viewRoot;
        }
        return ret;
    }

    @DebugLog
    @Override
    public void onResume() {
        super.onResume();
        // Listeners are restored only after bind, because they depend on the host's controller
        // views and the chosen role.
        if (mHasBinded) {
            initVideoClickEvent();
        }
    }

    @Override
    public void onPause() {
        // Drops a pending autoplay so a line does not start while the fragment is paused.
        hanlderToPlayCurDialog.removeCallbacksAndMessages(null);
        super.onPause();
    }

    boolean isNeedInitAfterCreateView = false;

    /**
     * Host and data are stored first because init() reads both. Without a view yet, the work is
     * deferred to onCreateView.
     */
    @DebugLog
    public void init(CourseActivity courseActivity, SectionDetailDTO sectionDetailDTO) {
        this.courseHost = courseActivity;
        this.mSectionDetailDTO = sectionDetailDTO;
        if (viewRoot == null) {
            // onCreateView is not called, will init in onCreateView
            isNeedInitAfterCreateView = true;
        } else {
            init();
        }
    }

    /**
     * Cards must come first: the bottom view's listeners use dialogCardsAdapter.
     */
    private void init() {
        initCards();
        initBottomView();
    }

    /**
     * Replaces the handlers on the host's video surface and play control, using the first clip's
     * timings. With no clips, nothing is installed.
     */
    private void initVideoClickEvent() {
        if (mSectionDetailDTO.movieClips.size() == 0) {
            // no movie clip found
            return;
        }

        final MovieClip mc = mSectionDetailDTO.movieClips.get(0);
        // Play button logic: if the video is playing it is paused. If it is stopped inside the
        // current line, it resumes only when an end position is set. Otherwise the top card's
        // onShow replays the line after its delay. Example: a line spanning 12000 to 15000 in the
        // clip, with the position at 13500 and an end position set, resumes; at 16000 it falls
        // through to onShow.
        View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean resultHasHandled = false;
                // A do-while(false) used as a breakable block: each break leaves resultHasHandled
                // false unless it was set just before.
                do {
                    DialogItem dialogItem = getCurrentDialogItem();
                    if (null == dialogItem) {
                        break;
                    }
                    if (getMediaController() == null) {
                        break;
                    }
                    MediaPlayerCompat mplayer = getMediaController().getSectionMediaPlay();
                    if (mplayer == null) {
                        break;
                    }
                    if (mplayer.isPlaying()) {
                        mplayer.pause();
                        resultHasHandled = true;
                        break;
                    }
                    long curPosition = mplayer.getCurrentPosition();
                    if (curPosition <= dialogItem.getRealEndTimeInMovieClip(mc)
                        && curPosition > dialogItem.getRealBeginTimeInMovieClip(mc))
                    {
                        if (getMediaController().sectionMediaPlayControl.getEndPosition() > 0) {
                            mplayer.start();
                            resultHasHandled = true;
                            break;
                        }
                    }
                } while (false);
                if (!resultHasHandled) {
                    if (main_dialog_cards != null) {
                        if (mPreCardViewHolder != null) {
                            mPreCardViewHolder.onShow();
                        }
                    }
                }
            }
        };

        // A tap on the video surface only toggles the controller's visibility.
        getCourseHost().video_surface_wrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (getCourseHost().mVideoControllerView.isShown()) {
                    getCourseHost().mVideoControllerView.hide();
                } else {
                    getCourseHost().mVideoControllerView.show();
                }

            }
        });
        getCourseHost().mVideoControllerView.mVideoControllerPlayController.setOnClickListener(onClickListenerPlay);
    }

    /**
     * Null until init has supplied the host; callers check for this.
     */
    public MECourseMediaController getMediaController() {
        return courseHost != null ? courseHost.getMediaController_2() : null;
    }

    public MediaPlayerCompat getSectionMediaPlay() {
        return getMediaController() != null ? getMediaController().getSectionMediaPlay() : null;
    }

    /**
     * Flattens the section into one list of lines. Each clip's lines are sorted by begin time and
     * appended after those of the clips added before it, so clips are not interleaved. Example:
     * clip A with begins 30 and 10, then clip B with 5, gives 10, 30, 5.
     */
    public class DialogCardsAdapter extends BaseAdapter {
        LinkedList<DialogItem> dialogItemList = new LinkedList<DialogItem>();
        private LinkedList<MovieClip> movieClipList = new LinkedList<MovieClip>();

        public void addMovieClip(MovieClip movieClip) {
            movieClipList.add(movieClip);
            DialogItem[] dialogArray = new DialogItem[movieClip.dialog_list.size()];
            movieClip.dialog_list.toArray(dialogArray);

            // Ascending order of getTime_begin, computed as the difference of the two begin
            // values.
            Arrays.sort(dialogArray, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return ((DialogItem) lhs).getTime_begin() - ((DialogItem) rhs).getTime_begin();
                }
            });
            for (DialogItem di : dialogArray) {
                dialogItemList.add(di);
            }

            notifyDataSetChanged();
        }

        /**
         * Invalidates rather than just notifying a change, since the whole list is gone.
         */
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
            return position < dialogItemList.size() ? dialogItemList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every card reports id 0, so ids cannot tell cards apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // While detached there is no context to inflate from, so the recycled view (possibly
            // null) is returned as is.
            if (getActivity() == null) {
                // fragment is not attached
                return convertView;
            }
            final DialogItem dialogItem = dialogItemList.get(position);

            CardViewHolder cardViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.course_dialog_card, parent, false);
                // The holder is created once per recycled view. Its data and position are
                // overwritten on every bind below.
                cardViewHolder = new CardViewHolder(LearningFragment.this, main_dialog_cards, position);
                FinalActivity.initInjectedView(cardViewHolder, convertView);
                convertView.setTag(cardViewHolder);
            } else {
                cardViewHolder = (CardViewHolder) convertView.getTag();
            }
            // Only the last card gets a spacer as tall as the list, so that it too can scroll up
            // to the top slot. Recycled views are reset to 0.
            if (position == getCount() - 1) {
                convertView.findViewById(R.id.endcard_fix).getLayoutParams().height = main_dialog_cards.getHeight();

            } else {
                convertView.findViewById(R.id.endcard_fix).getLayoutParams().height = 0;

            }
            if (cardViewHolder == null) {
                return convertView;
            }
            cardViewHolder.data = dialogItem;
            cardViewHolder.position = position;

            // Shows a 1-based counter, e.g. "3/12" for position 2 of 12 lines.
            cardViewHolder.progress.setText((position + 1) + "/" + getCount());

            cardViewHolder.playOriginalVoice.setOnClickListener(cardViewHolder);

            cardViewHolder.zhStr = dialogItem.getContent_cn();
            cardViewHolder.enStr = dialogItem.getContent_en();


            // Float division by 10. Example: begin 120 and end 155 give 35, shown as 3.5.
            float oriTime = dialogItem.getTime_end() - dialogItem.getTime_begin();
            cardViewHolder.ori_time.setText("原句用时" + oriTime / 10 + "秒");

            if (GlobalSettings.get().isDisplayChinese()) {
                cardViewHolder.zh.setText(dialogItem.getContent_cn());
            } else {
                cardViewHolder.zh.setText("");
            }

            if (position == 0) {
                cardViewHolder.margintopfix.setVisibility(View.VISIBLE);
            } else {
                cardViewHolder.margintopfix.setVisibility(View.GONE);
            }

            cardViewHolder.slowPlay.setOnClickListener(cardViewHolder);

            cardViewHolder.en.setText(dialogItem.getContent_en().trim(), TextView.BufferType.SPANNABLE);

            // Each bind reads the cached or stored score. The icon shows only for the playing
            // role's lines, and is hidden when HomeActivity.SYSTEM_INIT_SCORE is -1 or -4.
            cardViewHolder.score_level.setImageResource(getLevelResource(getScore(cardViewHolder.data)));
            if (!cardViewHolder.data.isBelongToRole(mPlayingRoleId)) {
                cardViewHolder.score_level.setVisibility(View.GONE);
            } else {
                cardViewHolder.score_level.setVisibility(View.VISIBLE);
                if (HomeActivity.SYSTEM_INIT_SCORE == -1 || HomeActivity.SYSTEM_INIT_SCORE == -4) {
                    cardViewHolder.score_level.setVisibility(View.GONE);
                } else {
                    cardViewHolder.score_level.setVisibility(View.VISIBLE);
                }
            }
            // Cleared on every bind so a recycled card does not keep another line's marks.
            cardViewHolder.score_degree_perfect.setVisibility(View.INVISIBLE);
            cardViewHolder.score_degree_again.setVisibility(View.INVISIBLE);
            cardViewHolder.score_degree_great.setVisibility(View.INVISIBLE);

            cardViewHolder.playRecordVoice.setVisibility(View.VISIBLE);

            File recordFile = new File(dialogItem.getRecordFilePath());


            // An existing file marks the line as recorded in the collector. Example: a 441000-byte
            // file gives a duration of 5000 ms.
            if (recordFile.exists()) {
                dialogPlayInfoCollector.get(dialogItem).recordCount = 1;
                // 88200 bytes per second of recorded audio
                long duration = recordFile.length() * 1000L / 88200L;
                cardViewHolder.playRecordVoice.setDuration(duration);
            } else {
                cardViewHolder.playRecordVoice.setDuration(0);
            }

            WordPicker.WordPickerOptions uiOptions = new WordPicker.WordPickerOptions();
            uiOptions.selectedTextColor = Color.RED;
            uiOptions.highLightColor = Color.parseColor("#3dafd4");

            uiOptions.wordPickListener = new WordPicker.OnWordPickListener() {
                @Override
                public void onWordPick(String word, TextView targetTV) {
                    if (!NetworkUtil.isNetConnecting()) {
                        Toast.makeText(getActivity(), R.string.word_box_offline_msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    WordShowDialog wordShowDialog = new WordShowDialog(getActivity(), getCourseHost().getVideoHeight());

                    word = word.replaceAll("[\\\\\"‘’“”:：,，.。!！？?]", "");
                    wordShowDialog.show(word, LearningFragment.this.getCourse(), LearningFragment.this.getCourseHost().getCurrentSection());
                    final boolean isPlayingBeforeShow = getMediaController() != null && getMediaController().isPlaying();
                    if (getMediaController() != null && getMediaController().isPlaying()) {
                        getMediaController().getSectionMediaPlay().pause();
                    }
                    main_dialog_cards.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            if (isPlayingBeforeShow) {
                                getMediaController().getSectionMediaPlay().start();
                            }
                            main_dialog_cards.setOnTouchListener(null);
                            return true;
                        }
                    });

                }
            };

            // An exact, case-sensitive match against the first clip's highlight words, which are
            // loaded again for every token checked.
            uiOptions.highlightMatcher = new WordPicker.IHighlightMatcher() {
                @Override
                public boolean match(String targetString) {
                    for (Word w : mSectionDetailDTO.movieClips.get(0).highLightWords.load()) {
                        if (w.getWord().equals(targetString)) {
                            return true;
                        }
                    }
                    return false;
                }
            };

            WordPicker.markWordsToPickable(cardViewHolder.en, uiOptions);
            cardViewHolder.en.setMovementMethod(LinkMovementMethod.getInstance());


            // Must run after data is set for this position, since the role split depends on it.
            cardViewHolder.initForRole();

            return convertView;
        }

    }

    /**
     * Null until initCards; getCurrentDialogItem relies on this.
     */
    DialogCardsAdapter dialogCardsAdapter;

    /**
     * For each clip, adds its lines to the adapter, registers them with the collector, and
     * preloads scores that already exist on disk into scoreHashMap.
     */
    private void initCards() {
        dialogCardsAdapter = new DialogCardsAdapter();

        ToastUtils.showWhenDebug("initCards movieClips:" + mSectionDetailDTO.movieClips.size(), Toast.LENGTH_SHORT);
        for (MovieClip mv : mSectionDetailDTO.movieClips) {
            dialogCardsAdapter.addMovieClip(mv);
            dialogPlayInfoCollector.addList(mv.dialog_list);

            for (DialogItem di :mv.dialog_list) {
                if (getScoreEntity(di) != null) {
                    saveScore(di.getDialog_id(), getScoreEntity(di));
                }
            }

            if (AppConfig.DEBUG) {
                Log.d(TAG, "dialog_list:" + mv.dialog_list.size());
            }
            ToastUtils.showWhenDebug("initCards dialog_list:" + mv.dialog_list.size(), Toast.LENGTH_SHORT);
        }

        main_dialog_cards.setAdapter(dialogCardsAdapter);
        main_dialog_cards.setOnCardScrollListener(this);
        // Touch down pauses the video and cancels any pending autoplay. Move fades each card's
        // mask. Returning false lets the list still handle the touch.
        main_dialog_cards.setOnListViewTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getMediaController() != null && getMediaController().getSectionMediaPlay()!=null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        getMediaController().getSectionMediaPlay().pause();
                        hanlderToPlayCurDialog.removeCallbacksAndMessages(null);

                    }else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // fade each card's mask by its offset from the top
                        int childCount = main_dialog_cards.getChildCount();

                        for (int j = 0; j < childCount; j++) {
                            int viewAlpha = 0;
                            View v2 = main_dialog_cards.getChildAt(j);
                            if (v2 == null) {
                                if (AppConfig.DEBUG) Log.d(TAG, "cardView " + j + " is null");
                            } else {
                                // The alpha grows with the distance from the top. Example: with
                                // height 300, a top offset of -150 or 150 gives 127. Offsets
                                // beyond a full height give 255, and 0 gives 0, so the card at the
                                // top is unmasked.
                                int topOffset = ListViewUtil.getOffsetFromTop(main_dialog_cards, v2);
                                if (topOffset < v2.getHeight() * -1) {
                                    viewAlpha = 255;
                                } else if (topOffset > v2.getHeight()) {
                                    viewAlpha = 255;
                                } else if (topOffset > v2.getHeight() * -1 && topOffset < 0) {
                                    viewAlpha = (int) ((topOffset == 0 ? 0 : topOffset * 255f * -1 / v2.getHeight()));
                                } else {
                                    viewAlpha = (int) ((topOffset == 0 ? 0 : topOffset * 255f / v2.getHeight()));
                                }
                                if (v2.getTag() != null) {
                                    CardViewHolder cardViewHolder = (CardViewHolder) v2.getTag();
                                    cardViewHolder.card_mask.getBackground().setAlpha(viewAlpha);
                                    if (AppConfig.DEBUG) {
                                        Log.d(TAG, "viewAlpha " + j + "  " +
                                                "" + viewAlpha + "  " + topOffset);
                                    }

                                }
                            }
                        }
                    }
                }
                return false;
            }
        });

    }


    /**
     * The two counter views step to the next line still to record; the preview view leaves for
     * publishing.
     */
    private void initBottomView() {

        mCompleteCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"指引我吧");
                // indexOf returns -1 when the item's line is not in the adapter, and then no
                // scroll happens.
                DialogPlayInfoCollector.DialogPlayInfoItem nextInfo = dialogPlayInfoCollector.nextNotRecordVoiceItem();
                int nextDialogIndex = dialogCardsAdapter.dialogItemList.indexOf(nextInfo.dialogItem);
                if (nextDialogIndex >= 0) {
                    main_dialog_cards.scrollCardsToPosition(nextDialogIndex);
                }
                if (AppConfig.DEBUG) {
                    Log.d(TAG, "nextDialogIndex:" + nextDialogIndex);
                }
            }
        });

        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompleteCount.performClick();
            }
        });

        // Playback is stopped before the host shows the publish card.
        mPreviewDub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbind();
                courseHost.showPublishCard();
            }
        });
    }

    /**
     * Shows recorded over needed lines for the playing role. When the collector's unrecorded count
     * equals its total, the count is taken from the record files on disk instead. Example: 6
     * needed and 2 unrecorded show "4/6". At 0 unrecorded, the counters are hidden and preview is
     * offered.
     */
    void updateRecordedCount() {

        int unrecCount = dialogPlayInfoCollector.getUnrecordedCount();
        int needRecCount = dialogPlayInfoCollector.getNeedRecCount();
        if (unrecCount == needRecCount) {
            unrecCount = getUnrecordCount(mPlayingRoleId);
        }
        mCompleteCount.setText((needRecCount - unrecCount) + "/" + needRecCount);
        if (unrecCount == 0) {
            mComplete.setSelected(true);
            mCompleteCount.setVisibility(View.GONE);
            mComplete.setVisibility(View.GONE);
            mPreviewDub.setVisibility(View.VISIBLE);
        } else {
            mComplete.setSelected(false);
            mCompleteCount.setVisibility(View.VISIBLE);
            mComplete.setVisibility(View.VISIBLE);
            mPreviewDub.setVisibility(View.GONE);
        }
    }

    public Button getRecordButton() {
        return btn_record_voice;
    }

    public Course getCourse() {
        return courseHost.getCourse();
    }

    /**
     * Returns the first role whose id differs from the playing one. Returns null when no role is
     * chosen, when there are no roles, or when every role matches.
     */
    MofunshowRole getUnplayingRole() {
        if (mSectionDetailDTO != null
                && mPlayingRoleId != 0) {
            if (mSectionDetailDTO.roles != null) {
                for (MofunshowRole r : mSectionDetailDTO.roles) {
                    if (r.getId() != mPlayingRoleId) {
                        return r;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Counts the role's lines across all clips that have no file at their record path.
     */
    public int getUnrecordCount(int roleId) {
        int unrecCount = 0;
        for (MovieClip mv : mSectionDetailDTO.movieClips) {
            for (DialogItem dialogItem : mv.dialog_list) {
                if (dialogItem.isBelongToRole(roleId)) {
                    File f = new File(dialogItem.getRecordFilePath());
                    if (!f.exists()) {
                        unrecCount++;
                    }
                }
            }
        }
        return unrecCount;
    }

    /**
     * Static, so all holders share one recorder and at most one take runs at a time.
     * startRecording aborts any running take before replacing it.
     */
    static WAVRecorder recorder;

    /**
     * Milliseconds. Shorter holds are aborted in CardViewHolder.onTouch.
     */
    int MIN_REC_DURATION = 500;

    public WordShowDialog getWordShowDialog() {
        return courseHost.getWordShowDialog();
    }

    /**
     * The button is disabled while cards move. The old top card is told to exit only if the scroll
     * targets another position.
     */
    @Override
    public void onItemScrollStart(int nearestScrollPos) {
        mIsEnableBeforeScrollStart = mIsEnableBeforeScrollStart || getRecordButton().isEnabled();
        getRecordButton().setEnabled(false);
        if (mPreCardPos != nearestScrollPos) {
            if (null != mPreCardViewHolder) {
                mPreCardViewHolder.onExit();
            }
        }
    }

    /**
     * The holder now on top takes the record button and schedules its line, and an analytics event
     * is sent. The saved position lets the next scroll start decide whether to call onExit.
     */
    @Override
    public void onItemScrollOver(int scrollPos) {
        View view = main_dialog_cards.getViewByPosition(scrollPos);
        if (view != null && view.getTag() != null) {
            CardViewHolder vh = (CardViewHolder) view.getTag();
            if (vh != null) {
                mPreCardViewHolder = vh;
                vh.onShow();
                MobclickAgent.onEvent(getActivity(),"切换卡片");
            }
        }
        mPreCardPos = scrollPos;
        mIsEnableBeforeScrollStart = false;
    }

    @Override
    public void onItemScrollAbort(int scrollPos) {
        // restore the record button state from before the scroll
        getRecordButton().setEnabled(mIsEnableBeforeScrollStart);
        // Reset so the next gesture records the button state afresh.
        mIsEnableBeforeScrollStart = false;
    }

    /**
     * The role is stored before notifyDataSetChanged, because getView reads mPlayingRoleId for
     * scores and controls. The collector gets the role before the counts are read. Any pending
     * autoplay is dropped before scrolling back to the first card.
     */
    public void bind(int roleId, UserInfo partnerInfo) {
        mHasBinded = true;
        mPartnerInfo = partnerInfo;
        mPlayingRoleId = roleId;
        dialogPlayInfoCollector.setPlayingRoleId(mPlayingRoleId);
        dialogCardsAdapter.notifyDataSetChanged();
        updateRecordedCount();
        initVideoClickEvent();
        if (main_dialog_cards != null) {
            hanlderToPlayCurDialog.removeCallbacksAndMessages(null);
            main_dialog_cards.scrollCardsToPosition(0);
        }
    }


    /**
     * The list's selected item, cast to a line. Null before initCards.
     */
    public DialogItem getCurrentDialogItem() {
        return dialogCardsAdapter == null ? null : (DialogItem) main_dialog_cards.getSelectedItem();
    }


    /**
     * Maps levels 0 to 10 to their images. Any other value keeps the level 0 image.
     */
    public int getLevelResource(int level) {
        int resource = R.drawable.pic_learning_singlescores_0;
        switch (level) {
            case 0:
                resource = R.drawable.pic_learning_singlescores_0;
                break;
            case 1:
                resource = R.drawable.pic_learning_singlescores_1;
                break;
            case 2:
                resource = R.drawable.pic_learning_singlescores_2;
                break;
            case 3:
                resource = R.drawable.pic_learning_singlescores_3;
                break;
            case 4:
                resource = R.drawable.pic_learning_singlescores_4;
                break;
            case 5:
                resource = R.drawable.pic_learning_singlescores_5;
                break;
            case 6:
                resource = R.drawable.pic_learning_singlescores_6;
                break;
            case 7:
                resource = R.drawable.pic_learning_singlescores_7;
                break;
            case 8:
                resource = R.drawable.pic_learning_singlescores_8;
                break;
            case 9:
                resource = R.drawable.pic_learning_singlescores_9;
                break;
            case 10:
                resource = R.drawable.pic_learning_singlescores_10;
                break;
        }
        return resource;
    }

    //保存评测分数
    public void saveScore(int dialog, Result result) {
        scoreHashMap.put(dialog, result);
    }

    /**
     * 获取评测的分数
     */
    public Result getScoreEntity(DialogItem dialogItem) {
        String json_content = null;
        Result result = null;
        try {
            json_content = FileUtil.readJsonFile(dialogItem.getRecordFilePath().replace("wav", "score"));
            EntityParser<Result> parser = new EntityParser<>();
            result = parser.fromJson(json_content, Result.class);
        } catch (Exception e) {
        }
        return result;
    }

    HashMap<Integer, Result> scoreHashMap = new HashMap<>();

    /**
     * 获取评测的分数
     */
    public int getScore(DialogItem dialogItem) {
        String json_content = null;
        int resultLevel = 0;
        Result result = null;
        if (scoreHashMap.get(dialogItem.getDialog_id()) == null) {
            if (!new File(dialogItem.getRecordFilePath().replace("wav", "score")).exists()) {
                return resultLevel;
            }
            try {
                json_content = FileUtil.readJsonFile(dialogItem.getRecordFilePath().replace("wav", "score"));
                EntityParser<Result> parser = new EntityParser<>();
                result = parser.fromJson(json_content, Result.class);
            } catch (Exception e) {
                e.printStackTrace();
                return resultLevel;
            }
        } else {
            result = scoreHashMap.get(dialogItem.getDialog_id());
        }
        if (result != null) {
            resultLevel = ScoreExecute.getResultLevel(result);
        }

        return resultLevel;
    }

    /**
     * Returns the live map, so changes by callers affect later score lookups.
     */
    public HashMap<Integer, Result> getScoreHashMap() {
        return scoreHashMap;
    }


    /**
     * One card of the list, its views bound by FinalActivity from course_dialog_card. It drives the
     * card's buttons: the line played again, slowed, the record button held to take the line (the
     * take is scored and played back, then the next line to take comes), and the take played.
     */
    public static class CardViewHolder implements View.OnClickListener, View.OnTouchListener, AudioPlayButton.OnAudioPlayButtonAction {
        /**
         * host and cards stay fixed for the holder's life. position and data are reassigned each
         * time the adapter binds the view.
         */
        final LearningFragment host;
        final CardsListView cards;
        int position;
        DialogItem data;
        String enStr;
        String zhStr;
        @ViewInject(id = R.id.course_dialog_card_progress)
        TextView progress;
        @ViewInject(id = R.id.course_dialog_card_en)
        TextView en;
        @ViewInject(id = R.id.course_dialog_card_zh)
        TextView zh;
        @ViewInject(id = R.id.course_dialog_card_ori_time)
        TextView ori_time;
        @ViewInject(id = R.id.course_dialog_card_replay)
        ImageButton playOriginalVoice;
        @ViewInject(id = R.id.course_dialog_card_slow_play)
        ImageButton slowPlay;
        @ViewInject(id = R.id.course_dialog_card_play_record)
        AudioPlayButton playRecordVoice;
        @ViewInject(id = R.id.course_dialog_card_margintopfix)
        View margintopfix;
        @ViewInject(id = R.id.course_dialog_card_mask)
        View card_mask;
        @ViewInject(id = R.id.score_level)
        ImageView score_level;
        @ViewInject(id = R.id.score_degree_perfect)
        ImageView score_degree_perfect;
        @ViewInject(id = R.id.score_degree_great)
        ImageView score_degree_great;
        @ViewInject(id = R.id.score_degree_again)
        ImageView score_degree_again;
        @ViewInject(id = R.id.card_ops_playing_role)
        View mCardOpsPlayingRole;
        @ViewInject(id = R.id.card_ops_unplaying_role)
        View mCardOpsUnplayingRole;
        @ViewInject(id = R.id.role_photo)
        ImageView mRolePhoto;
        @ViewInject(id = R.id.origin_video)
        TextView mOriginVideo;

        long recStartTime;
        /**
         * Set while the finger is outside the record button, meaning the take should be dropped on
         * release.
         */
        boolean isApplyAbort;
        /** The hold was let go before MIN_REC_DURATION (read when the recorder reports the abort). */
        boolean isTooShort;
        /**
         * The record button's screen bounds, cached on the first touch.
         */
        Rect recordBtnRect;

        public CardViewHolder(LearningFragment host, CardsListView cards, int position) {
            this.host = host;
            this.cards = cards;
            this.position = position;
        }

        /**
         * The playing role's lines can be taken; another role's line shows that role (or the
         * partner who took it) and plays as the film has it.
         */
        void initForRole() {
            // The recorded take, if any, is attached to the play button for this line. It reports
            // back through onStart and onComplete.
            card_mask.setVisibility(View.VISIBLE);
            playRecordVoice.setListener(this);
            playRecordVoice.setDelayAudio(data.getRecordFilePath());
            playRecordVoice.setOnClickListener(this);
            if (data.isBelongToRole(host.mPlayingRoleId)) {
                mCardOpsPlayingRole.setVisibility(View.VISIBLE);
                mCardOpsUnplayingRole.setVisibility(View.GONE);
            } else {
                mCardOpsPlayingRole.setVisibility(View.GONE);
                mCardOpsUnplayingRole.setVisibility(View.VISIBLE);
                MofunshowRole role = host.getUnplayingRole();
                // For another role's line, the partner's name and 130x130 photo win over the
                // role's own name and 160x160 thumbnail. With neither, the name is left as is.
                String photo = role == null ? null : GsonHelper.getAsString(role.thumbnail, "160x160");
                if (host.mPartnerInfo != null) {
                    mOriginVideo.setText(host.mPartnerInfo.getName());
                    photo = host.mPartnerInfo.getPhotoMap().get("130x130");
                } else if (role != null) {
                    mOriginVideo.setText(role.getRole_name());
                }
                if (!TextUtils.isEmpty(photo)) {
                    PicassoEx.with(host.getActivity()).load(photo).into(mRolePhoto);
                }
            }
        }

        /** The card has come to the top: it takes the record button and plays its line. */
        public void onShow() {
            // The record button is enabled only for the playing role's lines. The line's replay is
            // queued 500 ms later, replacing any queued one.
            card_mask.getBackground().setAlpha(0);
            host.getRecordButton().setOnTouchListener(this);
            host.getRecordButton().setEnabled(data.isBelongToRole(host.mPlayingRoleId));
            host.hanlderToPlayCurDialog.removeCallbacksAndMessages(null);
            host.hanlderToPlayCurDialog.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playLine();
                }
            }, 500);
        }

        /** The card leaves the top: a take under way is dropped, and playing stops. */
        public void onExit() {
            // The mask becomes opaque again. Slow play is stopped as well as the take's playback.
            card_mask.getBackground().setAlpha(255);
            if (recorder != null && recorder.isRecording()) {
                recorder.abort();
            }
            playRecordVoice.pause();
            if (host.getMediaController() != null) {
                host.getMediaController().pauseSlowPlay();
            }
        }

        /**
         * Volume is restored to full because a recording leaves the video muted. The runnable
         * given to playDialog adds to this line's play count.
         */
        void playLine() {
            if (host.getMediaController() == null || host.getSectionMediaPlay() == null) {
                return;
            }
            host.getSectionMediaPlay().setVolume(1, 1);
            host.getMediaController().playDialog(data, null, new Runnable() {
                @Override
                public void run() {
                    host.dialogPlayInfoCollector.get(data).playCount++;
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (host.getMediaController() == null) {
                return;
            }
            // One listener serves all three buttons, told apart by view id.
            switch (v.getId()) {
                case R.id.course_dialog_card_replay:
                    host.getMediaController().pauseSlowPlay();
                    playLine();
                    break;
                case R.id.course_dialog_card_slow_play:
                    // A SlowMediaNotReadyException from the controller is handed to ExceptionUtil
                    // instead of playing.
                    try {
                        host.getMediaController().slowPlayDialog(data, null, null);
                    } catch (MECourseMediaController.SlowMediaNotReadyException e) {
                        ExceptionUtil.handleException(host.getActivity(), e);
                    }
                    break;
                case R.id.course_dialog_card_play_record:
                    // The video is paused so the take is heard alone.
                    if (host.getSectionMediaPlay() != null) {
                        host.getSectionMediaPlay().pause();
                    }
                    playRecordVoice.play();
                    break;
                default:
                    break;
            }
        }

        /**
         * Holding the button takes the line; a hold shorter than MIN_REC_DURATION, or one let go
         * off the button, drops the take.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false at the end so the button's own handling still runs.
            if (recordBtnRect == null) {
                int[] loc = new int[2];
                v.getLocationOnScreen(loc);
                recordBtnRect = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (host.getSectionMediaPlay() != null && host.getSectionMediaPlay().isPlaying()) {
                    host.getSectionMediaPlay().pause();
                }
                playRecordVoice.pause();
                isApplyAbort = false;
                isTooShort = false;
                recStartTime = System.currentTimeMillis();
                startRecording();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Follows the latest position, so moving back onto the button clears the abort.
                isApplyAbort = !recordBtnRect.contains((int) event.getRawX(), (int) event.getRawY());
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (recorder != null && recorder.isRecording()) {
                    // Example: a hold of 300 ms is under 500, so it is aborted; the abort listener
                    // reads isTooShort to choose which message to show.
                    isTooShort = System.currentTimeMillis() - recStartTime < host.MIN_REC_DURATION;
                    if (isApplyAbort || isTooShort) {
                        recorder.abort();
                    } else {
                        recorder.stop();
                    }
                }
            }
            return false;
        }

        void startRecording() {
            if (recorder != null && recorder.isRecording()) {
                recorder.abort();
            }
            // The take is recorded to a separate ".take" file, so an earlier recording survives
            // until a stop succeeds. On abort the take is deleted and the old file's duration is
            // shown again.
            final File take = new File(data.getRecordFilePath() + ".take");
            take.getParentFile().mkdirs();
            recorder = new WAVRecorder();
            recorder.setFilePath(take.getAbsolutePath());
            playRecordVoice.showAsRecording();
            recorder.setOnRecordTickListener(new WAVRecorder.OnRecordTickListener() {
                @Override
                public void tick(long currentTime) {
                    playRecordVoice.setDuration(currentTime);
                }
            });
            recorder.setOnAbortListener(new WAVRecorder.OnAbortListener() {
                @Override
                public void onAbort() {
                    take.delete();
                    playRecordVoice.showAsRecorded();
                    File record = new File(data.getRecordFilePath());
                    playRecordVoice.setDuration(record.exists() ? record.length() * 1000L / 88200L : 0);
                    Toast.makeText(host.getActivity(), isTooShort
                            ? R.string.record_alert_need_more_time : R.string.record_alert_cancel, Toast.LENGTH_SHORT).show();
                }
            });
            recorder.setOnStopListener(new WAVRecorder.OnStopListener() {
                @Override
                public void onStop(String path) {
                    onTaken(take);
                }
            });
            // the line plays muted under the take, so the timing can be followed
            if (host.getSectionMediaPlay() != null) {
                host.getSectionMediaPlay().setVolume(0, 0);
            }
            if (host.getMediaController() != null) {
                host.getMediaController().playDialog(data, null, null);
            }
            recorder.start();
        }

        /** The take replaces the line's recording, is scored, and is played back. */
        void onTaken(File take) {
            // The old recording is deleted and the take renamed into its place. Any pooled player
            // for that path is released and the button's audio cleared, so the new take plays.
            // Example: a 264600-byte take is stored as 3000 ms. Then it is scored, the counter
            // refreshed, the video paused, and the take played.
            File record = new File(data.getRecordFilePath());
            record.delete();
            take.renameTo(record);
            MediaPlayerPool.release(record.getAbsolutePath());
            playRecordVoice.setAudio(null);
            playRecordVoice.showAsRecorded();
            host.dialogPlayInfoCollector.get(data).recordCount++;
            data.setDialog_record_file_length(record.length() * 1000L / 88200L);
            playRecordVoice.setDuration(data.getDialog_record_file_length());
            score(record);
            host.updateRecordedCount();
            if (host.getSectionMediaPlay() != null) {
                host.getSectionMediaPlay().pause();
            }
            playRecordVoice.play();
        }

        /**
         * Does nothing unless HomeActivity.SYSTEM_SUPPORT_SCORE is set. The reference file path is
         * the buffer dir plus the file name from getFea(), or empty when there is none. Only when
         * doScore returns 0 is the result written next to the take, cached, and the level icon
         * refreshed.
         */
        void score(File record) {
            if (!HomeActivity.SYSTEM_SUPPORT_SCORE) {
                return;
            }
            Result result = new Result();
            result.dialog_id = data.getDialog_id();
            String fea = TextUtils.isEmpty(data.getFea()) ? "" : AppConfig.getBufferDir() + "/" + FileUtil.extractFileNameFromURI(data.getFea());
            if (new ScoreExecute().doScore(fea, record.getAbsolutePath(), data.getContent_en(), result, position) == 0) {
                FileUtil.writeJsonFile(record.getAbsolutePath().replace("wav", "score"), new Gson().toJson(result));
                host.saveScore(data.getDialog_id(), result);
                score_level.setImageResource(host.getLevelResource(host.getScore(data)));
            }
        }

        @Override
        public void onStart() {
            // The video is muted while the take plays back.
            if (host.getSectionMediaPlay() != null) {
                host.getSectionMediaPlay().setVolume(0, 0);
            }
        }

        @Override
        public void onPause() {
        }

        /** The take has been heard: on to the next line still to take. */
        @Override
        public void onComplete() {
            // Full volume returns for the video. The list scrolls only when the next unrecorded
            // line is found on a different card.
            if (host.getSectionMediaPlay() != null) {
                host.getSectionMediaPlay().setVolume(1, 1);
            }
            DialogPlayInfoCollector.DialogPlayInfoItem next = host.dialogPlayInfoCollector.nextNotRecordVoiceItem();
            int nextIndex = host.dialogCardsAdapter.dialogItemList.indexOf(next.dialogItem);
            if (nextIndex >= 0 && nextIndex != position) {
                cards.scrollCardsToPosition(nextIndex);
            }
        }
    }
}
