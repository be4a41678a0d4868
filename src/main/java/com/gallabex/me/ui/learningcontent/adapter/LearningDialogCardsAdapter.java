/*
 * Shows each dialog line of a section as a card, with playback buttons, English and Chinese text,
 * per-word pronunciation colouring and a role avatar. addAll sorts incoming lines by start time
 * and appends them. Each bind reads shared state from the owning activity: the language display
 * state, the current dialog item, the normal and slow media controllers and the section detail.
 * Word taps open a lookup dialog, and getWordIndex maps the tapped word back to its entry in the
 * score result. Item ids come from dialog_id, so the RecyclerView tracks cards by dialog line
 * rather than by position.
 */
package com.gallabex.me.ui.learningcontent.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerViewEx;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.ui.course.WordShowDialog;
import com.gallabex.me.ui.learningcontent.LearningContent1Activity;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.widget.WordPicker;
import com.squareup.picasso.PicassoEx;
import com.tt.entity.ScoreResult;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class LearningDialogCardsAdapter extends RecyclerViewEx.Adapter<CardViewHolder> {

    /**
     * Holds cards in display order. addAll appends to it, so calling addAll again without clear()
     * puts the new batch after the old one.
     */
    LinkedList<DialogItem> dialogItemList = new LinkedList<>();

    private long mSectionId;
    private LearningContent1Activity context;
    /**
     * Id of the learner's own role. isBelongToRole compares each line against it to decide whether
     * score colouring and the playing-role panel apply.
     */
    private long mRoleId;
    /**
     * Partner user whose name and photo are shown on lines of other roles instead of the role
     * thumbnail; may be null.
     */
    private UserInfo cooper;

    public LearningDialogCardsAdapter(LearningContent1Activity context, long sectionId, long roleId, UserInfo cooper) {
        mSectionId = sectionId;
        this.context = context;
        this.mRoleId = roleId;
        this.cooper = cooper;
        // Stable ids are taken from dialog_id in getItemId, so dialog ids need to be unique within
        // the list.
        setHasStableIds(true);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_dialog_card, parent,
                false);
        CardViewHolder holder = new CardViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {

        final DialogItem dialogItem = dialogItemList.get(position);
        holder.data = dialogItem;

        // One-based counter, e.g. the third of ten cards reads "3/10".
        holder.mCourseDialogCardProgress.setText((position + 1) + "/" + getItemCount());

        if (Database.getSharedPreferences().getBoolean("SETTING_SUBTITLES_BTN_VISIBLE", true)) {
            holder.mLanguageSwitcher.setVisibility(View.VISIBLE);
        } else {
            holder.mLanguageSwitcher.setVisibility(View.GONE);
        }

        // 中英文字切换，添加事件
        holder.mLanguageSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is handed to the activity's own switcher, which keeps the language
                // state; this card only reflects that state the next time it is bound.
                if (context.languageSwitcher != null) {
                    context.languageSwitcher.performClick();
                }
            }
        });

        // Picks the switcher background for language states 1 to 4; any other value leaves the
        // background the recycled view already had.
        switch (context.getLanguageState()) {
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
        swithcerState(holder);

        holder.zhStr = dialogItem.content_cn;
        holder.enStr = dialogItem.content_en;
        int time_end = dialogItem.time_end;
        int time_begin = dialogItem.time_begin;

        // Separate from the language state, which only toggles visibility: when the global setting
        // is off, the Chinese text is emptied.
        if (GlobalSettings.get().isDisplayChinese()) {
            holder.mCourseDialogCardZh.setText(dialogItem.content_cn);
        } else {
            holder.mCourseDialogCardZh.setText("");
        }

        // Replay plays the activity's current dialog item, not necessarily this card's item. The
        // controller is switched before playDialog so the activity's current controller is the one
        // that is playing, which the word-pick handler later pauses.
        holder.mCourseDialogCardReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mCourseDialogCardReplay.setSelected(true);
                holder.mCourseDialogCardSlowPlay.setSelected(false);
                DialogItem curDialogItem = context.getCurDialogItem();
                context.switchMediaController(context.mNormalStateController);
                context.mNormalStateController.playDialog(curDialogItem);
            }
        });
        // 慢播
        holder.mCourseDialogCardSlowPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mCourseDialogCardReplay.setSelected(false);
                holder.mCourseDialogCardSlowPlay.setSelected(true);
                DialogItem curDialogItem = context.getCurDialogItem();
                context.switchMediaController(context.mSlowStateController);
                context.mSlowStateController.playDialog(curDialogItem);
            }
        });

        // 只有当前dialog评分了并且是自己的，才显示颜色string
        if (dialogItem.scoreResult != null && dialogItem.isBelongToRole(mRoleId)) {
            // For the learner's own scored line, the English text is rebuilt word by word, each
            // word followed by a space and coloured by its overall score in three bands: below 40,
            // 40 to 69, and 70 or more. For example, a score of 65 falls in the middle band.
            if (dialogItem.scoreResult.result.words != null && dialogItem.scoreResult.result.words.size() > 0) {
                // Cleared first because the loop uses append, which would otherwise add to the
                // text left from an earlier bind of this recycled view.
                holder.mCourseDialogCardEn.setText("");
                for (int i = 0; i < dialogItem.scoreResult.result.words.size(); i++) {
                    ScoreResult.ScoresBean scoresBean = dialogItem.scoreResult.result.words.get(i).scores;
                    String word = dialogItem.scoreResult.result.words.get(i).word + " ";
                    int score = scoresBean.overall;

                    SpannableStringBuilder builder = new SpannableStringBuilder(word);
                    if (score < 40) {
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6666")), 0, word.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (score < 70) {
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffcc00")), 0, word.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#42c44e")), 0, word.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.mCourseDialogCardEn.append(builder);
                }
            } else {
                // With no per-word scores, the plain trimmed English is shown. The SPANNABLE
                // buffer lets WordPicker attach its click spans.
                holder.mCourseDialogCardEn.setText(dialogItem.content_en.trim(), TextView.BufferType.SPANNABLE);
            }
        } else {
            // Lines that are unscored or belong to another role get the plain text.
            holder.mCourseDialogCardEn.setText(dialogItem.content_en.trim(), TextView.BufferType.SPANNABLE);
        }

        WordPicker.WordPickerOptions options = new WordPicker.WordPickerOptions();
        options.selectedTextColor = Color.RED;
        options.highLightColor = Color.parseColor("#3dafd4");
        options.wordPickListener = new WordPicker.OnWordPickListener() {
            @Override
            public void onWordPick(String word, TextView textView) {

                // Word lookup only runs while connected; offline, a toast is shown instead.
                if (NetworkUtil.isNetConnecting()) {
                    ScoreResult.WordsBean bean = null;
                    if (dialogItem.isBelongToRole(mRoleId) && dialogItem.scoreResult != null
                            && dialogItem.scoreResult.result.words != null
                            && dialogItem.scoreResult.result.words.size() > 0) {
                        // A score bean is passed only for the learner's own scored line, and only
                        // when the tap position maps to a token; otherwise the dialog receives
                        // null.
                        int index = getWordIndex(dialogItem, word, textView);
                        if (index >= 0) {
                            bean = dialogItem.scoreResult.result.words.get(index);
                        }
                    }

                    // The dialog is 9/16 of the screen width, e.g. 1080 px gives 607 px after
                    // integer division. Backslashes, quotes, colons, commas, full stops,
                    // exclamation marks and question marks, in both ASCII and full-width forms,
                    // are stripped before the lookup.
                    new WordShowDialog(context, DisplayAdapter.getWidthPixels() * 9 / 16, bean).show(
                            word.replaceAll("[\\\\\"‘’“”:：,，.。!！？?]", ""), context.mSectionDetail);
                    // Playback is paused so the audio does not keep running while the word dialog
                    // is open.
                    if (context.mCurrentMediaController != null && context.mCurrentMediaController.isPlaying()) {
                        context.mCurrentMediaController.pause();
                    }

                } else {
                    Toast.makeText(context, R.string.word_box_offline_msg, Toast.LENGTH_SHORT).show();
                }

            }
        };
        // The matcher always returns false, so no word starts out highlighted.
        options.highlightMatcher = new WordPicker.IHighlightMatcher() {
            @Override
            public boolean match(String word) {
                return false;
            }
        };
        WordPicker.markWordsToPickable(holder.mCourseDialogCardEn, options);

        // LinkMovementMethod is what lets the clickable word spans receive taps.
        holder.mCourseDialogCardEn.setMovementMethod(LinkMovementMethod.getInstance());

        // Looked up by the line's own role, not by mRoleId.
        MofunshowRole mofunshowRole = context.mSectionDetail.getRoleById(dialogItem.role_id);

        if (dialogItem.isBelongToRole(mRoleId)) {
            holder.mCardOpsPlayingRole.setVisibility(View.VISIBLE);
            holder.mCardOpsUnplayingRole.setVisibility(View.GONE);
        } else {
            holder.mCardOpsPlayingRole.setVisibility(View.GONE);
            holder.mCardOpsUnplayingRole.setVisibility(View.VISIBLE);
            if (mofunshowRole != null) {
                String small_image_logo;
                // With a partner, the partner's name and 130x130 photo are used. Otherwise the
                // role's 100x100 thumbnail is used and mOriginVideo keeps its previous text.
                if (cooper != null) {
                    holder.mOriginVideo.setText(cooper.getName());
                    small_image_logo = GsonHelper.getAsString(cooper.photo, "130x130");
                } else {
                    small_image_logo = GsonHelper.getAsString(mofunshowRole.thumbnail, "100x100");
                }

                // An empty URL skips loading, so mRolePhoto keeps whatever image it already
                // showed.
                if (!TextUtils.isEmpty(small_image_logo)) {
                    PicassoEx.with(context).load(small_image_logo).into(holder.mRolePhoto);
                }
            }
        }
    }

    /**
     * Maps the activity's language state to text visibility: 1 shows both, 2 English only, 3
     * Chinese only, 4 neither. Other values leave visibility unchanged.
     */
    private void swithcerState(CardViewHolder holder) {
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
     * Copies the batch to an array, sorts it by time_begin in ascending order and appends it. For
     * example, lines beginning at 5000, 1200 and 3000 are appended as 1200, 3000, 5000. Only the
     * new batch is sorted; it is not merged with lines already in the list.
     */
    public void addAll(List<DialogItem> dialogItems) {
        int len = dialogItems.size();
        DialogItem[] tmps = new DialogItem[len];
        dialogItems.toArray(tmps);
        // 按照time进行排序
        try {
            Arrays.sort(tmps, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {
                    DialogItem e1 = (DialogItem) o1;
                    DialogItem e2 = (DialogItem) o2;
                    return e1.time_begin - e2.time_begin;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < len; i++) {
            DialogItem dialogItem = tmps[i];

            dialogItemList.add(dialogItem);
            // Each insertion is announced, and then a full notifyDataSetChanged follows after the
            // loop.
            notifyItemInserted(dialogItemList.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dialogItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null at or past the end of the list; a negative position throws.
     */
    public DialogItem getItem(int position) {
        return position < dialogItemList.size() ? dialogItemList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return dialogItemList.get(position).dialog_id;
    }

    @Override
    public int getItemCount() {
        return dialogItemList.size();
    }

    /**
     * Matches by dialog_id. A null argument and an item that is not found both return 0, so the
     * result alone cannot tell the first card from a missing one.
     */
    public int indexOf(DialogItem dialogItem) {
        if (dialogItem == null) {
            return 0;
        }
        for (int i = 0; i < dialogItemList.size(); i++) {
            if (dialogItem.dialog_id == dialogItemList.get(i).dialog_id) {
                return i;
            }
        }
        return 0;
    }

    public int getWordIndex(DialogItem dialogItem, String word, TextView textView) {
        int sIndex = textView.getSelectionStart();
        String[] sents = dialogItem.content_en.split(" ");
        System.out.println("word==" + word);

        int i = 0;
        int index = 0;
        for (index = 0; index < sents.length; index++) {
            String wd = sents[index];
            if (wd.equals(word.trim())) {
                System.out.println("===equals==");
                if (i >= sIndex) {
                    break;
                }
            }

            System.out.println("i====" + i + ",index=" + index + ",value=" + sents[index]);
            System.out.println(sents[index]);
            i += (sents[index].length() + 1);
        }

        System.out.println("index=" + index);
        if (index >= sents.length) {
            return -1;
        }
        System.out.println("value=" + sents[index]);
        return index;
    }

}
