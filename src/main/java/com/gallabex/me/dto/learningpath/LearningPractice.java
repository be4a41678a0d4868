package com.gallabex.me.dto.learningpath;

import com.gallabex.me.ui.learningcontent.widget.AnswerRange;

import java.util.List;

/**
 * A fill-in practice item: the question as a word array, the answer, and the dialog line with its
 * text, timing and audio.
 */
public class LearningPractice {

    /**
     * question_content : 题目内容
     * sentence_array : [{"word_type":0,"word":"在那边一个角上？","word_position":1},{"word_type":0,"word":"he？","word_position":2},{"word_type":1,"word":"下雨","word_position":3},{"word_type":0,"word":"was  ","word_position":4},{"word_type":0,"word":" It  ","word_position":5}]
     * answer_content : [{"word_type":0,"word":"在那边一个角上？","word_position":1},{"word_type":0,"word":"he？","word_position":2},{"word_type":1,"word":"下雨","word_position":3},{"word_type":0,"word":"was  ","word_position":4},{"word_type":0,"word":" It  ","word_position":5}]
     * show_answer :
     */

    public String question_content;

    /**
     * word_type : 0
     * word : 在那边一个角上？
     * word_position : 1
     */

    public List<SentenceArrayBean> sentence_array;
    public String answer_content;
    public List<String> answer_list;
    public boolean show_answer;
    public int word_filling;
    public List<String> extra;
    /**
     * Question and answer ranges use the widget's AnswerRange type, so this DTO depends on that UI
     * package.
     */
    public List<AnswerRange> question_rangeList;
    public List<AnswerRange> answer_rangeList;
    public List<String> question_optionList;

    /**
     * msg_id : 1
     * time_begin : 0mm:ss:SSS
     * time_end : 5mm:ss:SSS
     * content_en : The first thing the 任务事件 needs to take into account is the application laFDSFS.
     * expl_audio : {"sentence_org_audio":""}
     */

    public int dialog_id;
    /**
     * time_begin and time_end are int offsets held separately from the text.
     */
    public int time_begin;
    public int time_end;
    public String content_en;
    public String content_cn;
    public ExplAudioBean expl_audio;

    /**
     * One word slot. word_position gives its order, starting at 1 in the sample, and word_is_chose
     * has no key there.
     */
    public static class SentenceArrayBean {
        public int word_type;
        public String word;
        public int word_position;
        public int word_is_chose;
    }

    public static class ExplAudioBean {
        public String sentence_org_audio;
    }

}
