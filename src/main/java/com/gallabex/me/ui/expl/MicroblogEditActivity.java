/*
 * Runs a screen for writing a new post or editing an existing one, made of a title and a vertical
 * list of blocks: text fields, pictures, audio, video, sections and linked works, all held in
 * mLinearLayout. On start it reads the launch extras and looks for a saved draft. It then either
 * offers to restore that draft, loads the existing post from the server, or starts with a single
 * empty text block. The editor toolbar's helper creates each block view and reports back through
 * listeners, which insert the view at mFocusPosition and save a draft after changes. Submitting
 * first opens MicroblogSubmitNextActivity to choose tags, channel and visibility. When that screen
 * returns, the local files are uploaded one child at a time, and the final JSON is then sent with
 * MicroBlogApi.updateExplain.
 */
package com.gallabex.me.ui.expl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.microblog.ExplanationShowAttach;
import com.gallabex.me.dto.microblog.ExplanationShowAttach.ContentInfo;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.user.RuleShow;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.Uploader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.InnerSectionCard;
import com.gallabex.me.ui.card.ProgramNoDataView;
import com.gallabex.me.ui.expl.toolbar.MicroblogEditorToolbar;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioController;
import com.gallabex.me.widget.FilmVideoControllerView;
import com.gallabex.me.widget.MyWorkDubshowControllerView;
import com.gallabex.me.widget.MyWorkProgramControllerView;
import com.midetia.widget.AspectRatioImageView;
import com.telrotro.api.Api;
import com.telrotro.net.ResponseResultException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Media blocks carry their ContentInfo as a JSON string in the view tag, and deletion, upload and
 * draft saving read it back from there. A block whose tag is null is handled as plain text.
 */
public class MicroblogEditActivity extends ActionBarBaseActivity {

    /**
     * Keys of the map returned by getContentInfofromDraft: KEY_TITLE maps to the title String, and
     * KEY_CONTENT maps to the List of ContentInfo blocks.
     */
    public static final String KEY_TITLE = "_title";
    public static final String KEY_CONTENT = "_content";
    /**
     * Boolean extra read in onCreate and passed unchanged to the submit-next screen;
     * startFromLesson sets it to true.
     */
    public static final String XINDE = "xinde";

    /**
     * Possible values of BELONG_TYPE; sendExplain sends mChannelId for CHANNEL_TYPE and mAlbumId
     * for anything else.
     */
    public static final String CHANNEL_TYPE = "channel";
    public static final String ALBUM_TYPE = "album";

    /**
     * Id of the post being edited; when it is absent, mMsgId keeps -1, which marks a new post.
     */
    public static final String MSG_ID = "msg_id";
    public static final String MSG_TITLE = "msg_title"; // 微课标题

    public static final String CHANNEL_ID = "channel_id";
    public static final String ALBUM_ID = "album_id";
    public static final String BELONG_TYPE = "belong_type";
    public static final String FROM_LESSON_ID = "from_lesson_id";

    /**
     * Public constant, not read inside this class.
     */
    public static final long COURSE_EXPL_ID = 55L;

    /**
     * Limit on the title measured in bytes from getBytes(), not in characters. With Android's
     * default UTF-8, 30 CJK characters of 3 bytes each make 90 bytes and pass, while 31 make 93
     * bytes and are rejected.
     */
    public static final int MAX_TITLE_LENGTH = 90;

    private final static String TAG = "MicroblogEditActivity";
    /**
     * Distance from the top of the focused EditText to the bottom of the cursor's line, recomputed
     * on every cursorScroll call.
     */
    private float cursorHeight;

    /**
     * Index in mLinearLayout where the next block created by the toolbar is inserted. A value of
     * -1 makes addView append at the end, which is how initData builds blocks in order.
     */
    private int mFocusPosition = 0;

    /**
     * Block that last got focus or a click. It sets where new blocks go and which block precedes
     * the one being removed in OnRemoved.
     */
    private View mFocusView;
    /**
     * Set by the helper's OnOverLimited and OnInLimited callbacks; submitNext and submit refuse to
     * continue while it is true.
     */
    private boolean mIsOverLimit; // 文本标识是否超限
    @Bind(R.id.linearlayout_edit_container)
    LinearLayout mLinearLayout;
    @Bind(R.id.explain_cancel_wrapper)
    LinearLayout mCancelButtonWrapper;
    @Bind(R.id.explain_submit_wrapper)
    LinearLayout mSubmitBtnWrapper;
    @Bind(R.id.explain_title)
    EditText mExplainTitle;
    @Bind(R.id.explain_cancel_edit)
    TextView mCancelExplain;
    @Bind(R.id.explain_confirm)
    TextView mConfirmButton;
    @Bind(R.id.action_panel_wrapper)
    LinearLayout mActionPanelWrapper;
    @Bind(R.id.explain_overlimit_title)
    TextView mOverLimitTitle;
    @Bind(R.id.scrollview_root)
    ScrollView mScrollViewRoot;
    @Bind(R.id.linearlayout_content_panel)
    LinearLayout mContentPanel;
    @Bind(R.id.relativelayout_title_panel)
    RelativeLayout mTitlePanel;

    /**
     * Owns the helper that creates block views and raises the edit, text and record-panel events
     * handled in initEditorToolbarEvent.
     */
    private MicroblogEditorToolbar mEditorToolbar;
    /**
     * Reads, saves and removes drafts keyed by mMsgId. Its save callbacks are wired in
     * initDraftEvent.
     */
    private ExplainDraft mExplainDraft;

    /**
     * Filled asynchronously by initUser. It may still be null when a submit succeeds, in which
     * case sendExplain just shows a toast and finishes.
     */
    private UserInfo mUserInfo;

    /**
     * Request code for MicroblogSubmitNextActivity; onActivityResult hands every other code to the
     * toolbar helper.
     */
    private static final int REQUEST_SUBMIT_NEXT = 9;

    /**
     * Stays -1 for a new post. sendExplain reads the server's msg_id only in that case.
     */
    private long mMsgId = -1;
    private long mChannelId = -1;//频道id
    private long mAlbumId = -1;//专辑id
    private long mFromLessonId = -1; // 来源课程ID
    /**
     * Set by cancel so that the draft-save callbacks finish the activity instead of re-enabling
     * the confirm button.
     */
    private boolean mIsExit = false;
    private String mBelongType = CHANNEL_TYPE;

    /**
     * Title as it was loaded from the draft or the server. cancel compares it with the current
     * title to decide whether anything changed.
     */
    private String mTitle = "";

    /**
     * Blocks as they were loaded. They are both the source initData builds views from and the
     * baseline cancel compares against.
     */
    private List<ExplanationShowAttach.ContentInfo> mOriList = new ArrayList<>();

