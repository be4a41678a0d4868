/*
 * Keeps one draft per message for an explanation editor in the "explain_draft" shared preferences,
 * under keys made of the message id plus a suffix for the title, the content JSON and the section
 * id. save copies its arguments into fields and runs saveDrafTask. The task turns the tagged
 * children of a LinearLayout into a JSON list with convertViews2Json, writes only values that
 * changed, and reports to the SaveDraft listener. getContentInfofromDraft reads a draft back, and
 * removeJsonFromDraft deletes it along with its local audio and picture files.
 * convertViews2Json2Send builds the outgoing payload from the same layout, and setOnSaveDraft must
 * be called before save because every path of the task calls the listener.
 */
package com.gallabex.me.ui.expl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.microblog.ExplanationShowAttach;
import com.telrotro.api.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExplainDraft {
    private static final String EXPLAIN_DRAFT = "explain_draft";
    /**
     * Suffixes are appended to the message id, so message 42 keeps its title under "42_title".
     * KEY_TITLE and KEY_CONTENT are also the keys of the map that getContentInfofromDraft returns.
     */
    private static final String KEY_TITLE = "_title";
    private static final String KEY_CONTENT = "_content";
    private static final String KEY_SECTION = "_SECTION";

    /**
     * Receives OnSaved or OnWithoutSave once for each run of saveDrafTask.
     */
    private ExplainDraft.SaveDraft mSaveDraftEventListener;

    /**
     * Set by save and read by saveDrafTask. getSectionId looks up the section for whatever mMsgId
     * holds at that moment, so mMsgId must be set first, either by save or by direct assignment.
     */
    public long mMsgId, mSectionId;
    public LinearLayout mLinearLayout;
    private Context context;
    public String mExplainTitle;

    public ExplainDraft(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the message has no stored title and no non-empty content list. Otherwise
     * it returns a map with the title (possibly "") under KEY_TITLE and the parsed list under
     * KEY_CONTENT. That list is null when only a title was stored.
     */
    public HashMap<String, Object> getContentInfofromDraft(long msgId) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();

        SharedPreferences sharedPreferences = context.getSharedPreferences(EXPLAIN_DRAFT, Context.MODE_PRIVATE);
        String draftTitle = sharedPreferences.getString(msgId + KEY_TITLE, "");

        String draftJSON = sharedPreferences.getString(msgId + KEY_CONTENT, "");
        List<ExplanationShowAttach.ContentInfo> contentInfos = null;

        // The JSON is parsed only when present. The anonymous TypeToken carries the generic List
        // type so Gson can build ContentInfo elements.
        if (!TextUtils.isEmpty(draftJSON))
            contentInfos = Api.apiGson().fromJson(draftJSON, new TypeToken<List<ExplanationShowAttach.ContentInfo>>() {
            }.getType());

        // For example, title "" with content "[]" parses to an empty list, so this branch returns
        // null rather than an empty draft.
        if (TextUtils.isEmpty(draftTitle) && (contentInfos == null || contentInfos.size() == 0))
            hashMap = null;
        else {
            hashMap.put(KEY_CONTENT, contentInfos);
            hashMap.put(KEY_TITLE, draftTitle);
        }


        return hashMap;

    }

    /**
     * Deletes the draft's local files first, then drops all three keys for msgId in one edit.
     */
    public void removeJsonFromDraft(long msgId) {
        // clearFile must run before the keys are removed, because it finds the file paths by
        // reading the stored content list.
        clearFile(msgId);
        SharedPreferences.Editor editor = context.getSharedPreferences(EXPLAIN_DRAFT, Context.MODE_PRIVATE).edit();
        editor.remove(msgId + KEY_TITLE);
        editor.remove(msgId + KEY_CONTENT);
        editor.remove(msgId + KEY_SECTION);
        // commit writes synchronously, so a later getContentInfofromDraft for this message sees no
        // draft.
        editor.commit();
    }

    /**
     * 删除本地文件
     */
    private void clearFile(long msgId) {
        // A null map means nothing is stored for the message, so there are no files to delete.
        HashMap<String, Object> hashMap = getContentInfofromDraft(msgId);
        if (hashMap == null)
            return;

        List<ExplanationShowAttach.ContentInfo> contentInfos = (List<ExplanationShowAttach.ContentInfo>) hashMap.get(KEY_CONTENT);
        if (contentInfos != null && contentInfos.size() > 0) {
            for (ExplanationShowAttach.ContentInfo info : contentInfos) {
                File audioFile = null;
                // Audio items keep their path in value.file. Picture items keep it in
                // value.thumbnail.file, when they have one. Other types have no local file and are
                // skipped.
                if (info.type.equals(ExplanationShowAttach.ContentInfo.AUDIOTYPE)) {
                    audioFile = new File(info.value.file);
                } else if (info.type.equals(ExplanationShowAttach.ContentInfo.PICTYPE) && info.value.thumbnail != null) {
                    String imagePath = info.value.thumbnail.file;
                    audioFile = new File(imagePath);
                }

                // Only existing files are deleted. The boolean result of delete is ignored.
                if (audioFile != null && audioFile.exists())
                    audioFile.delete();
            }
        }
    }

    /**
     * The task runs at once on the calling thread, reading the fields set here and the views
     * inside linearLayout.
     */
    public void save(String title, long msgId, long sectionId, LinearLayout linearLayout) {
        mExplainTitle = title;
        mMsgId = msgId;
        mLinearLayout = linearLayout;
        mSectionId = sectionId;
        saveDrafTask.run();
    }

    /**
     * Works only from the fields that save assigns just before calling run.
     */
    private Runnable saveDrafTask = new Runnable() {
        @Override
        public void run() {
            String json = convertViews2Json(mLinearLayout);
            // An editor with no title and no tagged content counts as an empty draft. Any stored
            // draft for the message is removed rather than saved.
            if (TextUtils.isEmpty(json) && TextUtils.isEmpty(mExplainTitle)) {
                removeJsonFromDraft(mMsgId);
                mSaveDraftEventListener.OnWithoutSave();
                return;
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences(EXPLAIN_DRAFT, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String oldDraftTitle = sharedPreferences.getString(mMsgId + KEY_TITLE, "");
            String oldDraftJSON = sharedPreferences.getString(mMsgId + KEY_CONTENT, "");
            // An unchanged title and content causes no write at all, not even of the section id.
            if (mExplainTitle.equals(oldDraftTitle) && json.equals(oldDraftJSON)) {
                mSaveDraftEventListener.OnWithoutSave();
                return;
            }

            // The title and the content are each written only when they differ from the stored
            // value. For example, if only the content changed, the content and the section id are
            // written and the title is left as it is.
            if (!mExplainTitle.equals(oldDraftTitle)) {
                editor.putString(mMsgId + KEY_TITLE, mExplainTitle);
                editor.commit();
            }

            if (!json.equals(oldDraftJSON)) {
                editor.putString(mMsgId + KEY_CONTENT, json);
                editor.commit();
            }
            // The section id is written on every save that reaches this point, even when it is
            // unchanged.
            editor.putLong(mMsgId + KEY_SECTION, mSectionId);
            editor.commit();
            mSaveDraftEventListener.OnSaved();
        }
    };

    /**
     * 保存草稿接口
     */
    public interface SaveDraft {
        void OnSaved();

        void OnWithoutSave();
    }

    /**
     * Each child with a tag has its tag string parsed as ContentInfo JSON. For text items, the
     * EditText's current text replaces value.content, and items whose text is empty are dropped.
     * Untagged children are skipped. For example, children [untagged, empty text, picture] give a
     * one-item list. "" is returned when nothing was collected, which the empty check in
     * saveDrafTask relies on.
     */
    public String convertViews2Json(LinearLayout linearLayout) {
        List<ExplanationShowAttach.ContentInfo> contentInfoList = new ArrayList<ExplanationShowAttach.ContentInfo>();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view.getTag() != null) {
                ExplanationShowAttach.ContentInfo contentInfo =
                        Api.apiGson().fromJson(view.getTag().toString(), ExplanationShowAttach.ContentInfo.class);

                if (contentInfo.type.equals(ExplanationShowAttach.ContentInfo.TEXTTYPE)) {
                    // A text-typed tag is expected to sit on an EditText, because the view is cast
                    // directly.
                    EditText editText = (EditText) view;
                    String text = editText.getText().toString();
                    if (TextUtils.isEmpty(text))
                        continue;
                    contentInfo.value.content = text;
                }

                contentInfoList.add(contentInfo);
            }
        }

        return contentInfoList.size() > 0 ? Api.apiGson().toJson(contentInfoList) : "";
    }

    /**
     * Maps each tagged child to the SendInfo subclass that matches its type string, in layout
     * order, and returns "" when no item was collected. Text items take the EditText's current
     * text. Picture items have http image URLs cut down to file names. Every other type re-parses
     * the tag into its own class.
     */
    public String convertViews2Json2Send(LinearLayout linearLayout) {
        List<ExplainSendInfo.SendInfo> contentInfoList = new ArrayList<>();
        ExplainSendInfo.SendInfo sendInfo = null;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view.getTag() != null) {
                ExplanationShowAttach.ContentInfo contentInfo =
                        Api.apiGson().fromJson(view.getTag().toString(), ExplanationShowAttach.ContentInfo.class);

                if (contentInfo.type.equals(ExplanationShowAttach.ContentInfo.TEXTTYPE)) {
                    EditText editText = (EditText) view;
                    String text = editText.getText().toString();
                    // A text item is skipped only when both the stored content and the current
                    // text are empty. If the stored content is "abc" and the editor was cleared,
                    // the item is still sent, with content "".
                    if (TextUtils.isEmpty(contentInfo.value.content) && TextUtils.isEmpty(text))
                        continue;

                    sendInfo = new ExplainSendInfo.SendInfoText();
                    sendInfo.type = contentInfo.type;
                    ((ExplainSendInfo.SendInfoText) sendInfo).value.content = text;
                }

                if (contentInfo.type.equals(ExplanationShowAttach.ContentInfo.PICTYPE)) {
                    // The tag is parsed a second time as SendInfoPic so that all four image
                    // entries, with their sizes, are kept.
                    ExplainSendInfo.SendInfoPic sendInfoPic = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoPic.class);

                    if (sendInfoPic.value != null) {
                        if (sendInfoPic.value.origin != null) {
                            sendInfoPic.value.origin = getImageName(sendInfoPic.value.origin);
                        }
                        if (sendInfoPic.value.thumbnail != null) {
                            sendInfoPic.value.thumbnail = getImageName(sendInfoPic.value.thumbnail);
                        }
                        if (sendInfoPic.value.cover != null) {
                            sendInfoPic.value.cover = getImageName(sendInfoPic.value.cover);
                        }
                        if (sendInfoPic.value.square != null) {
                            sendInfoPic.value.square = getImageName(sendInfoPic.value.square);
                        }
                    }

                    sendInfo = sendInfoPic;
                }

                if (contentInfo.type.equals(ExplanationShowAttach.ContentInfo.AUDIOTYPE)) {
                    sendInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoAudio.class);
                }

                if (contentInfo.type.equals(ExplanationShowAttach.ContentInfo.SECTIONTYPE)) {
                    sendInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoSection.class);
                }

                if (contentInfo.type.equals(ExplanationShowAttach.ContentInfo.MOVECLIPTYPE)) {
                    sendInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoMovie.class);
                }

                if (contentInfo.type.equals(ExplanationShowAttach.ContentInfo.EXPLSHOW)) {
                    sendInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoExpl.class);
                }

                if (contentInfo.type.equals(ExplanationShowAttach.ContentInfo.DUBSHOW)) {
                    sendInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoDub.class);
                }

                contentInfoList.add(sendInfo);
            }
        }

        return contentInfoList.size() > 0 ? Api.apiGson().toJson(contentInfoList) : "";
    }

    private ExplainSendInfo.SendInfoPic.Image getImageName(ExplainSendInfo.SendInfoPic.Image image) {
        String file = image.file;
        if (!TextUtils.isEmpty(file) && file.startsWith("http")) {
            file = file.substring(file.lastIndexOf("/") + 1);
            image.file = file;
        }

        return image;
    }

    /**
     * Must be set before save, because saveDrafTask calls the listener without checking it.
     */
    public void setOnSaveDraft(ExplainDraft.SaveDraft saveDraft) {
        this.mSaveDraftEventListener = saveDraft;
    }

    /**
     * Falls back to 0 when no section was stored for mMsgId, and caches the value read in
     * mSectionId.
     */
    public long getSectionId() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(EXPLAIN_DRAFT, Context.MODE_PRIVATE);
        mSectionId = sharedPreferences.getLong(mMsgId + KEY_SECTION, 0);
        return mSectionId;
    }
}
