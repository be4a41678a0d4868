/*
 * Tracks play and record counts for each dialog line, keyed by DialogItem in insertion order.
 * Lookups that find nothing return one shared placeholder item, which callers detect with
 * isEmptyItem instead of a null check. Role queries filter by mPlayingRoleId, which stays 0 until
 * setPlayingRoleId is called. Being "recorded" is judged two ways: nextNotRecordVoiceItem checks
 * the recordCount field, while getUnrecordedCount checks whether the recording file exists.
 */
package com.gallabex.me.ui.course;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dao.DialogItem;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 收集对话播放信息
 */
public class DialogPlayInfoCollector {
    /**
     * Insertion order makes nextNotRecordVoiceItem return the earliest added match; finding keys
     * relies on DialogItem's equals and hashCode.
     */
    LinkedHashMap<DialogItem, DialogPlayInfoItem> playInfoMap = new LinkedHashMap<>();

    /**
     * Compared by identity in isEmptyItem, so its counts are not meant to be read as real data.
     */
    public final DialogPlayInfoItem emptyDialogPlayInfoItem = new DialogPlayInfoItem(new DialogItem());

    int mPlayingRoleId = 0;

    public void setPlayingRoleId(int mPlayingRoleId) {
        this.mPlayingRoleId = mPlayingRoleId;
    }

    /**
     * 对Map进行初始化
     *
     * @param dailogItemList
     */
    public void addList(Collection<DialogItem> dailogItemList) {
        // A null collection throws; adding an existing key again replaces its entry with zeroed
        // counts but keeps its original position.
        if (dailogItemList != null) {
            for (DialogItem item : dailogItemList) {
                playInfoMap.put(item, new DialogPlayInfoItem(item));
            }
        } else {
            throw new IllegalArgumentException(MEApplication.get().getString(R.string.dailogItem_not_empty));
        }
    }

    public DialogPlayInfoItem get(DialogItem dialogItem) {
        // A missing key and a key mapped to null both yield the placeholder.
        return playInfoMap.get(dialogItem) == null ?
                emptyDialogPlayInfoItem :
                playInfoMap.get(dialogItem);
    }


    /**
     * 下一个需要录制的的item的录制次数是0,Item是在属于播放的角色
     *
     * @return
     */
    public DialogPlayInfoItem nextNotRecordVoiceItem() {
        for (Map.Entry<DialogItem, DialogPlayInfoItem> entry : playInfoMap.entrySet()) {
            // 是属于当前的角色
            if (entry.getValue() != null
                    && entry.getKey().isBelongToRole(mPlayingRoleId)
                    && entry.getValue().recordCount == 0) {
                return entry.getValue();
            }
        }
        return emptyDialogPlayInfoItem;
    }

    /**
     * 是否为空的占位条目
     *
     * @param dialogPlayInfoItem
     * @return
     */
    public boolean isEmptyItem(DialogPlayInfoItem dialogPlayInfoItem) {
        return dialogPlayInfoItem == emptyDialogPlayInfoItem;
    }

    /**
     * 没有录制的对话的个数
     *
     * @return
     */
    public int getUnrecordedCount() {
        int noRecordCount = 0;
        for (Map.Entry<DialogItem, DialogPlayInfoItem> entry : playInfoMap.entrySet()) {
            DialogPlayInfoItem value = entry.getValue();
            // Counts lines of the playing role whose recording file is absent, e.g. 5 role lines
            // with 2 files on disk gives 3.
            if (value != null
                    && entry.getKey().isBelongToRole(mPlayingRoleId)
                    && !new File(value.dialogItem.getRecordFilePath()).exists()) {
                noRecordCount++;
            }
        }
        return noRecordCount;
    }

    public int getNeedRecCount(){
        int needRecCount = 0;
        // Counts every line of the playing role, recorded or not; with the example above this
        // gives 5.
        for (Map.Entry<DialogItem, DialogPlayInfoItem> entry : playInfoMap.entrySet()) {
            if (entry.getValue() != null
                    && entry.getKey().isBelongToRole(mPlayingRoleId)) {
                needRecCount++;
            }
        }
        return needRecCount;
    }

    /**
     * 单条对话的播放和录制次数
     */
    public static class DialogPlayInfoItem {
        public DialogItem dialogItem;
        public int playCount = 0;
        public int recordCount = 0;


        public DialogPlayInfoItem(DialogItem dialogItem) {
            this.dialogItem = dialogItem;
        }

        public HashMap<String, String> getMap() {
            HashMap<String, String> _result = new HashMap<>();
            // E.g. id 12 played 3 times and recorded once gives dialogid "12", playCount "3",
            // recordCount "1".
            _result.put("dialogid", String.valueOf(this.dialogItem.getDialog_id()));
            _result.put("playCount", String.valueOf(this.playCount));
            _result.put("recordCount", String.valueOf(this.recordCount));
            return _result;
        }
    }
}
