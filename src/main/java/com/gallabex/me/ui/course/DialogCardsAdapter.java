/*
 * Binds each dialog line of a lesson section to a card in a RecyclerView. A card shows its
 * progress, original timing, Chinese and English text and, for lines of the dubbed role that have
 * an AI score, per-word colored English with score details shown or hidden by VIP status or quota.
 * Card buttons hand playback to the hosting LearningActivity's media controllers. Tapping an
 * English word opens a WordShowDialog that plays audio through two players owned by the adapter.
 * Items are appended in time_begin order by addAll and use dialog_id as stable ids, and release
 * frees both players.
 */
package com.gallabex.me.ui.course;

import android.graphics.Color;
import android.support.v7.widget.RecyclerViewEx;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.MofunshowRole;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.course.player.SMediaPlayer;
import com.gallabex.me.ui.course.player.SubMediaPlayer;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.widget.WordPicker;
import com.squareup.picasso.PicassoEx;
import com.tt.entity.ScoreResult;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class DialogCardsAdapter extends RecyclerViewEx.Adapter<CardViewHolder>{

    /**
     * Backing list in display order; position in the RecyclerView is the index here, so getItemId,
     * getItem and indexOf all read this list.
     */
    LinkedList<DialogItem> dialogItemList = new LinkedList<>();

    /**
     * 上下文
     */
    private LearningActivity context;

    /**
     * Kept from the constructor; nothing else in this class reads it.
     */
    private long mSectionId;

    // 当前配音的角色id
    private long mRoleId;

    //配音搭档
    private UserInfo cooper;

    // 当前用户
    private UserInfo curUser;

    /**
     * Does not call any notify method, so cards already bound keep their old score visibility
     * until they are bound again.
     */
    public void setCurUser(UserInfo curUser) {
        this.curUser = curUser;
    }

    /**
     * @param context 上下文
     * @param sectionId  章节id
     * @param roleId role的ID
     * @param cooper 配音搭档
     */
    public DialogCardsAdapter(LearningActivity context, long sectionId,long roleId, UserInfo cooper, UserInfo curUser) {
        mSectionId = sectionId;
        this.context = context;
        mRoleId = roleId;
        this.cooper = cooper;
        this.curUser = curUser;
        // 以 dialog_id 作为稳定的 item id
        setHasStableIds(true);
        // One reference-audio player for the adapter's lifetime, shared by every word popup's
        // correct-pronunciation button.
        mSPlayer = new SMediaPlayer();

    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the returned view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_dialog_card, viewGroup, false);
        return new CardViewHolder(v);
    }

    private SMediaPlayer mSPlayer;
    /**
     * Holds at most one player for the user's scored audio; binding a card with a score audio URL
     * replaces it, and so does every word tap in addWordShow.
     */
    private SubMediaPlayer mSubMediaPlayer;
    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {
        final DialogItem dialogItem = dialogItemList.get(position);
        holder.data = dialogItem;

        // One-based progress, e.g. position 2 of 10 items shows "3/10".
        holder.mCourseDialogCardProgress.setText((position + 1) + "/" + getItemCount());

        // 是否显示字幕切换按钮
        if (Database.getSharedPreferences().getBoolean("SETTING_SUBTITLES_BTN_VISIBLE", true)) {
            // The preference defaults to true, so the button shows unless the setting was turned
            // off.
            holder.mLanguageSwitcher.setVisibility(View.VISIBLE);
        } else {
            holder.mLanguageSwitcher.setVisibility(View.GONE);
        }

        // Forwards to the activity's own switcher, so one language state drives every card; this
        // card changes its look only when it is bound again.
        holder.mLanguageSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context.languageSwitcher != null) {
                    context.languageSwitcher.performClick();
                }
            }
        });

        // States 1 to 4 pick a background; any other value leaves whatever a recycled holder last
        // had.
        switch (context.getLanguageState()){
            case 1:
                holder.mLanguageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_1);
                break;
            case 2:
                holder.mLanguageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_2);
                break;
            case 3:
                holder.mLanguageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_3);
                break;
            case 4:
                holder.mLanguageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_4);
                break;
        }

        // Visibility of both text views comes from the same language state as the background
        // above.
        swithcerState(holder);

        holder.zhStr = dialogItem.content_cn;
        holder.enStr = dialogItem.content_en;

        // Times are in milliseconds, e.g. begin 3000 and end 5500 gives 2.5 seconds.
        float timeUsage = (dialogItem.time_end - dialogItem.time_begin) / 1000f;
        holder.mCourseDialogCardOriTime.setText(String.format(context.getString(R.string.ori_time_usage_template), timeUsage + ""));

        // Only the text is cleared here; whether the Chinese view is visible is still decided by
        // swithcerState.
        if (GlobalSettings.get().isDisplayChinese()) {
            holder.mCourseDialogCardZh.setText(dialogItem.content_cn);
        } else {
            holder.mCourseDialogCardZh.setText("");
        }

        // Both play buttons act on the activity's current dialog item, not on this card's
        // dialogItem, and keep their selected states mutually exclusive.
        holder.mCourseDialogCardReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mCourseDialogCardReplay.setSelected(true);
                holder.mCourseDialogCardSlowPlay.setSelected(false);
                DialogItem dialog = context.getCurDialogItem();
                context.switchMediaController(context.mNormalStateController);
                context.mNormalStateController.playDialog(dialog);
            }
        });


        holder.mCourseDialogCardSlowPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mCourseDialogCardReplay.setSelected(false);
                holder.mCourseDialogCardSlowPlay.setSelected(true);
                DialogItem dialog = context.getCurDialogItem();
                context.switchMediaController(context.mSlowStateController);
                context.mSlowStateController.playDialog(dialog);
            }
        });

        // Scores are shown only when a result exists and the line belongs to the role being
        // dubbed; otherwise the else branch shows plain text and hides the score area.
        if ((dialogItem.scoreResult != null)
                && (dialogItem.scoreResult.result != null)
                && dialogItem.isBelongToRole(mRoleId)) {
            // 当前角色有AI评测，那么在此展示评测结果
            if ((dialogItem.scoreResult.result != null)
                    && (dialogItem.scoreResult.result.words != null)
                    && (dialogItem.scoreResult.result.words.size() > 0)) {
                // 先清空英文内容，再按评分逐词着色
                holder.mCourseDialogCardEn.setText("");
                // Builds the English text word by word, each followed by one space, from the
                // scored words rather than from content_en.
                for (ScoreResult.WordsBean word : dialogItem.scoreResult.result.words) {
                    ScoreResult.ScoresBean ai = word.scores;
                    String value = word.word + " ";
                    // Overall score picks the color: below 40 the first, 40 to 69 the second, 70
                    // and above the third; e.g. 55 gets the second.
                    int color = ai.overall;
                    SpannableStringBuilder builder = new SpannableStringBuilder(value);
                    if(color < 40) {
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fc6666"));
                        builder.setSpan(redSpan, 0, value.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    else if(color < 70){
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ffcc00"));
                        builder.setSpan(redSpan, 0, value.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    else{
                        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#42c44e"));
                        builder.setSpan(blackSpan, 0, value.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    holder.mCourseDialogCardEn.append(builder);
                }
            } else {
                // Plain text is set as SPANNABLE so WordPicker can later add clickable spans to
                // it.
                holder.mCourseDialogCardEn.setText(dialogItem.content_en.trim(), TextView.BufferType.SPANNABLE);
            }

            holder.mScoreWrapper.setVisibility(View.VISIBLE);
            // The overall score is filled in before the length check, which may still hide the
            // whole wrapper.
            holder.mOverallScoreText.setText(dialogItem.scoreResult.result.overall+"");

            // English content of at most two characters hides the score area even when a result
            // exists.
            if(!TextUtils.isEmpty(dialogItem.content_en) && dialogItem.content_en.length() > 2){
                //显示
                holder.mScoreWrapper.setVisibility(View.VISIBLE);
                // && binds tighter than ||, so this is true for a user whose vip type is not
                // "no_vip", or for a user whose quota.quota equals 1.
                if (curUser != null && curUser.vip != null && !curUser.vip.type.equals("no_vip") || (curUser != null && curUser.quota.quota == 1)) {
                    //VIP用户可以看评分
                    holder.mPronunciationScoreText.setText(dialogItem.scoreResult.result.pronunciation+"");
                    holder.mIntegrityScoreText.setText(dialogItem.scoreResult.result.integrity+"");
                    holder.mFluencyScoreText.setText(dialogItem.scoreResult.result.fluency+"");

                    holder.mVipDetail.setVisibility(View.VISIBLE);
                    holder.mNoVipDetail.setVisibility(View.GONE);
                } else {
                    holder.mPronunciationScoreText.setText("?");
                    holder.mFluencyScoreText.setText("?");
                    holder.mIntegrityScoreText.setText("?");

                    holder.mVipDetail.setVisibility(View.GONE);
                    holder.mNoVipDetail.setVisibility(View.VISIBLE);
                }

            }else{
                //隐藏
                holder.mScoreWrapper.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(dialogItem.scoreResult.audioUrl)) {
                if(mSubMediaPlayer != null) {
                    mSubMediaPlayer.release();
                    mSubMediaPlayer = null;
                }
                if (mSubMediaPlayer == null) {
                    this.mSubMediaPlayer = new SubMediaPlayer("https://" + dialogItem.scoreResult.audioUrl + ".mp3");
                }
            }
        } else {
            // INVISIBLE keeps the score area's space in the layout, unlike the GONE used above for
            // short content.
            holder.mCourseDialogCardEn.setText(dialogItem.content_en.trim(), TextView.BufferType.SPANNABLE);
            // 当前角色没有AI识别，不需要展示分数
            holder.mScoreWrapper.setVisibility(View.INVISIBLE);
        }

        // Visibility set above decides which of these two buttons the user can tap.
        holder.mVipDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScoreDetailActivity.start(context,dialogItem);
                AppEvent.onEvent("recording_page_check_score_button_clicks_11_0_0");
            }
        });

        holder.mNoVipDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("recording_page_join_membership_button_clicks_10_2_0");
                VIPUtil.vipClickDo(context);
            }
        });

        // Routes by the VIP button's visibility as set during this bind: score details when it is
        // visible, otherwise the membership flow.
        holder.mScoreDetailWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.mVipDetail.getVisibility() == View.VISIBLE){
                    ScoreDetailActivity.start(context,dialogItem);
                }else {
                    VIPUtil.vipClickDo(context);
                }

            }
        });
        // Always hidden on bind so a recycled holder never carries it over.
        holder.mScoreDegreePerfect.setVisibility(View.INVISIBLE);

        // 录音播放器
        holder.mCourseDialogCardPlayRecord.setVisibility(View.VISIBLE);
        // The audio path is set again on each click, so a recording made after binding is picked
        // up; the record-replay controller starts only if canPlay reports the file usable.
        holder.mCourseDialogCardPlayRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mCourseDialogCardPlayRecord.setDelayAudio(dialogItem.getRecordFilePath());
                if (holder.mCourseDialogCardPlayRecord.canPlay()) {
                    context.switchMediaController(context.mRecordReplayStateController);
                    context.mRecordReplayStateController.start();
                }
            }
        });

        File recordFile = new File(dialogItem.getRecordFilePath());
        if (recordFile.exists()) {
            // 按每秒 88200 字节估算录音时长(毫秒)
            long duration = recordFile.length() * 1000 / 88200;
            holder.mCourseDialogCardPlayRecord.setDelayAudio(dialogItem.getRecordFilePath());
            holder.mCourseDialogCardPlayRecord.setDuration(duration);
        } else {
            // Zero duration marks that this line has no recording yet.
            holder.mCourseDialogCardPlayRecord.setDuration(0);
        }

        WordPicker.WordPickerOptions options = new WordPicker.WordPickerOptions();
        options.selectedTextColor = Color.RED;
        options.highLightColor = Color.parseColor("#3dafd4");
        // A word tap does nothing but show a toast when offline; otherwise it looks for a matching
        // scored word before opening the popup.
        options.wordPickListener = new WordPicker.OnWordPickListener() {
            @Override
            public void onWordPick(String word, TextView textView) {
                if (NetworkUtil.isNetConnecting()) {
                    ScoreResult.WordsBean wordBean = null;
                    if (dialogItem.isBelongToRole(mRoleId)) {
                        if (dialogItem.scoreResult != null
                                && dialogItem.scoreResult.result != null
                                && dialogItem.scoreResult.result.words != null
                                && dialogItem.scoreResult.result.words.size() > 0) {
                            // Maps the tapped word to its position among content_en's
                            // space-separated tokens, then uses that as an index into the scored
                            // words, so the bounds check guards against the two lists differing in
                            // length.
                            int idx = getWordIndex(dialogItem, word,textView);
                            if (idx >= 0 && idx < dialogItem.scoreResult.result.words.size()) {
                                wordBean = dialogItem.scoreResult.result.words.get(idx);
                                wordBean.audioUrl = dialogItem.scoreResult.audioUrl;
                            }
                        }
                    }

                    // Quota comes from the score result when present, else 1 for a VIP auth user
                    // and 0 otherwise; a null wordBean opens the popup without score data.
                    if (wordBean != null){
                        if (dialogItem.scoreResult != null)
                            wordBean.quota = dialogItem.scoreResult.quota;
                        else
                            wordBean.quota = Personalization.get().getAuthInfo().isVip()?1:0;
                    }
                    addWordShow(word, wordBean);
                    // Playback is paused so the card's audio stops while the popup is open.
                    if (context.mCurrentMediaController != null
                            && context.mCurrentMediaController.isPlaying()) {
                        context.mCurrentMediaController.pause();
                    }
                } else {
                    Toast.makeText(context, R.string.word_box_offline_msg, Toast.LENGTH_SHORT).show();
                }
            }
        };

        options.highlightMatcher = new WordPicker.IHighlightMatcher() {
            @Override
            public boolean match(String s) {
                // Accepts no string, so the matcher marks nothing.
                return false;
            }
        };

        WordPicker.markWordsToPickable(holder.mCourseDialogCardEn, options);
        // LinkMovementMethod is what lets the clickable spans added by WordPicker receive taps.
        holder.mCourseDialogCardEn.setMovementMethod(LinkMovementMethod.getInstance());

        // Looked up for every card but used only in the other-role branch.
        MofunshowRole role = context.mSectionDetail.getRoleById(dialogItem.role_id);
        if (dialogItem.isBelongToRole(mRoleId)) {
            // 属于当前角色,显示配音操作和原音时长.
            holder.mCardOpsPlayingRole.setVisibility(View.VISIBLE);
            holder.mCardOpsUnplayingRole.setVisibility(View.GONE);

            holder.mCourseDialogCardOriTime.setVisibility(View.VISIBLE);
        } else {
            // 不属于当前角色,隐藏原音时长,显示对方角色信息.
            holder.mCourseDialogCardOriTime.setVisibility(View.GONE);

            holder.mCardOpsPlayingRole.setVisibility(View.GONE);
            holder.mCardOpsUnplayingRole.setVisibility(View.VISIBLE);
            if (role != null) {
                String url = "";
                // With a partner, the partner's name and 130x130 photo are shown; without one, the
                // role's 100x100 thumbnail is used and the name text is left as it was.
                if(cooper != null) {
                    holder.mOriginVideo.setText(cooper.getName());
                    url = GsonHelper.getAsString(cooper.photo, "130x130");
                }else {
                    url = GsonHelper.getAsString(role.thumbnail, "100x100");
                }

                // An empty URL skips the image load, leaving the previous image in a recycled
                // holder.
                if (!TextUtils.isEmpty(url))
                    PicassoEx.with(context)
                            .load(url)
                            .into(holder.mRolePhoto);

            }
        }

    }

    private void addWordShow(String word, ScoreResult.WordsBean wordDetail) {
        // Popup width is 9/16 of the screen, multiplied first. Example: 1080 px gives 9720 / 16 =
        // 607 px.
        // The card's own recording is loaded, so "your pronunciation" plays this card's take.
        if (mSubMediaPlayer != null) {
            mSubMediaPlayer.release();
            mSubMediaPlayer = null;
        }
        if (wordDetail != null && !TextUtils.isEmpty(wordDetail.audioUrl)) {
            // Only a word bean carrying an audio URL gets a new player, so the "your
            // pronunciation" button does nothing when the bean or its URL is missing.
            mSubMediaPlayer = new SubMediaPlayer("https://" + wordDetail.audioUrl + ".mp3");
        }
        WordShowDialog showDialog = new WordShowDialog(context, DisplayAdapter.getWidthPixels() * 9/16, wordDetail, curUser);
        showDialog.setListener(new WordShowDialog.PlayListener() {
            @Override
            public void play(String url) {
                mSPlayer.play(url);
                AppEvent.onEvent("recording_page_word_explaination_popup_correct_pronunciation_clicks_11_0_0");
            }

            @Override
            public void play(ScoreResult.WordsBean word) {
                if (mSubMediaPlayer != null) {
                    mSubMediaPlayer.start(word);
                }
                AppEvent.onEvent("recording_page_word_explaination_popup_your_pronunciation_clicks_11_0_0");
            }
        });
        // Strips backslashes, quotes, colons, commas, periods, exclamation and question marks in
        // ASCII and full-width forms, e.g. "hello," becomes "hello".
        showDialog.show(word.replaceAll("[\\\\\"‘’“”:：,，.。!！？?]", ""), context.mSectionDetail);
    }

    /**
     * 根据语言状态切换中英文的显示和隐藏
     */
    private void swithcerState(CardViewHolder holder){
        // 1 shows both languages, 2 English only, 3 Chinese only, 4 neither; other values leave
        // the recycled holder's visibility unchanged.
        switch (context.getLanguageState()) {
            case 1:
                holder.mCourseDialogCardEn.setVisibility(View.VISIBLE);
                holder.mCourseDialogCardZh.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.mCourseDialogCardEn.setVisibility(View.VISIBLE);
                holder.mCourseDialogCardZh.setVisibility(View.GONE);
                break;
            case 3:
                holder.mCourseDialogCardEn.setVisibility(View.GONE);
                holder.mCourseDialogCardZh.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.mCourseDialogCardEn.setVisibility(View.GONE);
                holder.mCourseDialogCardZh.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Appends rather than replaces, so callers call clear first to reload a section.
     */
    public void addAll(List<DialogItem> items) {

        DialogItem[] arrays = new DialogItem[items.size()];

        items.toArray(arrays);

        try {
            // Sorts by time_begin ascending, e.g. begins 3000 and 1000 put the 1000 line first; if
            // sorting throws, the exception is printed and items are appended in their given
            // order.
            Arrays.sort(arrays,new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    int left = ((DialogItem) lhs).time_begin;
                    int right = ((DialogItem) rhs).time_begin;
                    return left - right;
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

        for (int i = 0; i < arrays.length; ++i) {
            DialogItem item = arrays[i];
            dialogItemList.add(item);
            // Each append is announced at the new last position, and notifyDataSetChanged
            // afterwards rebinds everything anyway.
            notifyItemInserted(dialogItemList.size() - 1);
        }

        notifyDataSetChanged();
    }

    /**
     * 清楚适配器中的数据
     */
    public void clear() {
        dialogItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * 根据下标，获取对应的对话的item
     *
     * @param index
     * @return
     */
    public DialogItem getItem(int index) {
        // An index at or past the end returns null instead of throwing.
        if (index < dialogItemList.size()) {
            return dialogItemList.get(index);
        } else {
            return null;
        }
    }


    /**
     * 以对话的ID作为item的ID
     *
     * @param i 对话的index
     * @return id
     */
    @Override
    public long getItemId(int i) {
        // Stable ids require each dialog_id to be unique within the list.
        return dialogItemList.get(i).dialog_id;
    }

    @Override
    public int getItemCount() {

        return dialogItemList.size();
    }

    /**
     * 传过来一个Dialog的对象，
     * 返回这个数在列表中的index,没有返回是0
     *
     * @param dialogItem
     * @return
     */
    public int indexOf(DialogItem dialogItem) {
        // Matches by dialog_id, not by reference; a null item and an item not found both return 0,
        // the same as the first position.
        if (dialogItem == null) return 0;
        for (int i = 0; i < dialogItemList.size(); i++) {
            if (dialogItem.dialog_id == dialogItemList.get(i).dialog_id) {
                return i;
            }
        }
        return 0;
    }

    public int getWordIndex(DialogItem dialogItem, String selectStr, TextView textView) {
        //获取用户所选的文本的起始位置
        int selectionStart = textView.getSelectionStart();
        // Splits on single spaces only, and the equality test is exact, so "see," matches only the
        // token "see,".
        String[] temp_array = dialogItem.content_en.split(" ");
        System.out.println("word==" + selectStr);
        int index = 0;
        int temp = 0;
        for (; index < temp_array.length; index++) {
            if (temp_array[index].equals(selectStr.trim())) {
                System.out.println("===equals==");
                if(temp >= selectionStart){
                    break;
                }
            }
            System.out.println("i====" + temp + ",index=" + index + ",value=" + temp_array[index]);
            System.out.println(temp_array[index]);
            // Advances the running offset by the token length plus the one separating space.
            temp = temp + temp_array[index].length() + 1;
        }
        System.out.println("index=" + index);
        // No matching token at or after the selection gives -1.
        if (index >= temp_array.length) {
            return -1;
        }
        System.out.println("value=" + temp_array[index]);

        return index;
    }

    public void release() {
        // Both fields are set to null, so a second call does nothing.
        if (mSPlayer != null) {
            mSPlayer.release();
            mSPlayer = null;
        }
        if (mSubMediaPlayer != null) {
            mSubMediaPlayer.release();
            mSubMediaPlayer = null;
        }


    }
}
