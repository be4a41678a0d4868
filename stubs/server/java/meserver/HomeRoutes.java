// Stand-in for the app's backend server: home page modules, banners, entrances, rankings, subjects, new-user gift (HomeApi, FilmApi rankings).
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static meserver.MEServer.*;

class HomeRoutes {
    static void init() {
        on("app_home/show_v11 app_home/show_v10 app_home/page", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : r.s.list("home_modules")) {
                List<JsonObject> items = items(r, m);
                a.add(o("id", str(m, "id"), "category", str(m, "category"), "title", str(m, "title"), "type", 0,
                        "count", items.size(), "list", arr(items), "extension", m.get("more")));
            }
            return a;
        });
        on("app_home/module_more", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : items(r, r.s.need("home_modules", r.l("module_id", 0)))) {
                JsonElement t = x.has("thumbnail") ? x.get("thumbnail") : x.get("image");
                l.add(o("id", str(x, "id"), "name", str(x, x.has("name") ? "name" : "title"), "description", str(x, "intro"),
                        "subtitle", str(x, "movie_name"), "type", 0, "target", x.has("target") ? x.get("target") : target(x),
                        "thumbnail", t != null && t.isJsonObject() ? str(t.getAsJsonObject(), "origin") : t == null ? null : t.getAsString()));
            }
            return rx(r, l);
        });
        on("app_home/float", r -> copy(r.s.cfg("float")));
        on("channel/list", r -> rx(r, r.s.list("channels")));
        on("channel/entrance", r -> rx(r, r.s.list("entrances")));
        on("ranking/hot_section", r -> rx(r, sections(r, "view_count")));
        on("ranking/suggested_videos ranking/vip_suggested", r -> {
            List<JsonObject> l = sections(r, "view_count");
            if (r.path.endsWith("vip_suggested")) {
                l.removeIf(s -> lng(s, "is_vip") != 1);
            }
            // the home module shows the first four: a change of batch starts after them
            Collections.rotate(l, -Math.min(4, l.size()));
            return o("count", l.size(), "list", arr(StudyRoutes.rotate(r, l, 4)));
        });
        on("ranking/video_project subject/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : r.s.list("subjects")) {
                if (r.s("tag_id") == null || r.s("tag_id").equals(str(s, "tag"))) {
                    l.add(subject(r, s));
                }
            }
            return rx(r, l);
        });
        on("ranking/method_course", r -> arr(r.s.list("method_courses")));
        on("subject/tags", r -> arr(r.s.list("subject_tags")));
        on("app_home/subject_detail", r -> subject(r, r.s.need("subjects", r.l("id", 0))));
        on("section/subject_audios", r -> {
            JsonArray ids = r.s.need("subjects", r.l("course_id", 0)).getAsJsonArray("sections");
            return rx(r, StudyRoutes.lessons(r, s -> ids.contains(s.get("id"))));
        });
        on("user/check_new_user", r -> {
            long me = r.myId(); // a visitor (0) has done no task yet
            JsonArray tasks = new JsonArray();
            boolean open = false;
            for (JsonObject t : r.s.list("tasks")) {
                boolean done = !r.s.where("done_tasks", x -> lng(x, "user_id") == me && lng(x, "task_id") == lng(t, "task_id")).isEmpty();
                open |= !done;
                tasks.add(put(copy(t), "is_sign", done ? 1 : 0));
            }
            // The gift shows to a signed-in member-less user until the four steps are done; no free VIP is ever granted.
            JsonObject u = r.meOpt();
            boolean show = u != null && "no_vip".equals(str(VipRoutes.vip(r.s, u), "type")) && lng(u, "four_step") != 1;
            JsonObject gift = r.s.cfg("new_user_gift");
            return o("free_vip", o("is_show", show ? 1 : 0, "is_receive_free_vip", 0, "act_title", str(gift, "act_title"),
                    "free_vip_expire", str(gift, "free_vip_expire")),
                    "task", o("is_show", open ? 1 : 0, "list", tasks));
        });
        on("new_vip/free_vip", r -> {
            r.me();
            return o("code", 403, "msg", "活动已结束", "new_expire", "");
        });
        on("new_vip/task", r -> {
            long me = lng(r.me(), "id"), t = r.l("task_id", 0);
            if (r.s.where("done_tasks", x -> lng(x, "user_id") == me && lng(x, "task_id") == t).isEmpty()) {
                r.s.add("done_tasks", o("user_id", me, "task_id", t, "time", now()));
            }
            // the app confirms a task only on the code "200", sent as a string
            return o("code", "200", "result", "ok");
        });
        on("new_vip/finish_four_step", r -> {
            r.me().addProperty("four_step", 1);
            return o("result", "ok");
        });
        on("user/open_day", r -> {
            JsonObject u = r.meOpt();
            long days = 1;
            try {
                days += (System.currentTimeMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd").parse(str(u, "create_time")).getTime()) / 86400000L;
            } catch (Exception e) {
                // a guest or a user without a start date is on day 1
            }
            return put(copy(r.s.cfg("open_day")), "day", days, "date", today());
        });
    }

    static JsonObject target(JsonObject x) {
        return x.has("course_id") ? o("action", "lesson", "data", o("lesson_id", lng(x, "id"), "course_id", lng(x, "course_id")))
                : o("action", "subject", "data", o("id", lng(x, "id"), "course_id", lng(x, "id")));
    }

    static List<JsonObject> sections(Req r, String by) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : r.s.list("sections")) {
            l.add(StudyRoutes.section(r, s));
        }
        l.sort(Comparator.comparing((JsonObject s) -> lng(s, by)).reversed());
        return l;
    }

    /** A home module's items, built from the collection it names. */
    static List<JsonObject> items(Req r, JsonObject m) {
        String from = str(m, "from"), key = str(m, "key");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : from.equals("sections") ? sections(r, "view_count") : r.s.list(from)) {
            // a post kept to its writer stays out (MicroBlogRoutes.shown), as in the post lists
            if ((key == null || lng(x, key) == 1) && (!from.equals("microblogs") || MicroBlogRoutes.shown(r, x))) {
                l.add(from.equals("subjects") ? subject(r, x) : from.equals("microblogs") ? MicroBlogRoutes.mb(r, x)
                        : from.equals("sections") ? x : copy(x));
            }
        }
        int n = (int) lng(m, "limit");
        return n > 0 && l.size() > n ? l.subList(0, n) : l;
    }

    static JsonObject subject(Req r, JsonObject s) {
        return put(copy(s, "sections"), "id", str(s, "id"), "section_count", s.getAsJsonArray("sections").size(),
                "course_id", str(s, "id"), "is_visible", "1", "target", o("action", "subject", "data", o("id", lng(s, "id"), "course_id", lng(s, "id"))));
    }
}
