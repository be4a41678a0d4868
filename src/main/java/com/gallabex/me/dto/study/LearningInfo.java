package com.gallabex.me.dto.study;

/**
 * 学习信息
 */

public class LearningInfo {
    /**
     * An absent flag reads as false, so a missing field counts as unfinished.
     */
    public boolean finish_state; //学习是否完成
    public int next_step; //接下来需要学习的阶段
    public String info; //当finish_state为true展示的内容
}
