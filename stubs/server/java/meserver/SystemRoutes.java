// Stand-in for the app's backend server: rule/show config, learning time, share logs, activity list, stats, reports (SystemApi, CommonApi, ShareApi, ReportApi, SysImpl, StatisticsImpl).
package meserver;

import com.google.gson.JsonObject;

import static meserver.MEServer.*;

class SystemRoutes {
    static void init() {
        on("rule/show", r -> copy(r.s.cfg("rule")));
        on("user/inc_learn_second", r -> {
            JsonObject u = r.me();
            long sec = Math.max(0, Math.min(r.l("second", 0), 3600));
            u.addProperty("learn_second", lng(u, "learn_second") + sec);
            r.s.add("learn_log", o("user_id", lng(u, "id"), "second", sec, "course_id", r.s("course_id", ""), "time", now()));
            return o("status", "ok");
        });
        on("config/get_activity_list", r -> arr(r.s.list("activities")));
        on("record/share_log", r -> {
            r.s.add("share_log", o("user_id", r.myId(), "item_id", r.s("item_id"), "item_type", r.i("item_type", 0),
                    "action", r.i("action", 0), "channel", r.i("channel", 0), "url", r.s("url"), "time", now()));
            return o("result", "ok");
        });
        on("course/share", r -> {
            r.s.add("share_log", o("user_id", r.myId(), "item_id", r.s("section_id"), "item_type", 3, "action", 2, "time", now()));
            return o("result", "ok");
        });
        on("stat/video_buffer", r -> {
            r.s.add("video_stats", o("user_id", r.myId(), "item_id", r.s("item_id"), "url", r.s("url"), "init_time", r.l("init_time", 0),
                    "first_buffer_time", r.l("first_buffer_time", 0), "buffer_play_time", r.l("buffer_play_time", 0), "time", now()));
            return true;
        });
        on("feedback/report", r -> {
            r.s.add("reports", o("user_id", r.myId(), "params", G.toJsonTree(r.p), "time", now()));
            return o("result", "ok", "status", "ok");
        });
        on("config/share_letter", r -> {
            JsonObject t = copy(r.s.cfg("share"));
            if (r.s("course_name") != null) {
                put(t, "title", r.s("course_name"), "sub", r.s("course_intro", str(t, "sub")));
            }
            return put(t, "type", r.s("type", ""), "share_id", r.s("share_id", ""));
        });
    }
}