    /**
     * True once the user chose to restore a draft. cancel then skips the unchanged-content check
     * and decides only on emptiness.
     */
    private boolean isFromBox = false;
    private boolean isXinde;

    /**
     * Choices returned by the submit-next screen (tags and visibility). They are kept so the
     * screen reopens with them preselected.
     */
    private String dataStoreTags = "";
    private String mMsgTitle;
    private int dataStoreViewable = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_edit);

        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Both requests start before any views are filled, so the hint text and the user info can
        // arrive while the screen is being set up.
        fetchRules();
        initUser();

        // The toolbar and all its listeners are set up before the draft and loading branch below
        // creates any block.
        mEditorToolbar = new MicroblogEditorToolbar(this);
        mActionPanelWrapper.addView(mEditorToolbar.getViewRoot());

        initEditorToolbarEvent(); // 编辑器事件
        mExplainDraft = new ExplainDraft(this);
        initDraftEvent(); // 保存草稿事件

        // Touching the title hides the action panel. Returning false lets the EditText still
        // handle the touch, placing the cursor and taking focus.
        mExplainTitle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mActionPanelWrapper.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Every extra is optional; a missing key leaves the matching field at its default of -1,
        // CHANNEL_TYPE or null.
        Bundle extras = getIntent().getExtras();
        if ((null != extras) && (extras.containsKey(MSG_ID))) {
            mMsgId = extras.getLong(MSG_ID, -1);
        }

        if ((null != extras) && (extras.containsKey(CHANNEL_ID))) {
            // 有channel id，表示要添加到某个频道（专辑）下
            mChannelId = extras.getLong(CHANNEL_ID);
        }

        if ((null != extras) && (extras.containsKey(ALBUM_ID))){
            mAlbumId = extras.getLong(ALBUM_ID);
        }
        if ((null != extras) && (extras.containsKey(BELONG_TYPE))){
            mBelongType = extras.getString(BELONG_TYPE);
        }
        if ((null != extras) && (extras.containsKey(MSG_TITLE))){
            mMsgTitle = extras.getString(MSG_TITLE);
        }

        if ((null != extras) && (extras.containsKey(FROM_LESSON_ID))) {

            mFromLessonId = extras.getLong(FROM_LESSON_ID);
        }
        // Without extras this is false; otherwise it is the stored boolean, which defaults to
        // false.
        isXinde = extras != null && extras.getBoolean(XINDE);
        // For a new post mMsgId is still -1, so the draft is looked up under that value.
        final HashMap map = mExplainDraft.getContentInfofromDraft(mMsgId);

        // A draft exists, so a dialog asks whether to open it. The left button restores it and the
        // right button discards it.
        if (map != null) {
            ExplianDialog.getInstance(this, true)
                    .setTileAndDes(getString(R.string.explain_open_tips), getString(R.string.explain_open_des))
                    .setListener(new ExplianDialog.DoAction() {
                        @Override
                        public void doLeft() {
                            // Restoring fills mOriList and the title from the draft and builds the
                            // views. For an existing post it then fetches with isForChannel true,
                            // which only takes tags and channel id from the server and keeps the
                            // draft content.
                            isFromBox = true;

                            mOriList = (List<ExplanationShowAttach.ContentInfo>) map.get(KEY_CONTENT);
                            mTitle = (String) map.get(KEY_TITLE);
                            mExplainTitle.setText(mTitle);

                            initData();
                            if (mMsgId > 0) {
                                fetchMidetiaShowMoreInfo(true);
                            }
                        }

                        @Override
                        public void doRight() {
                            // Discarding the draft of an existing post reloads its full content
                            // from the server. For a new post it clears the draft, starts one
                            // empty text block and resets the stored DEFAULT_CHANNEL_CHOSE choice
                            // to 0.
                            if (mMsgId > 0) {
                                fetchMidetiaShowMoreInfo(false);
                            } else {
                                mExplainTitle.setText(mMsgTitle);
                                mExplainDraft.removeJsonFromDraft(mMsgId);
                                mEditorToolbar.getHelper().createEditText(null);
                                Database.getSharedPreferences().edit().putLong("DEFAULT_CHANNEL_CHOSE", 0L).commit();
                            }
                        }
                    });
        } else if (mMsgId > 0) {
            fetchMidetiaShowMoreInfo(false);
        } else {
            mExplainTitle.setText(mMsgTitle);
            mEditorToolbar.getHelper().createEditText("");
        }

        // A tap on the empty part of the container focuses the last block and opens the keyboard
        // there, and shows the action panel again. This is ignored while audio is being recorded.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mEditorToolbar != null && !mEditorToolbar.isRecording()) {
                    View lastChild = mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
                    if (lastChild != null) {
                        lastChild.requestFocus();
                        showSoftInput(lastChild);
                    }
                    if (mActionPanelWrapper.getVisibility() == View.GONE) {
                        mActionPanelWrapper.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mExplainTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The over-limit hint updates as the user types; submitNext and submit check the
                // same byte limit again.
                if (s.toString().getBytes().length > MAX_TITLE_LENGTH) {
                    mOverLimitTitle.setVisibility(View.VISIBLE);
                    mOverLimitTitle.setText(getString(R.string.explain_title_overlimit));
                } else {
                    mOverLimitTitle.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Subscribes without choosing a thread and ignores errors, so mUserInfo simply stays null if
     * loading fails.
     */
    private void initUser() {

        Personalization.get().getUserInfo()
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        mUserInfo = userInfo;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen awake while editing; the lock is released again in onPause.
        DisplayAdapter.aquireWakeLock(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playing video and audio are stopped so they do not keep running after the screen leaves
        // the foreground.
        if (mEditorToolbar != null) {
            mEditorToolbar.getHelper().stopVideo();
        }
        if (mEditorToolbar != null) {
            mEditorToolbar.getHelper().stopAudio();
        }

        DisplayAdapter.releaseWakeLock(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through cancel so the draft is saved or dropped before the activity closes.
        cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OK from the submit-next screen stores its choices and submits with the chosen tags and
        // visibility. Cancel only stores the choices, so reopening that screen shows them again.
        if (requestCode == REQUEST_SUBMIT_NEXT) {
            if (resultCode == Activity.RESULT_OK) {
                setDataStore(data);
                submit(data.getStringExtra("RESULT_TAGS_CHOSE"), data.getIntExtra("RESULT_VIEW_STATUS_CHOSE", 0));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                setDataStore(data);
            }
        } else {
            // Any other request code belongs to a picker started by the toolbar, and its result
            // goes to the helper.
            mEditorToolbar.getHelper().handleResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Overwrites mChannelId, which sendExplain later sends; a missing channel extra makes it 0,
     * and submitNext then leaves the channel extra out.
     */
    private void setDataStore(Intent data) {
        dataStoreTags = data.getStringExtra("RESULT_TAGS_CHOSE");
        mChannelId = data.getLongExtra("RESULT_CHANNEL_CHOSE", 0);
        dataStoreViewable = data.getIntExtra("RESULT_VIEW_STATUS_CHOSE", 0);
    }

    /**
     * Saves, drops or keeps the draft depending on what changed, then closes the screen.
     */
    public void cancel() {
        hideSoftInput();

        // While recording with the record panel open, back first finishes the recording as an
        // audio block and keeps the screen open.
        if (mEditorToolbar != null && mEditorToolbar.isRecordPanelShow() && mEditorToolbar.isRecording()) {
            mEditorToolbar.addAudio();
            return;
        } else {
            mIsExit = true;

            String json = mExplainDraft.convertViews2Json(mLinearLayout);

            String eTitle = mExplainTitle.getText().toString();
            // Content loaded from the server (not from a draft) with a title is compared as JSON
            // with the current views. If nothing changed the draft is removed; otherwise it is
            // saved.
            if (!isFromBox && mOriList != null && mOriList.size() > 0 && !TextUtils.isEmpty(mTitle)) {

                String oJson = Api.apiGson().toJson(mOriList); // 原始数据

                if (mTitle.equals(eTitle) && oJson.equals(json)) {
                    // 没有变化
                    mExplainDraft.removeJsonFromDraft(mMsgId);
                } else {
                    mExplainDraft.save(eTitle, mMsgId, mFromLessonId,mLinearLayout);
                }
            } else {
                // In every other case the draft is dropped only when both the blocks and the title
                // are empty; otherwise it is saved.
                if (TextUtils.isEmpty(json) && TextUtils.isEmpty(eTitle)) {
                    mExplainDraft.removeJsonFromDraft(mMsgId);
                } else {
                    mExplainDraft.save(mExplainTitle.getText().toString(), mMsgId, mFromLessonId,mLinearLayout);
                }
            }
            // The activity is finished right away; the OnSaved or OnWithoutSave callback may also
            // call finish, since mIsExit is set.
            finish();
        }
    }

    /**
     * Checks the post in a fixed order and shows the toast for the first failure only: network,
     * empty trimmed title, title byte limit, over-limit text, draft helper, then empty content.
     */
    public void submitNext() {
        if (!NetworkUtil.isNetConnecting()) {
            NoWebConfig.noWebToast();
            return;
        }

        String title = mExplainTitle.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(getString(R.string.expl_need_title_content), Toast.LENGTH_SHORT);
        } else if (title.getBytes().length > MAX_TITLE_LENGTH) {
            ToastUtils.show(getResources().getString(R.string.explain_long_title), Toast.LENGTH_SHORT);
        } else if (mIsOverLimit) {
            ToastUtils.show(getResources().getString(R.string.explain_more_word), Toast.LENGTH_SHORT);
        } else if (mExplainDraft == null) {
            hideLoadingAnim();
            return;
        } else {

            String json = mExplainDraft.convertViews2Json(mLinearLayout);

            if (TextUtils.isEmpty(json)) {
                hideLoadingAnim();
                ToastUtils.show(getString(R.string.explain_new_content), Toast.LENGTH_SHORT);
            } else {

                // Each extra is left out only when its value is 0 or the tags are empty. A new
                // post's mMsgId of -1 is therefore still sent.
                Intent intent = new Intent(this, MicroblogSubmitNextActivity.class);
                if (!TextUtils.isEmpty(dataStoreTags)) {
                    intent.putExtra("RESULT_TAGS_CHOSE", dataStoreTags);
                }
                if (0 != mChannelId){
                    intent.putExtra("RESULT_CHANNEL_CHOSE", mChannelId);
                }
                if (0 != mMsgId){
                    intent.putExtra("RESULT_MSG_ID", mMsgId);
                }
                if (0 != mAlbumId){
                    intent.putExtra("RESULT_ALBUM_ID", mAlbumId);
                }
                intent.putExtra(XINDE, isXinde);
                intent.putExtra("RESULT_VIEW_STATUS_CHOSE", dataStoreViewable);
                startActivityForResult(intent, REQUEST_SUBMIT_NEXT);
            }
        }
    }

    /**
     * Called with the result of the submit-next screen. It repeats the checks of submitNext, but
     * on the untrimmed title, which is also the title that gets sent.
     */
    public void submit(String tags, int viewPermissionStatus) {

        AppEvent.onEvent("confirm_edit_program_7_0");

        this.hideSoftInput();

        if (!NetworkUtil.isNetConnecting()) {
            NoWebConfig.noWebToast();
            return;
        }

        String title = mExplainTitle.getText().toString();

        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(getString(R.string.expl_need_title_content), Toast.LENGTH_SHORT);
        } else if (title.getBytes().length > MAX_TITLE_LENGTH) {
            ToastUtils.show(getResources().getString(R.string.explain_long_title), Toast.LENGTH_SHORT);
        } else if (mIsOverLimit) {
            ToastUtils.show(getResources().getString(R.string.explain_more_word), Toast.LENGTH_SHORT);
        } else if (mExplainDraft == null) {
            hideLoadingAnim();
            return;
        } else {

            String json = mExplainDraft.convertViews2Json(mLinearLayout);

            if (TextUtils.isEmpty(json)) {
                hideLoadingAnim();
                ToastUtils.show(getString(R.string.explain_new_content), Toast.LENGTH_SHORT);
            } else {
                // The submit wrapper stays disabled until sendExplain finishes or an upload fails.
                // The chain then walks the children from index 0.
                showLoadingAnim();
                mSubmitBtnWrapper.setEnabled(false);
                submitExplainContent(title, 0, tags, viewPermissionStatus);
            }
        }
    }

    /**
     * Removes block v from the container. Example: with [text0, pic1, text2] and pic1 deleted
     * (index 1), the list becomes [text0, text2], mFocusPosition becomes 0 and focus goes to
     * text2, now at index 1.
     */
    private void confirmDelContent(View v) {
        int delpos = mLinearLayout.indexOfChild(v);
        // The scroll is taken from the view at delpos before it is removed; it runs later through
        // the delayed posts in scrollTo.
        scrollTo(delpos);

        // An untagged block (plain text) is simply removed, with no file cleanup and no draft
        // save.
        if (v.getTag() == null) {
            mLinearLayout.removeViewAt(delpos);

            mFocusPosition = delpos - 1;

            requestFocus(delpos);

        } else {

            // The tag is parsed back into ContentInfo to find the local file and the kind of media
            // the block holds.
            final ExplanationShowAttach.ContentInfo info = Api.apiGson().fromJson(v.getTag().toString(), ExplanationShowAttach.ContentInfo.class);
            if (v instanceof AudioController) {
                if (mEditorToolbar != null) {
                    mEditorToolbar.getHelper().stopAudio();
                }
                File file;

                // For an audio block, playback stops first, then the file at value.file is deleted
                // if it exists.
                file = new File(info.value.file);
                if (file.exists()) {
                    file.delete();
                }
            } else if (v instanceof AspectRatioImageView) {
                File file;

                String fileName;
                // For a picture, the thumbnail file is deleted when it has one; otherwise the
                // origin file is deleted.
                if (info.value.thumbnail != null && !TextUtils.isEmpty(info.value.thumbnail.file)) {
                    fileName = info.value.thumbnail.file;
                } else {
                    if (info.value.origin != null && info.value.origin.file != null) {
                        fileName = info.value.origin.file;
                    } else {
                        fileName = "";
                    }

                }
                file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
            } else if (v instanceof FilmVideoControllerView) {
                if (mEditorToolbar != null) {
                    mEditorToolbar.getHelper().stopVideo();
                }
            } else if (v instanceof InnerSectionCard) {
                if (mEditorToolbar != null) {
                    mEditorToolbar.getHelper().stopVideo();
                }
            } else if (v instanceof MyWorkDubshowControllerView) {
                if (mEditorToolbar != null) {
                    mEditorToolbar.getHelper().stopVideo();
                }
            } else if (v instanceof MyWorkProgramControllerView) {

            } else if (v instanceof EditText) {
                // A tagged EditText is left in place; nothing is removed or saved.
                return;
            }

            mLinearLayout.removeViewAt(delpos);

            mFocusPosition = delpos - 1;

            requestFocus(delpos);

            if (mEditorToolbar != null) {
                // After removal the helper gets the view for its own cleanup, and the draft is
                // saved with the new layout.
                mEditorToolbar.getHelper().removeJunk(v);
            }
            mExplainDraft.save(mExplainTitle.getText().toString(), mMsgId, mFromLessonId,mLinearLayout);
        }
    }

    /**
     * Stores the server's expl_pub_notice in GlobalSettings, where OnSelected and initData read it
     * as the hint for an empty first block. Errors are only printed.
     */
    private void fetchRules() {
        UserApi.getRule()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RuleShow>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RuleShow systemConfig) {
                        if (systemConfig.expl_pub_notice != null) {
                            GlobalSettings.get().setStringSetting("expl_pub_notice", systemConfig.expl_pub_notice);
                        }
                    }
                });
    }

    /**
     * saveDraftAction disables the confirm button and relabels it. These callbacks either restore
     * the button or, once cancel set mIsExit, close the screen; a toast is shown only when a draft
     * was actually saved.
     */
    private void initDraftEvent() {
        mExplainDraft.setOnSaveDraft(new ExplainDraft.SaveDraft() {

            @Override
            public void OnSaved() {
                if (mIsExit) {
                    ToastUtils.show(getString(R.string.explain_edit_exit_notice), Toast.LENGTH_LONG);
                    MicroblogEditActivity.this.finish();
                } else {
                    mConfirmButton.setEnabled(true);
                    mConfirmButton.setText(getString(R.string.explain_submit_next));
                }
            }

            @Override
            public void OnWithoutSave() {
                if (mIsExit) {
                    MicroblogEditActivity.this.finish();
                } else {
                    mConfirmButton.setEnabled(true);
                    mConfirmButton.setText(getString(R.string.explain_submit_next));
                }
            }
        });
    }

    private void initEditorToolbarEvent() {
        // Text-block events: the helper asks where to put a new EditText, hands it over, and
        // reports deletes, edits, limits, clicks and focus.
        mEditorToolbar.getHelper().setOnSelectedAddEditText(new ExplainHelper.EditTextEvent() {
            @Override
            public void OnBeforeSelect() {
                // The focused block has a tag, so it is a media block. The new text block then
                // goes two places after it, so with a picture focused at index 3 the text is
                // inserted at index 5.
                if (mFocusView != null && mFocusView.getTag() != null) { // 只有当前焦点为非EditText时，添加模块在后面
                    mFocusPosition = mLinearLayout.indexOfChild(mFocusView);
                    mFocusPosition += 2;
                }
            }

            @Override
            public void OnSelected(EditText editText) {
                // Splits the focused EditText at the cursor: "hello world" with the cursor at 5
                // keeps "hello", and the new block starts with " world". Without a focused
                // EditText, the new block keeps its own text.
                String str = editText.getText().toString();
                if (mFocusView != null && mFocusView instanceof EditText) {
                    EditText et = (EditText) mFocusView;
                    int index = et.getSelectionStart();
                    if (index >= 0 && et.getText().toString().length() > 0) {

                        Editable edit = et.getText();
                        str = edit.toString().substring(index, edit.toString().length());
                        edit.delete(index, edit.toString().length());
                    }
                }
                editText.setText(str);
                // The count is checked before adding, so only the very first block gets the notice
                // hint.
                if (mLinearLayout.getChildCount() == 0) {
                    editText.setHint(GlobalSettings.get().getStringSetting("expl_pub_notice", getString(R.string.explain_new_content)));
                }

                // Once there is more than one block, the placeholder hint on the first block is
                // cleared.
                if (mLinearLayout.getChildCount() > 1) {
                    clearHitContent();
                }
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutparams.setMargins(DisplayAdapter.dip2px(MicroblogEditActivity.this, 2), 0, 0, DisplayAdapter.dip2px(MicroblogEditActivity.this, 20));
                editText.setLayoutParams(layoutparams);
                mLinearLayout.addView(editText, mFocusPosition);
                requestFocus(mFocusPosition);
            }

            @Override
            public void OnRemoved(final EditText editText) {

                String title = "";
                int temPos = mLinearLayout.indexOfChild(mFocusView);
                final int mRemovedPos = temPos - 1;
                if (mRemovedPos < mLinearLayout.getChildCount() && mRemovedPos >= 0) {
                    // A media block before the cursor needs confirmation, so each type gets its
                    // own dialog title.
                    if (mLinearLayout.getChildAt(mRemovedPos) instanceof AudioController) {
                        title = getString(R.string.explain_del_voice_tips);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof AspectRatioImageView) {
                        title = getString(R.string.explain_del_pic_tips);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof FilmVideoControllerView) {
                        title = getString(R.string.explain_del_video_tips);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof InnerSectionCard) {
                        title = getString(R.string.explain_del_section);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof MyWorkDubshowControllerView) {
                        title = getString(R.string.explain_del_microblog);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof MyWorkProgramControllerView) {
                        title = getString(R.string.explain_del_program);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof ProgramNoDataView) {
                        title = getString(R.string.explain_del_no_data);
                    } else {

                        // 删除文本
                        String extra = editText.getText().toString();
                        confirmDelContent(mLinearLayout.getChildAt(mRemovedPos));

                        if (mRemovedPos >= 0) {
                            // 将剩余文本接到前一个EditText末尾
                            View v = mLinearLayout.getChildAt(mRemovedPos);
                            int position = 0;

                            if (v != null && v instanceof EditText) {
                                EditText et = (EditText) v;
                                position = et.getText().length();
                                et.append(extra);
                            }
                            mLinearLayout.removeView(editText);
                            requestFocus(mRemovedPos);
                            if (v != null && v instanceof EditText) {
                                EditText et = (EditText) v;
                                et.setSelection(position);
                            }
                        }
                        return;
                    }
                    // Brings the block into view before asking for confirmation.
                    scrollTo(temPos);
                    ExplianDialog.getInstance(MicroblogEditActivity.this, false)
                            .setTileAndDes(title, "")
                            .setListener(new ExplianDialog.DoAction() {
                                @Override
                                public void doLeft() {
                                    // Confirm example: [text0, pic1, text2] with the cursor at the
                                    // start of text2 gives temPos 2 and mRemovedPos 1. pic1 is
                                    // deleted, text2's text is appended to text0, text2 is
                                    // removed, and the cursor sits where text0 used to end.
                                    confirmDelContent(mLinearLayout.getChildAt(mRemovedPos));
                                    String extra = editText.getText().toString();

                                    if (mRemovedPos - 1 >= 0) {

                                        View v = mLinearLayout.getChildAt(mRemovedPos - 1);
                                        int position = 0;

                                        if (v != null && v instanceof EditText) {
                                            EditText et = (EditText) v;
                                            position = et.getText().length();
                                            et.append(extra);
                                        }
                                        mLinearLayout.removeView(editText);
                                        requestFocus(mRemovedPos - 1);
                                        if (v != null && v instanceof EditText) {
                                            EditText et = (EditText) v;
                                            et.setSelection(position);
                                        }
                                    }
                                }

                                @Override
                                public void doRight() {

                                }
                            });
                }
            }

            @Override
            public void OnTextChanged() {
                // Every text change saves a draft and keeps the cursor on screen.
                saveDraftAction();
                cursorScroll();
            }

            @Override
            public void OnOverLimited() {
                mIsOverLimit = true;
            }

            @Override
            public void OnInLimited() {
                mIsOverLimit = false;
            }

            // The scroll waits for the next layout pass and then 500 ms more before running
            // cursorScroll. The layout listener removes itself on its first call, so it fires only
            // once per click.
            @Override
            public void OnClicked(final EditText editText) {
                if (mActionPanelWrapper.getVisibility() == View.GONE) {
                    mActionPanelWrapper.setVisibility(View.VISIBLE);
                }
                final FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
                content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        content.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        editText.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                cursorScroll();
                            }
                        }, 500);
                    }
                });
                mFocusView = editText;
            }

            @Override
            public void onFocusChange(View v) {
                mFocusView = v;
            }
        });

        // Media-block events: the picker opening, a selection, a cancel and errors.
        mEditorToolbar.getHelper().setOnEditEvent(new ExplainHelper.EditEvent() {

            @Override
            public void OnError(MEException.MEUserFriendlyException e) {
                ToastUtils.show(e.getErrorInfo(), Toast.LENGTH_SHORT);
            }

            @Override
            public void OnHandleCanel() {
                // Editing was disabled in OnBeforeSelect; a cancelled pick turns it back on.
                setEditEnable(true);
            }

            @Override
            public void OnBeforeSelect() {
                // Editing is locked while the picker is open. A focused media block puts the new
                // media right after it, at its index plus 1.
                setEditEnable(false);
                if (mFocusView != null && mFocusView.getTag() != null) { // 只有当前焦点为非EditText时，添加模块在后面
                    mFocusPosition = mLinearLayout.indexOfChild(mFocusView);
                    mFocusPosition += 1;
                }
                hideSoftInput();
            }

            @Override
            public void OnSelected(View view) {
                setEditEnable(true);

                if (view instanceof MyWorkProgramControllerView) {
                    ExplanationShowAttach.ContentInfo info = Api.apiGson().fromJson(view.getTag().toString(), ExplanationShowAttach.ContentInfo.class);

                    // A program whose msg_id equals the post being edited is rejected, so a post
                    // cannot embed itself; editing stays enabled.
                    if (info.value.msg_id == mMsgId) {
                        ToastUtils.show(getString(R.string.cannot_insert_current_program), Toast.LENGTH_SHORT);
                        return;
                    }
                }

                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutparams.setMargins(0, 0, 0, DisplayAdapter.dip2px(MicroblogEditActivity.this, 20));
                view.setLayoutParams(layoutparams);
                mLinearLayout.addView(view, mFocusPosition);

                // Clicking an inserted block focuses the block after it, at its index plus 1.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = mLinearLayout.indexOfChild(v);
                        requestFocus(position + 1);
                    }
                });

                clearHitContent();
                saveDraftAction();

                // The first block is relaid out and redrawn after an insertion, since
                // clearHitContent may just have removed its hint.
                View firstChild = mLinearLayout.getChildAt(0);
                if (firstChild != null) {
                    firstChild.requestLayout();
                    firstChild.invalidate();
                }
            }
        });

        // The record panel lifts the action panel 120 dp over 300 ms when shown and lowers it
        // again when hidden, with editing disabled while it is up. A negative translation moves
        // the panel upward.
        mEditorToolbar.setOnRecordPanelEventListener(new MicroblogEditorToolbar.RecordPanelEventListener() {

            @Override
            public void OnShow() {
                setEditEnable(false);

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, DisplayAdapter.dip2px(MicroblogEditActivity.this, 120));
                valueAnimator.setDuration(300);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mActionPanelWrapper.setTranslationY(-(float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();
            }

            @Override
            public void OnHide() {
                setEditEnable(true);

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(DisplayAdapter.dip2px(MicroblogEditActivity.this, 120), 0);
                valueAnimator.setDuration(300);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mActionPanelWrapper.setTranslationY(-(float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();

            }
        });
    }

    /**
     * Keeps the cursor between the top of the scroll view and the top of the action panel. The
     * cursor's screen y is the EditText's screen top plus the top of its line (baseline plus a
     * negative ascent) plus one line height.
     */
    private void cursorScroll() {
        View firstChild = this.getCurrentFocus();

        if (firstChild != null && firstChild instanceof EditText) {
            EditText mEditText = (EditText) firstChild;
            int cursorPos = mEditText.getSelectionStart();

            Layout layout = mEditText.getLayout();
            int line = layout.getLineForOffset(cursorPos);
            int baseline = layout.getLineBaseline(line);
            int ascent = layout.getLineAscent(line);
            float y = baseline + ascent;

            cursorHeight = y + mEditText.getLineHeight();

            // The same array is reused, so each getLocationOnScreen call overwrites the previous
            // result.
            int[] position = {0, 0};
            mScrollViewRoot.getLocationOnScreen(position);
            int topPanelY = position[1];

            mActionPanelWrapper.getLocationOnScreen(position);
            int actionPanelY = position[1];

            firstChild.getLocationOnScreen(position);
            int cursorY = position[1] + (int) cursorHeight;

            if (cursorY < topPanelY) {
                mScrollViewRoot.scrollBy(0, -(topPanelY - cursorY));
            }
            // Example: with the panel at y 1500 and the cursor at y 1560, scrollBy(0, 60) moves
            // the content up 60 px. With the cursor at y 200 and the scroll view top at 250,
            // scrollBy(0, -50) moves it down.
            if (cursorY > actionPanelY) {
                mScrollViewRoot.scrollBy(0, -(actionPanelY - cursorY));
            }
        }
    }

    /**
     * Loads the post with mMsgId. With isForChannel false it also appends the server content to
     * mOriList, sets the title and builds the views. In both modes it takes the tags and channel
     * id.
     */
    private void fetchMidetiaShowMoreInfo(final boolean isForChannel) {
        showLoadingAnim();

        if (NetworkUtil.isNetConnecting()) {
                MicroBlogApi.getDubMicroBlogDetail(mMsgId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<MicroBlogDetail>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            hideLoadingAnim();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            e.printStackTrace();
                            // A ResponseResultException shows its own message; any other error
                            // shows a generic fetch-failed text.
                            if (e instanceof ResponseResultException) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(getResources().getString(R.string.fetch_explain_moreinfo_failed), Toast.LENGTH_SHORT);
                            }
                            hideLoadingAnim();
                        }

                        @Override
                        public void doOnNext(MicroBlogDetail item) {
                            if (item != null && (item.attachment != null && null != item.attachment.expl)) {

                                if (!isForChannel) {
                                    mOriList.addAll(item.attachment.expl.content);
                                    mTitle = item.content;
                                    mExplainTitle.setText(mTitle);
                                    initData();
                                }

                                dataStoreTags = item.expl_tags;
                                if (item.attachment != null && item.attachment.expl != null && item.attachment.expl.channel_info != null) {
                                    // The channel from the server replaces any channel passed in
                                    // the extras.
                                    mChannelId = item.attachment.expl.channel_info.id;
                                }
                            }
                        }
                    });
        } else {
            NoWebConfig.noWebToast();
            hideLoadingAnim();
        }
    }

    /**
     * Clears the placeholder hint only when the first child is an EditText and still empty.
     */
    private void clearHitContent() {
        if (mLinearLayout != null) {
            if (mLinearLayout.getChildCount() > 0 && mLinearLayout.getChildAt(0) instanceof EditText) {
                EditText editText = (EditText) mLinearLayout.getChildAt(0);
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setHint("");
                }
            }
        }
    }

    /**
     * Builds the views from mOriList in order, with mFocusPosition at -1 so each block is
     * appended.
     */
    private void initData() {

        if (mOriList != null && mOriList.size() > 0) {
            ContentInfo item = mOriList.get(0);
            // A leading text block is added first when the content starts with media, so the user
            // can type above it.
            if (item != null && !ContentInfo.TEXTTYPE.equals(item.type)) {
                mFocusPosition = -1;
                mEditorToolbar.getHelper().createEditText("");
            }
            for (ContentInfo info : mOriList) {
                addView(info);
                mFocusPosition = -1;
            }

            if (mLinearLayout.getChildCount() > 0) {
                View last = mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
                boolean b = last instanceof EditText;
                // An empty text block is added at the end when the last block is not text, so
                // there is always a place to type after the media.
                if (!b) {
                    mFocusPosition = -1;
                    mEditorToolbar.getHelper().createEditText("");
                }

                // A lone empty text block gets the notice hint, with full-width parentheses
                // changed to ASCII ones.
                if (mLinearLayout.getChildCount() == 1 && b) {
                    EditText editText = (EditText) last;
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        editText.setHint(
                                GlobalSettings.get().getStringSetting("expl_pub_notice", getString(R.string.explain_new_content))
                                        .replace("（", "(")
                                        .replace("）", ")")
                        );
                    }
                }
            }

        }
    }

    /**
     * Turns one stored ContentInfo into a block view by type, through the helper.
     */
    private void addView(ContentInfo info) {
        Log.e(TAG, "addView: type=" + info.type);
        if (ContentInfo.PICTYPE.equals(info.type)) {
            mEditorToolbar.getHelper().createPicView(info);
        }

        // Consecutive text items merge into the last EditText, and that block's tag becomes the
        // latest text item's JSON. Otherwise a new text block is created.
        if (ContentInfo.TEXTTYPE.equals(info.type)) {
            View last = mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
            if (last instanceof EditText) {
                EditText editText = (EditText) last;
                editText.setText(editText.getText() + info.value.content);
                last.setTag(Api.apiGson().toJson(info));
            } else {
                mEditorToolbar.getHelper().createEditText(info.value.content);
            }
        }

        if (ContentInfo.AUDIOTYPE.equals(info.type)) {
            mEditorToolbar.getHelper().createAudio(info.value.file, info.value.time_length);
        }

        if (ContentInfo.SECTIONTYPE.equals(info.type)) {
            mEditorToolbar.getHelper().createSection(info);
        }

        if (ContentInfo.DUBSHOW.equals(info.type)) {
            mEditorToolbar.getHelper().createMyWorkDubshow(info);
        }

        if (ContentInfo.COURSESHOW.equals(info.type)) {

        }

        // Prefers a ready Program from value.program. Otherwise it builds one from msg_info: id,
        // intro, title and the thumbnail's "file" member. If neither exists, the raw ContentInfo
        // is passed.
        if (ContentInfo.EXPLSHOW.equals(info.type)) {
            if (info.value != null && (info.value.program != null || info.value.msg_info != null)) {
                Program program = null;

                if (info.value.msg_info != null) {
                    program = new Program();
                    program.msg_id = info.value.msg_id;
                    program.intro = info.value.msg_info.intro;
                    program.title = info.value.msg_info.title;

                    if (info.value.msg_info.thumbnail != null) {
                        Program.Image image = new Program.Image();
                        image.file = info.value.msg_info.thumbnail.get("file").getAsString();
                        program.thumbnail = image;
                    }
                }

                Program finalProgram = info.value.program != null ? info.value.program : program;

                mEditorToolbar.getHelper().createMyWorkProgram(finalProgram);
            } else {
                mEditorToolbar.getHelper().createMyWorkProgram(info);
            }
        }
    }

    /**
     * Focuses the child at position after 500 ms, then scrolls 300 ms later. base is the vertical
     * middle of the scroll view. Example: top 100 and height 1000 give base 600. A view spanning
     * 800 to 900 lies within half a height of base, so it is scrolled to 800-250=550, a quarter
     * height from the top. A view at 2000 is farther away and is scrolled to 2000-500=1500.
     * ScrollView clamps out-of-range values.
     */
    private void requestFocus(final int position) {
        final View view = mLinearLayout.getChildAt(position);
        if (view != null) {
            view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    view.requestFocus();

                    mScrollViewRoot.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            int base = mScrollViewRoot.getBottom() - mScrollViewRoot.getHeight() / 2;
                            if (view.getTop() - base < mScrollViewRoot.getHeight() / 2 && view.getBottom() - base < mScrollViewRoot.getHeight() / 2) {
                                if (view.getTop() > base) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                                } else {
                                    if (view.getBottom() < base) {
                                        mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                                    } else {
                                        if (view.getBottom() > mScrollViewRoot.getHeight() / 4) {
                                            mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                                        } else {
                                            mScrollViewRoot.scrollTo(0, 0);
                                        }
                                    }
                                }

                            } else {
                                if (view.getTop() > base) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 2);
                                } else {
                                    if (view.getBottom() < base) {
                                        mScrollViewRoot.scrollTo(0, view.getTop() + mScrollViewRoot.getHeight() / 2);
                                    } else {
                                        mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 2);
                                    }
                                }
                            }
                        }
                    }, 300);
                }
            }, 500);
        }
    }

    /**
     * Uses the same delayed scroll positioning as requestFocus but does not take focus.
     */
    private void scrollTo(final int position) {
        final View view = mLinearLayout.getChildAt(position);
        if (view != null) {
            view.postDelayed(new Runnable() {

                @Override
                public void run() {

                    mScrollViewRoot.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            int base = mScrollViewRoot.getBottom() - mScrollViewRoot.getHeight() / 2;
                            if (view.getTop() - base < mScrollViewRoot.getHeight() / 2 && view.getBottom() - base < mScrollViewRoot.getHeight() / 2) {
                                if (view.getTop() > base) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                                } else {
                                    if (view.getBottom() < base) {
                                        mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                                    } else {
                                        if (view.getBottom() > mScrollViewRoot.getHeight() / 4) {
                                            mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                                        } else {
                                            mScrollViewRoot.scrollTo(0, 0);
                                        }
                                    }
                                }
                            } else {
                                if (view.getTop() > base) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 2);
                                } else {
                                    if (view.getBottom() < base) {
                                        mScrollViewRoot.scrollTo(0, view.getTop() + mScrollViewRoot.getHeight() / 2);
                                    } else {
                                        mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 2);
                                    }
                                }
                            }
                        }
                    }, 300);
                }
            }, 500);

        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the focused view's window token, and only when the input
        // method is active and a view has focus.
        if (imm.isActive()) {
            View view = this.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) this.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even though it was not opened by the user's own touch
        // on that field.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Steps the upload chain: positions below the child count go through doUploadFile, which calls
     * back with position+1. With 3 children that is positions 0, 1 and 2, then sendExplain. Blocks
     * with nothing to upload recurse at once.
     */
    private void submitExplainContent(final String title, final int position, final String tags, int viewPermissionStatus) {
        int size = mLinearLayout.getChildCount();
        if (position < size) {
            doUploadFile(title, position, tags, viewPermissionStatus);
        } else {
            sendExplain(title, tags, viewPermissionStatus);
        }
    }

    /**
     * 发送解说内容到服务器
     *
     * @param title
     */
    private void sendExplain(final String title, String tags, final int viewPermissionStatus) {
        if (mExplainDraft == null) {
            hideLoadingAnim();
            return;
        }
        // Serializes the views after the uploads, so picture and audio tags now hold the server
        // filenames written by doUploadFile.
        String json = mExplainDraft.convertViews2Json2Send(mLinearLayout);

        if (TextUtils.isEmpty(json)) {
            hideLoadingAnim();
            ToastUtils.show(getString(R.string.explain_new_content), Toast.LENGTH_SHORT);
            return;
        }

        // The belong id follows mBelongType: for CHANNEL_TYPE it is mChannelId, and for ALBUM_TYPE
        // (as set by startAlbum) it is mAlbumId.
        MicroBlogApi.updateExplain(
                mMsgId,
                title,
                json,
                mBelongType,
                mBelongType.equals(CHANNEL_TYPE) ? mChannelId : mAlbumId,
                tags,
                mFromLessonId,
                viewPermissionStatus
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingAnim();
                        mSubmitBtnWrapper.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSubmitBtnWrapper.setEnabled(true);
                        hideLoadingAnim();
                        e.printStackTrace();
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(final HashMap hashMap) {
                        // Once the post is accepted, its draft is no longer needed.
                        mExplainDraft.removeJsonFromDraft(mMsgId);

                        hideSoftInput();

                        if (mUserInfo == null) {
                            ToastUtils.show(getResources().getString(R.string.submit_explain_success), Toast.LENGTH_SHORT);
                            MicroblogEditActivity.this.finish();
                        } else {
                            // A user with approve 0 and score_level below 5 who posted with
                            // viewPermissionStatus 0 gets a dialog; everyone else gets a success
                            // toast.
                            if (mUserInfo.getApprove() == 0 && mUserInfo.getScore_level() < 5 && viewPermissionStatus == 0) {
                                ExplianDialog.getInstance(MicroblogEditActivity.this, false, true)
                                        .setTileAndDes(getString(R.string.dialog_action_title), "")
                                        .setLeftAndRightName(getString(R.string.dialog_action_ok), getString(R.string.dialog_action_no))
                                        .setListener(new ExplianDialog.DoAction() {
                                            @Override
                                            public void doLeft() {
                                                if (mMsgId == -1) {
                                                    // For a new post the server's msg_id arrives in the
                                                    // map as a Double and is cast to long, then the
                                                    // published post is opened.
                                                    double doubleValue = (Double) hashMap.get("msg_id");
                                                    mMsgId = (long) doubleValue;

                                                    Intent intent = new Intent(getBaseContext(), MicroblogContentActivity.class);
                                                    intent.putExtra("msg_id", mMsgId);
                                                    startActivity(intent);

                                                    finish();
                                                } else {
                                                    MicroblogEditActivity.this.finish();
                                                }
                                            }

                                            @Override
                                            public void doRight() {
                                                MicroblogEditActivity.this.finish();
                                            }
                                        });
                            } else {
                                ToastUtils.show(getResources().getString(R.string.submit_explain_success), Toast.LENGTH_SHORT);
                                MicroblogEditActivity.this.finish();
                            }
                        }
                    }
                });
    }

    /**
     * Uploads the file behind the child at position, if it has one, then continues the chain.
     * Children without a tag, without a file path, with a missing file, or of another type are
     * skipped straight to position+1.
     */
    private void doUploadFile(final String title, final int position, final String tags, final int viewPermissionStatus) {
        String filename = "";
        IUpload.FileType filetype = IUpload.FileType.jpeg;
        final View v = mLinearLayout.getChildAt(position);
        if (v.getTag() != null) {

            final ExplanationShowAttach.ContentInfo tagInfo = Api.apiGson().fromJson(v.getTag().toString(), ExplanationShowAttach.ContentInfo.class);
            if (tagInfo.type.equals(ContentInfo.AUDIOTYPE)) {
                filetype = IUpload.FileType.mp3;
                filename = tagInfo.value.file;
            } else if (tagInfo.type.equals(ContentInfo.PICTYPE)) {
                filename = tagInfo.value.origin.file;
                // The picture type follows the extension, case-insensitively: "a.PNG" uploads as
                // png, ".gif" as gif, and anything else as jpeg.
                if (filename.toLowerCase().endsWith(".png")) {
                    filetype = IUpload.FileType.png;
                } else {
                    if (filename.toLowerCase().endsWith(".gif")) {
                        filetype = IUpload.FileType.gif;
                    } else {
                        filetype = IUpload.FileType.jpeg;
                    }
                }
            }
            if (!TextUtils.isEmpty(filename)) {
                final File file = new File(filename);
                if (file.exists()) {
                    Uploader uploader = new Uploader() {

                        @Override
                        protected void onPostExecute(UploadResult ret) {
                            if (ret != null) {
                                // A non-empty URL other than "false" counts as success. The local
                                // file is deleted and the tag is rewritten with the server
                                // filename before moving on.
                                if (!TextUtils.isEmpty(ret.getUrl())
                                        && !"false".equals(ret.getUrl())) {
                                    file.delete();
                                    if (tagInfo.type.equals(ContentInfo.AUDIOTYPE)) {
                                        tagInfo.value.file = ret.getFilename();
                                    } else if (tagInfo.type.equals(ContentInfo.PICTYPE)) {
                                        if (tagInfo.value.origin == null) {
                                            ExplanationShowAttach.ImageDetail info = new ExplanationShowAttach.ImageDetail();
                                            info.file = ret.getFilename();
                                            tagInfo.value.origin = info;
                                        } else {
                                            tagInfo.value.origin.file = ret.getFilename();
                                        }
                                    }
                                    mLinearLayout.getChildAt(position).setTag(Api.apiGson().toJson(tagInfo));
                                    submitExplainContent(title, position + 1, tags, viewPermissionStatus);
                                } else {
                                    // A failed upload stops the chain there and makes the submit
                                    // button usable again.
                                    Toast.makeText(MicroblogEditActivity.this,
                                            getResources().getString(R.string.submit_explain_failed),
                                            Toast.LENGTH_SHORT).show();
                                    hideLoadingAnim();
                                    mSubmitBtnWrapper.setEnabled(true);
                                }
                            }
                            super.onPostExecute(ret);
                        }

                    };
                    // Registers the activity on the uploader's event bus, which is how
                    // onEventMainThread below receives its ErrorEvent.
                    uploader.getEventBus().register(this);
                    uploader.upload(file, filetype, true);
                } else {
                    submitExplainContent(title, position + 1, tags, viewPermissionStatus);
                }
            } else {
                submitExplainContent(title, position + 1, tags, viewPermissionStatus);
            }

        } else {
            submitExplainContent(title, position + 1, tags, viewPermissionStatus);
        }
    }

    /**
     * Upload error event: hides the loading animation, shows the message and re-enables submit.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        hideLoadingAnim();
        Toast.makeText(this, event.e.getMessage(), Toast.LENGTH_SHORT).show();
        mSubmitBtnWrapper.setEnabled(true);
    }

    /**
     * Toggles the submit wrapper, the title, every EditText child and the container; media blocks
     * are left as they are.
     */
    private void setEditEnable(boolean t) {
        mSubmitBtnWrapper.setEnabled(t);
        mExplainTitle.setEnabled(t);
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View view = mLinearLayout.getChildAt(i);
            if (view != null && view instanceof EditText) {
                view.setEnabled(t);
            }
        }
        mLinearLayout.setEnabled(t);
    }

    /**
     * The confirm button stays disabled and shows the save-draft label until OnSaved or
     * OnWithoutSave resets it.
     */
    private void saveDraftAction() {
        mConfirmButton.setEnabled(false);
        mConfirmButton.setText(getString(R.string.save_draft));
        mExplainDraft.save(mExplainTitle.getText().toString(), mMsgId, mFromLessonId,mLinearLayout);
    }

    /**
     * Opens the editor for a new post in channel channelId.
     */
    public static void start(Context context, long channelId) {

        Intent intent = new Intent(context, MicroblogEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BELONG_TYPE, CHANNEL_TYPE);
        bundle.putLong(CHANNEL_ID, channelId);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the editor on an existing post; with no BELONG_TYPE extra, the default CHANNEL_TYPE is
     * used.
     */
    public static void startEdit(Context context, long microblogId) {

        Intent intent = new Intent();
        intent.setClass(context, MicroblogEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(MSG_ID, microblogId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context) {

        Intent intent = new Intent(context, MicroblogEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BELONG_TYPE, CHANNEL_TYPE);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Album posts carry both ids; sendExplain sends the album id because BELONG_TYPE is
     * ALBUM_TYPE.
     */
    public static void startAlbum(Context context, long albumId, long channelId) {
        Intent intent = new Intent(context, MicroblogEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BELONG_TYPE, ALBUM_TYPE);
        bundle.putLong(ALBUM_ID, albumId);
        bundle.putLong(CHANNEL_ID, channelId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Lesson posts set XINDE, keep the lesson id for updateExplain, and prefill title as the post
     * title.
     */
    public static void startFromLesson(Context context, long channel_id, long lession_id, String title) {

        Intent intent = new Intent(context, MicroblogEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BELONG_TYPE, CHANNEL_TYPE);
        bundle.putLong(CHANNEL_ID, channel_id);
        bundle.putLong(FROM_LESSON_ID, lession_id);
        bundle.putBoolean(XINDE, true);
        bundle.putString(MSG_TITLE, title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
