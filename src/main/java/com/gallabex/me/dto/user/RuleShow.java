package com.gallabex.me.dto.user;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.activity.Target;

/*api2/bucket/rule?use_url_prefix=0&push_platform=xiaomi*/

public class RuleShow {


    /**
     * Stays null when the response has no welcome_page, so check it before use.
     */
    public WelcomeData welcome_page;
    //欢迎页
	/*{
    "id":3,  id
    "expire_time":"2018-05-29T07:15:13.636Z",  过期时间
    "image":{
      "file":"4f873a3a-c4f5-47fd-9ae1-e6818e281cbb.jpg",
      "size":"331x124",
      "width":331,
      "height":124
    },
    "target":{ ... }  可能为空
    "show_count":1,   显示的条数
    "show_seconds":5,  显示多少 秒
    "clickable":false,  是否可点
    "skipped":false  是否可调过
  }
*/
	public int is_must_update; // 0
    public int online_score;

    public EventBean event;

    public EventWeb event_web;

	public String expl_toast; // 申请加小助手！
	public String expl_pub_notice; // 支持小莫老师，每日一句音频资源


	public static class WelcomeData {
	    public int id;
	    public String expire_time;
	    /**
	     * Kept as a raw JsonObject, so image keys are read by hand rather than mapped.
	     */
	    public JsonObject image;
	    public Target target;
	    public int show_count;
	    public int show_seconds;
	    public boolean clickable;
	    public boolean skipped;
    }

	public static class EventBean {
		/**
		 * id : 1 expire_time : 2017-06-17T07:11:27.000Z
		 * target : {"url":"https://www.baidu.com/"} thumbnail :
		 * {"file":"89a44aa1-a416-4e39-a7d8-412ed843eabf.img",
		 * "size":"175x200"
		 * } limit_times : 3 skip_enable : 1 w : 175 h : 200
		 */

		public long id;
		public String expire_time;
        public JsonObject target;
		public ThumbnailBean thumbnail;
		public int limit_times;
		/**
		 * Numeric here, while WelcomeData.skipped is a boolean. The JSON type must match each
		 * field.
		 */
		public int skip_enable;
		public int w;
		public int h;

	}

	/**
	 * Has width and height but no size field, so the "size" string in the sample is dropped.
	 */
	public static class ThumbnailBean {
		/**
		 * file : 89a44aa1-a416-4e39-a7d8-412ed843eabf.img size : 175x200
		 */

		public String file;
		public int width;
		public int height;
	}

	public static class EventWeb {
		/**
		 * expire_time : null display_limit : 0 show_count : 3 show_seconds : 5
		 * skipped : 0 clickable : 1 type : 0
		 */

		public String url;
		public String expire_time;
		public int display_limit;
		public int show_count;
		public int show_seconds;
		public int skipped;
		public int clickable;
		public int type;

	}
}
