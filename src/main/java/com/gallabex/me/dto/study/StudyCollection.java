package com.gallabex.me.dto.study;

/**
 * 段落的模块
 *
 * `state` tinyint(1) DEFAULT NULL COMMENT '状态, 0需锁定, 1解锁, 2已读',
 *
 */

public class StudyCollection {
    public static final String TYPE_CLIP_MIMIC = "clip_mimic"; //精模仿
    public static final String TYPE_EXPLANATION = "explanation";//短语讲解
    public static final String TYPE_WORD_TEST = "word_test"; //词汇检测
    public static final String TYPE_HOMEWORK = "homework"; //每日作业
    /**
     * state holds one of these three codes. An absent value defaults to 0 and so reads as locked.
     */
    public static final int STATE_LOCK=0; //未解锁
    public static final int STATE_UNLOCK=1; //解锁
    public static final int STATE_READ=2; //已读
    public long id;
    public long section_id;
    public String data_clip_ids;
    public int sn;
    public int bind_type;
    public long bind_id;
    public String mapper;
    public String title;
    public long day_id;
    public long lesson_id;
    public int is_paid;
    public int is_free;
    /**
     * These next ids are int while id and lesson_id are long, so larger ids cannot be carried
     * here.
     */
    public int next_lesson_id; //下一个课程
    public int next_collection_id; //下一个集合
    public int state; //2已读是蓝色  1未读是黄色  0锁定是锁结构

    //是否是第一个
    public boolean isFirst;
    // 是否是最后一个:有没有留言
    public boolean isEnd;
}
