package com.gallabex.me.dto.learningpath;

import java.util.List;

/**
 * A multiple-choice question: topic holds the options and prompt, sentence_array the words, and
 * the dialog fields the line's text, timing and audio.
 */
public class LearningQuestion {


    /**
     * topic : {"option_array":[{"text":"以前  ","is_correct":0,"is_select":true},{"text":"第A个  ","is_correct":1,"is_select":false},{"text":"第B个  ","is_correct":0,"is_select":false},{"text":"第C个  ","is_correct":0,"is_select":false},{"text":"第D个  ","is_correct":0,"is_select":false}],"sentence_question":"  Which of the following is right?"}
     * sentence_array : [{"word_type":1,"word":"以前  ","word_position":1,"word_is_chose":0,"word_is_origin":0},{"word_type":0,"word":"第A个  ","word_position":3,"word_is_chose":0,"word_is_origin":1},{"word_type":1,"word":"第B个  ","word_position":2,"word_is_chose":0,"word_is_origin":0},{"word_type":0,"word":"第C个  ","word_position":4,"word_is_chose":0,"word_is_origin":1},{"word_type":0,"word":" 第D个 ","word_position":5,"word_is_chose":0,"word_is_origin":1}]
     * msg_id : 1
     * time_begin : 0
     * time_end : 5000
     * content_en : The first thing the ????ABBBDD  needs to take into account is the application  laFDSFS.
     * expl_audio : {"sentence_org_audio": ""}
     */

    public TopicBean topic;
    public int dialog_id;
    public int time_begin;
    public int time_end;
    public String content_en;
    public String content_cn;
    public String expl_text;
    public ExplAudio expl_audio;

    /**
     * word_type : 1
     * word : 以前
     * word_position : 1
     * word_is_chose : 0
     * word_is_origin : 0
     */

    public List<SentenceArrayBean> sentence_array;
    /**
     * word_filling is an int, as in LearningPractice.
     */
    public int word_filling;

    public static class ExplAudio {
        public String sentence_org_audio;

    }

    public static class TopicBean {
        /**
         * text : 以前
         * is_correct : 0
         * is_select : true
         */

        public List<OptionArrayBean> option_array;
        public String sentence_question;
    }

    /**
     * is_correct is an int, while is_select is a boolean that stays false until set.
     */
    public static class OptionArrayBean {
        public String text;
        public int is_correct;
        public boolean is_select;

    }

    /**
     * Differs from LearningPractice.SentenceArrayBean only by word_is_origin. The sample's
     * word_position runs 1, 3, 2, 4, 5, so array order and position can differ.
     */
    public static class SentenceArrayBean {
        public int word_type;
        public String word;
        public int word_position;
        public int word_is_chose;
        public int word_is_origin;
    }
}
