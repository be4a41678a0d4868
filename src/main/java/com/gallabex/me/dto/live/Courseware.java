package com.gallabex.me.dto.live;

import java.util.List;

/**
 * slide_count is given apart from content, so nothing here makes it equal content.size().
 */
public class Courseware {

    /**
     * id: ID,
     * channel_id: 频道id,
     * title: 课件名字,
     * is_visible: 是否显示在pad课件栏,
     * create_time: "",
     * update_time: "",
     * slide_count: 5,   //幻灯片张数
     * content[]: [      //课件内容
     * {
     * pic: { },
     * audio: { },
     * video: {},
     * plan_text: { },
     * remark: { },
     * },
     * {},
     * {}
     * ]
     */
    public long id;
    public long channel_id;
    public String title;
    public int is_visible;
    public String create_time;
    public String update_time;
    public int slide_count;
    public List<CoursewareContent> content;
}
