/*
 * Two-part payload, free_vip and task, each with its own is_show int, whose field names match the
 * sample JSON in the comments; task carries a list of ListBean rows. All three nested classes are
 * static, so they can be built without a NewUserGift instance.
 */
package com.gallabex.me.dto.home;

import com.gallabex.me.dto.activity.Target;

import java.util.List;

public class NewUserGift {
    /**
     * free_vip : {"is_show":1,"is_receive_free_vip":0,"act_title":"","free_vip_expire":"15天","target":null}
     * task : {"is_show":1,"list":[{"task_desc":"首次登陆","task_id":1,"is_sign":0},{"task_desc":"首次注册","task_id":2,"is_sign":0}]}
     */

    public FreeVipBean free_vip;
    /**
     * Holds the task list together with its own is_show flag.
     */
    public TaskBean task;

    public static class FreeVipBean {
        /**
         * is_show : 1
         * is_receive_free_vip : 0
         * act_title :
         * free_vip_expire : 15天
         * target : null
         */

        public int is_show;
        /**
         * An int flag, 0 in the sample.
         */
        public int is_receive_free_vip;
        public String act_title;
        /**
         * Kept as text with its unit, as in the sample, not as a number.
         */
        public String free_vip_expire;
        /**
         * May be null, as the sample shows.
         */
        public Target target;
    }

    public static class TaskBean {
        /**
         * is_show : 1
         * list : [{"task_desc":"首次登陆","task_id":1,"is_sign":0},{"task_desc":"首次注册","task_id":2,"is_sign":0}]
         */

        public int is_show;
        /**
         * Each row pairs an int task_id with its description and is_sign flag.
         */
        public List<ListBean> list;

    }

    public static class ListBean {
        /**
         * task_desc : 首次登陆
         * task_id : 1
         * is_sign : 0
         */

        public String task_desc;
        public int task_id;
        /**
         * An int, 0 for both tasks in the sample.
         */
        public int is_sign;
    }
}
