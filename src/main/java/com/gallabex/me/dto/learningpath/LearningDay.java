package com.gallabex.me.dto.learningpath;

import java.util.List;

public class LearningDay {
    /**
     * Status codes 0 study, 1 clock off, 2 check result. They are static but not final.
     */
    public static int STATUS_CHECK_RESULT = 2;
    public static int STATUS_CLOCKOFF = 1;
    public static int STATUS_STUDY = 0;
    /**
     * id : 1
     * sn : xsd-09u5h-dsf44-sd
     * level : {"sn":"ABCD1111","id":"1","title":"雅思写作 基础班"}
     * unit : {"sn":"ABCD111D","id":"1","title":"我是第一单元"}
     * day :
     * title : 今天是第一天 Nov. 10
     * summary : 加油 真正的高手 都是还未起飞的雄鹰
     * is_studied : 0
     * is_lock : false
     * share_text_top : 这是顶部文字
     * share_text_bottom : 这是底部
     * share_sentence : 最烦别人问我100道雅思词汇有多难背。单词如同数学符号在地球上无处不在，你会计算地球的日食？你会不会预测彗星的轨迹？所以不用纠结，高手之间永远没有废话。
     * created_at :
     * updated_at :
     * sections : [{"id":"1","name":"Nasala","thumbnail":[{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50}],"duration":"45min","view":"10","msg_id":"646607188442906634","dub_collection_id":"1","name_cn":"千里之外留子健truck凯迪拉克了的客户","name_en":"sdfsdfsd","movie_clip_id":"1","clip_name":"888-3s","movie_name":"888"}]
     */

    public long id;
    public String sn;
    /**
     * sn : ABCD1111
     * id : 1
     * title : 雅思写作 基础班
     */

    public LearningLevel level;
    /**
     * sn : ABCD111D
     * id : 1
     * title : 我是第一单元
     */

    public LearningUnit unit;
    /**
     * day, start_day and count_day stay strings even when they look numeric.
     */
    public String day;
    public String title;
    public String summary;
    public String qrcode;
    /**
     * is_studied, is_lock, is_plan, is_free and is_user_self_studied are int flags, not booleans,
     * so they read 0 until set.
     */
    public int is_studied;
    public int is_lock;
    public String share_text_top;
    public String share_text_bottom;
    public String share_sentence;
    public String share_sentence_from;
    public String created_at;
    public String updated_at;
    public String background;
    public String class_start_time;
    public String start_day;
    public String count_day;
    public int is_plan;
    public int button_state;
    public int is_free;
    /**
     * binding_msg_id is a long, like the section msg_id, while the other section fields below use int ids.
     */
    public long binding_msg_id;
    public String state;
    public int is_user_self_studied;

    /**
     * id : 1
     * name : Nasala
     * thumbnail : [{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50}]
     * duration : 45min
     * view : 10
     * msg_id : 646607188442906634
     * dub_collection_id : 1
     * name_cn : 千里之外留子健truck凯迪拉克了的客户
     * name_en : sdfsdfsd
     * movie_clip_id : 1
     * clip_name : 888-3s
     * movie_name : 888
     */

    public List<SectionDay> sections;


    /**
     * One section listed for the day, with its thumbnails, view count and the names of its source
     * clip and movie.
     */
    public static class SectionDay {
        public long id;
        public String name;

        /**
         * file : sdfsdf
         * h : 50
         * w : 50
         */

        public List<ImgsBean> thumbnail;
        public String duration;
        /**
         * view is an int, while duration stays text such as 45min.
         */
        public int view;
        public long msg_id;
        public int dub_collection_id;
        public String name_cn;
        public String name_en;
        public int movie_clip_id;
        public String clip_name;
        public String movie_name;
    }
}
