package com.gallabex.me.dto.section;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.learningpath.LearningQuestion;
import com.tt.entity.ScoreResult;

import java.util.List;

/**
 * One line of a section's dialog. Times are milliseconds in the clip.
 */
public class DialogItem {
    public long dialog_id;
    public int role_id;
    public String content_en;
    public String content_cn;
    public int time_begin;
    public int time_end;
    public int expl_count;
    /** URL of the scoring feature file and its length in bytes. */
    public String fea_content;
    public int fea_v2_byte;
    /** 1 when the line is a fill-in-the-word exercise. */
    public int word_filling;
    public List<LearningQuestion.SentenceArrayBean> sentence_array;
    /** The last score of the user's recording, when there is one. */
    public ScoreResult scoreResult;
    /** Whether the card shows the English text. */
    public boolean isShowEn;

    /**
     * The user's recording of this line: <AppConfig.getRecordDir()><dialog_id>.wav,
     * shared by items with the same dialog_id.
     */
    public String getRecordFilePath() {
        return AppConfig.getRecordDir() + dialog_id + ".wav";
    }

    /**
     * A positive role matches only lines of that role; no role (0, or -1 as the study screens pass
     * it) matches every line, since the user then reads them all.
     */
    public boolean isBelongToRole(long roleId) {
        return roleId <= 0 || roleId == role_id;
    }
}
