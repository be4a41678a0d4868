/*
 * Lets the user pick tags, a visibility setting and a channel for a microblog post, then hands the
 * choices back to the calling activity as a result. resolveData seeds the state from intent
 * extras, and two server calls fill the channel grid and the user's own tag list. The chosen tags
 * (tagItemList) and the user's own tags (myTagItemList) are kept in step: adding or removing a
 * chosen tag checks or unchecks the matching own-tag chip. Both submit and cancle return the
 * channel, a visibility flag and comma-joined tags, and both store the channel as the default in
 * shared preferences. Only submit commits text still in the editor and returns RESULT_OK.
 */
package com.gallabex.me.ui.expl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.channel.ChannelGroupWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.ChannelApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.CharUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.DeletePopWindowUp;
import com.wefika.flowlayout.FlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MicroblogSubmitNextActivity extends ActionBarBaseActivity {

    /**
     * These keys both read the incoming extras in resolveData and write the result in submit and
     * cancle. DEFAULT_CHANNEL_CHOSE is instead a shared-preferences key holding the last used
     * channel.
     */
    public static final String RESULT_TAGS_CHOSE = "RESULT_TAGS_CHOSE";
    public static final String RESULT_VIEW_STATUS_CHOSE = "RESULT_VIEW_STATUS_CHOSE";
    public static final String RESULT_CHANNEL_CHOSE = "RESULT_CHANNEL_CHOSE";
    public static final String DEFAULT_CHANNEL_CHOSE = "DEFAULT_CHANNEL_CHOSE";
    public static final String RESULT_ALBUM_ID = "RESULT_ALBUM_ID";
    public static final String RESULT_MSG_ID = "RESULT_MSG_ID";


    /**
     * Chosen tags in the order they were added. The result string joins them with commas, and
     * removeLastTag takes the last one. addNewTag keeps entries unique and caps the list at 15.
     */
    List<TagItem> tagItemList = new ArrayList<TagItem>();
    /**
     * Holds one entry per chip from the user's own tag list. Each chip's check state mirrors
     * whether the same text is in tagItemList.
     */
    List<TagItem> myTagItemList = new ArrayList<TagItem>();
    /**
     * The chosen channel id. Zero or less means none yet, which makes initChannelGirdUI pick the
     * first channel returned.
     */
    public long channelID = 0l;
    /**
     * Read from the "xinde" extra. It is passed to ChannelApi.getList, and when true the channel
     * selector row is hidden.
     */
    private boolean isXinde;

    @BindView(R.id.tags_wrapper)
    LinearLayout tagsWrapper;

    @BindView(R.id.tags_holder)
    FlowLayout tagsHolder;

    @BindView(R.id.tag_editor)
    EditText tagEditor;

    @BindView(R.id.my_tags_wrapper)
    LinearLayout myTagsWrapper;

    @BindView(R.id.my_tags_holder)
    FlowLayout myTagsHolder;


    /**
     * 权限
     */
    @BindView(R.id.expl_viewable_ckb)
    CheckBox explViewable;
    @BindView(R.id.expl_unviewable_ckb)
    CheckBox explUnviewable;


    @BindView(R.id.titie_panel)
    RelativeLayout titlePanel;

    @BindView(R.id.cancel_button_wrapper)
    LinearLayout cancelButtonWrapper;

    @BindView(R.id.cancle_explain)
    TextView cancelExplain;

    @BindView(R.id.submit_button_wrapper)
    LinearLayout submitBtnWrapper;

    @BindView(R.id.confirm_button)
    TextView confirmButton;


    @BindView(R.id.channel_grid)
    GridView channelGrid;

    @BindView(R.id.channel_text)
    TextView channelText;

    @BindView(R.id.channel_name)
    TextView channelName;

    @BindView(R.id.show_channel_grid)
    RelativeLayout showChannelGrid;


    @BindView(R.id.channel_bg)
    View channelBg;

    GridAdapter gridAdapter;


    /**
     * True while the channel grid is shown. It is set at the start of the fade-in but cleared only
     * when the fade-out animation ends.
     */
    private boolean isShow = false;

    /**
     * Opens or closes the channel grid according to isShow. Each grid item's click also calls it
     * to close the grid.
     */
    void togglePanel() {

        if (!isShow) {
            channelViewFadeInAnim(channelGrid);

        } else {
            channelViewFadeOutAnim(channelGrid);

        }
    }


    /**
     * Only closes the grid: a tap on the dimmed background does nothing while the grid is hidden.
     */
    void bgClick() {
        if (isShow) {
            channelViewFadeOutAnim(channelGrid);

        }
    }


    /**
     * Confirms the choices. Text still in the tag editor first goes through tagCheckAndAdd, so a
     * typed but uncommitted tag is included if it passes the checks.
     */
    public void submit() {

        if (tagEditor != null && !TextUtils.isEmpty(tagEditor.getText())) {
            tagCheckAndAdd(tagEditor.getText());
        }

        // Joins the tags with commas, e.g. "a", "b", "c" become "a,b,c". With no tags the extra is
        // the empty string.
        String tags = "";
        if (tagItemList.size() > 0) {
            for (int i = 0; i < tagItemList.size(); i++) {
                if (i == 0) {
                    tags = tagItemList.get(0).tag;
                } else {
                    tags = tags + "," + tagItemList.get(i).tag;
                }
            }
        }

        // Storing the channel lets resolveData preselect it next time the caller passes no
        // channel, or a channel of zero or less.
        Database.getSharedPreferences().edit().putLong(DEFAULT_CHANNEL_CHOSE, channelID).commit();

        Intent data = new Intent();
        data.putExtra(RESULT_CHANNEL_CHOSE, channelID);
        // 1 means the not-viewable box is checked, matching how resolveData reads the same extra.
        data.putExtra(RESULT_VIEW_STATUS_CHOSE, explUnviewable.isChecked() ? 1 : 0);
        data.putExtra(RESULT_TAGS_CHOSE, tags);
        setResult(RESULT_OK, data);

        finish();

    }

    /**
     * Reached from onBackPressed. It returns the same extras as submit but with RESULT_CANCELED
     * and without committing text left in the tag editor. The channel is still stored as the
     * default.
     */
    public void cancle() {

        AppEvent.onEvent("discovery_page_article_tab_write_article_8_0");

        String tags = "";
        if (tagItemList.size() > 0) {
            for (int i = 0; i < tagItemList.size(); i++) {
                if (i == 0) {
                    tags = tagItemList.get(0).tag;
                } else {
                    tags = tags + "," + tagItemList.get(i).tag;
                }
            }
        }
        Database.getSharedPreferences().edit().putLong(DEFAULT_CHANNEL_CHOSE, channelID).commit();

        Intent data = new Intent();
        data.putExtra(RESULT_CHANNEL_CHOSE, channelID);
        data.putExtra(RESULT_VIEW_STATUS_CHOSE, explUnviewable.isChecked() ? 1 : 0);
        data.putExtra(RESULT_TAGS_CHOSE, tags);
        setResult(RESULT_CANCELED, data);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_submit_next);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Order matters: resolveData must set channelID and isXinde before initChannelData uses
        // them, and it needs the views bound by ButterKnife above.
        resolveData();
        initTagInputAction();
        initMyTagData();
        initChannelData();

        // This hides the selector in addition to resolveData, which hides it for message or album
        // ids.
        if (isXinde) {
            showChannelGrid.setVisibility(View.GONE);
        }

    }


    /**
     * Shows a cancelable loading indicator and loads the channel groups for isXinde. The grid is
     * built on the main thread in doOnNext, and the indicator is hidden on completion or on error.
     */
    private void initChannelData() {
        showLoadingAnim();
        setLoadingCancelable(true);

        ChannelApi.getList(isXinde).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<ChannelGroupWrapper>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();

                hideLoadingAnim();

            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                hideLoadingAnim();

            }

            @Override
            public void doOnNext(ChannelGroupWrapper item) {
                super.doOnNext(item);

                initChannelGirdUI(item);

            }
        });
    }

    /**
     * Flattens every group into one list for the grid and shows the name of the current channel.
     * If channelID is set but matches no channel, the name label is left unchanged.
     */
    private void initChannelGirdUI(final ChannelGroupWrapper item) {
        List<ChannelGroupWrapper.Channel> channels = new ArrayList<ChannelGroupWrapper.Channel>();
        if (channelID > 0) {
            for (ChannelGroupWrapper.ChannelGroup cGroup : item.list) {
                for (ChannelGroupWrapper.Channel c : cGroup.channel.list) {

                    if (c.id == channelID) {
                        channelName.setText(c.name);
                    }

                    channels.add(c);
                }
            }

        } else {
            // The inner check is true only for the first channel, because once its id is assigned
            // channelID is positive. For example, channels 5, 8 and 9 give channelID 5 and all
            // three go into the grid.
            for (ChannelGroupWrapper.ChannelGroup cGroup : item.list) {
                for (ChannelGroupWrapper.Channel c : cGroup.channel.list) {

                    // no channel chosen yet: default to the first one
                    if (channelID <= 0) {
                        channelID = c.id;
                        channelName.setText(c.name);
                    }

                    channels.add(c);
                }
            }

        }
        // The adapter compares items against channelID to mark the checked one, so it is created
        // after the default is chosen.
        gridAdapter = new GridAdapter(channels);
        channelGrid.setAdapter(gridAdapter);

    }

    /**
     * Seeds the state from intent extras: earlier tags as a comma list, the visibility flag, the
     * channel and the xinde flag. A channel extra of zero or less falls back to the stored
     * default.
     */
    private void resolveData() {

        if ((getIntent().getStringExtra(RESULT_TAGS_CHOSE) != null) && (!TextUtils.isEmpty(getIntent().getStringExtra(RESULT_TAGS_CHOSE)))) {
            initTagUI(getIntent().getStringExtra(RESULT_TAGS_CHOSE).split(","));
        }
        initCheckBox(getIntent().getIntExtra(RESULT_VIEW_STATUS_CHOSE, 0) == 1);

        channelID = getIntent().getLongExtra(RESULT_CHANNEL_CHOSE, 0l);
        isXinde = getIntent().getBooleanExtra("xinde", false);
        if (channelID <= 0) {
            channelID = Database.getSharedPreferences().getLong(DEFAULT_CHANNEL_CHOSE, 0l);
        }

        // A positive message id or album id hides the channel selector, so the channel cannot be
        // changed here.
        if (getIntent().getLongExtra(RESULT_MSG_ID, 0) > 0) {
            showChannelGrid.setVisibility(View.GONE);
        }

        if (getIntent().getLongExtra(RESULT_ALBUM_ID, 0) > 0) {
            showChannelGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the user's own tags and builds their chips on the main thread. Errors are left to
     * the base subscriber, and the my-tags area keeps its layout state.
     */
    private void initMyTagData() {
        MicroBlogApi.getMyTags().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<MicroBlogApi.TagInfo>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(MicroBlogApi.TagInfo item) {
                super.doOnNext(item);

                initMyTagUI(item.list);

            }
        });

    }

    /**
     * A null or empty array hides the my-tags area. Otherwise the area height is set to 4.5 times
     * the editor height, e.g. a 40 px editor gives 180 px.
     */
    private void initMyTagUI(String[] tags) {
        if (tags != null) {
            if (tags.length > 0) {
                myTagsWrapper.setVisibility(View.VISIBLE);
                myTagsWrapper.getLayoutParams().height = (int) (tagEditor.getLayoutParams().height * 4.5);
                for (String tag : tags) {
                    addMyTag(tag);
                }

            } else {
                myTagsWrapper.setVisibility(View.GONE);
            }
        } else {
            myTagsWrapper.setVisibility(View.GONE);
        }

    }

    /**
     * Restores the tags passed in by the caller. Each one goes through addNewTag, so duplicates
     * are skipped with a toast and any beyond 15 are refused.
     */
    private void initTagUI(String[] tags) {
        if (tags != null) {
            if (tags.length > 0) {
                for (String tag : tags) {
                    addNewTag(tag);
                }
            }

        }

    }


    /**
     * Builds a toggle chip for one of the user's own tags and inserts it before the last child of
     * myTagsHolder, so that child stays at the end. The chip is also recorded in myTagItemList.
     */
    private void addMyTag(final String s) {

        final LinearLayout tagLayout = new LinearLayout(this);

        tagLayout.setTag(s);

        final FlowLayout.LayoutParams tagViewParams = new FlowLayout.LayoutParams(-2, -2);

        tagLayout.setLayoutParams(tagViewParams);
        tagLayout.setGravity(Gravity.CENTER);

        // The chip takes the editor's height so that chips and editor line up in the flow rows.
        tagLayout.getLayoutParams().height = tagEditor.getLayoutParams().height;

        tagLayout.setPadding(DisplayAdapter.dip2px(7), DisplayAdapter.dip2px(5), DisplayAdapter.dip2px(7), DisplayAdapter.dip2px(5));

        final CheckedTextView tagView = new CheckedTextView(this);
        tagView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        tagView.setBackgroundResource(R.drawable.explain_my_tag_bg);
        tagView.setTextColor(getResources().getColorStateList(R.color.explain_my_tag_text_state));
        tagView.setPadding(DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(3), DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(3));
        tagView.setText(s);
        tagView.setSingleLine();
        tagLayout.addView(tagView);

        myTagsHolder.addView(tagLayout, myTagsHolder.getChildCount() - 1);
        myTagsHolder.requestLayout();

        TagItem tagI = new TagItem();
        tagI.tag = s;
        tagI.reference = new WeakReference<>(tagLayout);
        myTagItemList.add(tagI);

        // The chip starts checked when its text is already chosen, e.g. a tag restored from the
        // intent before this list arrived.
        if (!tagNotExist(tagItemList, s)) {
            tagView.setChecked(true);
        }

        // The chip's check state decides the action. An unchecked chip adds the tag, which
        // addNewTag then checks; a checked chip removes it, which removeTag unchecks.
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (!((CheckedTextView) ((LinearLayout) v).getChildAt(0)).isChecked()) {
                    addNewTag(s);
                } else {
                    removeTag(s);
                }
            }
        });

    }


    /**
     * Wires up tag entry in four ways. The done action or a space key event commits the text, and
     * delete on an empty editor removes the last tag. A typed trailing space also commits, and
     * tapping the tags area focuses the editor and opens the keyboard.
     */
    private void initTagInputAction() {

        tagEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SPACE)) {
                    // Returning the result consumes the action only when a tag was added, so
                    // rejected input stays in the editor.
                    return tagCheckAndAdd(tagEditor.getText());
                }
                return false;
            }
        });

        tagEditor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key down with empty text, so backspace inside text edits normally.
                // Returning false lets the editor still handle the key.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (TextUtils.isEmpty(((EditText) v).getText().toString()))) {

                    removeLastTag();
                }
                return false;
            }
        });

        tagEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A trailing space in the text commits the tag even when no space key event
                // arrives. tagCheckAndAdd strips the spaces before adding.
                if (s.length() > 0 && s.charAt(s.length() - 1) == ' ') {
                    tagCheckAndAdd(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tagsHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagEditor.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(tagEditor, 0);
            }
        });

    }

    /**
     * Validates the text and adds it as a tag, clearing the editor on success. The checks run in
     * this order: at most 15 tags, only letters, Chinese or digits once spaces are removed, at
     * most 30 bytes, and not blank. Each failure shows a toast and returns false; empty input
     * returns false silently.
     */
    private boolean tagCheckAndAdd(CharSequence tag) {

        if (tag.length() > 0) {

            if (tagItemList.size() >= 15) {
                ToastUtils.show("最多只能输入15个标签哦！", Toast.LENGTH_SHORT);
                return false;
            }

            if (!CharUtil.strHasEnglishOrChineseOrNum(String.valueOf(tag).replace(" ", ""))) {
                ToastUtils.show("不能输入特殊字符", Toast.LENGTH_SHORT);
                return false;
            }

            // The byte count uses the platform default charset, UTF-8 on Android. For example, 10
            // Chinese characters at 3 bytes each give 30 bytes and pass, while 11 give 33 and are
            // rejected.
            if (tag.toString().replace(" ", "").getBytes().length > 30) {
                ToastUtils.show("标签太长啦！", Toast.LENGTH_SHORT);
                return false;
            }

            if (tag.toString().replace(" ", "").length() < 1) {
                // A lone space clears the editor, so a space that triggered onTextChanged does not
                // stay behind.
                if (tag.toString().equals(" ")) {
                    tagEditor.setText("");
                    ToastUtils.show("不能输入特殊字符噢~！", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show("输入一个准确的标签，大家就可以快速找到噢~！", Toast.LENGTH_SHORT);
                }

                return false;
            }

            if (!TextUtils.isEmpty(tag)) {
                addNewTag(tag.toString().replace(" ", ""));
                tagEditor.setText("");
                return true;
            }
        }
        return false;
    }

    /**
     * Handles delete on an empty editor; it does nothing when no tags are chosen.
     */
    private void removeLastTag() {
        if (tagItemList.size() > 0) {
            removeTag(tagItemList.get(tagItemList.size() - 1).tag);
        }
    }


    /**
     * Adds a chosen-tag chip that opens a delete popup. The chip goes before the last two children
     * of tagsHolder, so those two stay at the end. It is recorded in tagItemList and the matching
     * own-tag chip is checked. A 16th tag or a duplicate text is refused with a toast.
     */
    private void addNewTag(final String s) {

        if (tagItemList.size() >= 15) {
            ToastUtils.show("最多只能输入15个标签哦！", Toast.LENGTH_SHORT);
            return;
        }

        if (tagItemList.size() == 0 || tagNotExist(tagItemList, s)) {

            final LinearLayout tagLayout = new LinearLayout(this);
            tagLayout.setTag(s);

            final FlowLayout.LayoutParams tagViewParams = new FlowLayout.LayoutParams(-2, -2);
            tagLayout.setLayoutParams(tagViewParams);
            tagLayout.setGravity(Gravity.CENTER);

            tagLayout.getLayoutParams().height = tagEditor.getLayoutParams().height;

            tagLayout.setPadding(DisplayAdapter.dip2px(7), DisplayAdapter.dip2px(5), DisplayAdapter.dip2px(7), DisplayAdapter.dip2px(5));

            final CheckedTextView tagView = new CheckedTextView(this);
            tagView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            tagView.setBackgroundResource(R.drawable.explain_tag_bg);
            tagView.setTextColor(getResources().getColorStateList(R.color.explain_tag_text_state));
            tagView.setPadding(DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(3), DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(3));
            tagView.setText(s);
            tagView.setSingleLine();

            tagLayout.addView(tagView);

            tagsHolder.addView(tagLayout, tagsHolder.getChildCount() - 2);
            tagsHolder.requestLayout();

            tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The chip is checked while the popup is open, to highlight it; the dismiss
                    // listener unchecks it.
                    LinearLayout clickTag = (LinearLayout) v;
                    ((CheckedTextView) clickTag.getChildAt(0)).setChecked(true);

                    // The popup offset is x = -((popup width - text width - dip2px(10)) / 2). For
                    // example, 200, 60 and 30 px give -55, which centers the popup over the chip.
                    // The offset y = -(popup height + chip height) lifts it from below the chip to
                    // above it.
                    DeletePopWindowUp deletePopMenu = new DeletePopWindowUp(MicroblogSubmitNextActivity.this, new DeletePopWindowUp.OnMenuClickListener() {

                        @Override
                        public void onDeleteClick() {
                            removeTag(s);
                        }
                    });
                    // center the popup above the clicked tag
                    deletePopMenu.showAsDropDown(v, -((deletePopMenu.getViewWidth() - measureTextViewWidth((CheckedTextView) clickTag.getChildAt(0), s, DisplayAdapter.getWidthPixels()) - DisplayAdapter.dip2px(10)) / 2), -(deletePopMenu.getViewHeight() + v.getLayoutParams().height));
                    deletePopMenu.update();
                    // Runs on every dismiss, whether or not delete was tapped, and returns the
                    // chip to unchecked.
                    deletePopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (((LinearLayout) v).getChildCount() > 0 && ((LinearLayout) v).getChildAt(0) != null) {
                                ((CheckedTextView) ((LinearLayout) v).getChildAt(0)).setChecked(false);
                            }
                        }
                    });
                }
            });

            TagItem tag = new TagItem();
            tag.tag = s;
            tag.reference = new WeakReference<>(tagLayout);
            tagItemList.add(tag);

            // Keeps the own-tags list in step by checking the chip with the same text, if there is
            // one.
            if (!tagNotExist(myTagItemList, s)) {
                if (getTag(myTagItemList, s) != null && getTag(myTagItemList, s).get().getChildCount() > 0) {
                    ((CheckedTextView) getTag(myTagItemList, s).get().getChildAt(0)).setChecked(true);
                }
            }

        } else {
            ToastUtils.show("这个标签已经添加啦！", Toast.LENGTH_SHORT);
        }

    }


    /**
     * Scans the list linearly by exact string equality. It returns true for an empty list.
     */
    private boolean tagNotExist(List<TagItem> list, String s) {
        for (MicroblogSubmitNextActivity.TagItem tagItem : list) {
            if (tagItem.tag.equals(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the stored reference for s. When s is absent, it returns a reference to a new
     * LinearLayout with no children, so callers never get null.
     */
    private WeakReference<LinearLayout> getTag(List<MicroblogSubmitNextActivity.TagItem> list, String s) {
        for (MicroblogSubmitNextActivity.TagItem tagItem : list) {
            if (tagItem.tag.equals(s)) {
                return tagItem.reference;
            }
        }
        return new WeakReference<LinearLayout>(new LinearLayout(this));
    }

    /**
     * Removes s from tagItemList and its chip from tagsHolder, then unchecks the matching own-tag
     * chip. It does nothing when s is not chosen.
     */
    private void removeTag(String s) {
        if (!tagNotExist(tagItemList, s)) {

            if (getTag(tagItemList, s).get().getParent() instanceof FlowLayout) {
                tagsHolder.removeView(getTag(tagItemList, s).get());
            }

            for (int i = 0; i < tagItemList.size(); i++) {
                if (tagItemList.get(i).tag.equals(s)) {
                    tagItemList.remove(i);
                }
            }

            if (!tagNotExist(myTagItemList, s)) {
                ((CheckedTextView) getTag(myTagItemList, s).get().getChildAt(0)).setChecked(false);
            }
        }
    }

    /**
     * Pairs a tag's text with its chip. The reference is weak, and the chip stays alive through
     * its parent holder.
     */
    class TagItem {
        public String tag;
        public WeakReference<LinearLayout> reference;
    }

    /**
     * Sets the text, then measures it with maxWidth as an upper bound and an unbounded height, and
     * returns the measured width. It is used to center the delete popup over a chip.
     */
    private int measureTextViewWidth(TextView textView, String str, int maxWidth) {
        textView.setText(str);
        //指定textView最大宽度
        textView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredWidth();
    }


    /**
     * Keeps the two boxes mutually exclusive: each click checks its own box and clears the other.
     * Since one box starts checked, one stays checked. isPersonal true checks the not-viewable
     * box.
     */
    private void initCheckBox(boolean isPersonal) {
        explViewable.setChecked(!isPersonal);
        explUnviewable.setChecked(isPersonal);

        explViewable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explViewable.setChecked(true);
                explUnviewable.setChecked(false);
            }
        });

        explUnviewable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explViewable.setChecked(false);
                explUnviewable.setChecked(true);
            }
        });

    }

    /**
     * Back acts as cancel: it hides the keyboard, then finishes with RESULT_CANCELED while still
     * returning the current choices.
     */
    @Override
    public void onBackPressed() {

        hideSoftInput();
        cancle();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tagEditor.getWindowToken(), 0);
    }


    /**
     * Slides the grid down from one own-height above while fading it in over 200 ms, and fades in
     * the background. Both views become visible at once.
     */
    public void channelViewFadeInAnim(View view) {
        isShow = true;

        AnimationSet amin_set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);


        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(200);

        amin_set.addAnimation(alphaAnimation);
        amin_set.addAnimation(translateAnimation);
        amin_set.setDuration(200);
        view.startAnimation(amin_set);
        view.setVisibility(View.VISIBLE);

        channelBg.startAnimation(alphaAnimation);
        channelBg.setVisibility(View.VISIBLE);

    }

    /**
     * Reverses the fade-in over 300 ms. The views are hidden and isShow is cleared only in
     * onAnimationEnd, so the views stay visible while the animation runs.
     */
    public void channelViewFadeOutAnim(final View view) {
        AnimationSet amin_set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        translateAnimation.setDuration(300);

        amin_set.addAnimation(alphaAnimation);
        amin_set.addAnimation(translateAnimation);
        amin_set.setDuration(300);
        view.startAnimation(amin_set);

        amin_set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);

                channelBg.setVisibility(View.GONE);

                isShow = false;


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        channelBg.startAnimation(alphaAnimation);

    }


    /**
     * Adapter over the flattened channel list. The checked item is the one whose id equals the
     * activity's channelID.
     */
    class GridAdapter extends BaseAdapter {

        List<ChannelGroupWrapper.Channel> channels = new ArrayList<ChannelGroupWrapper.Channel>();

        public GridAdapter(List<ChannelGroupWrapper.Channel> channels) {
            this.channels = channels;
        }


        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int i) {
            return channels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return channels.get(i).id;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // Reuses the recycled view when there is one, and inflates the item layout only on
            // first use.
            if (view == null) {
                view = LayoutInflater.from(MicroblogSubmitNextActivity.this)
                        .inflate(R.layout.explain_channel_item, null);
            }


            CheckedTextView channelText = (CheckedTextView) view.findViewById(R.id.channel_text);
            channelText.setText(channels.get(i).name);

            if (((ChannelGroupWrapper.Channel) getItem(i)).id == channelID) {

                channelText.setChecked(true);
            } else {
                channelText.setChecked(false);

            }

            // A tap closes the panel and makes this channel current. It then notifies the adapter
            // so getView redraws the check marks.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    togglePanel();

                    channelName.setText(channels.get(i).name);
                    channelID = channels.get(i).id;
                    GridAdapter.this.notifyDataSetChanged();
                }
            });


            return view;
        }
    }


}
