// Stand-in for the app's backend server: user info/profile/score, relations, sign-in, tags, notices (UserApi, SignInApi, UserImpl).
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static meserver.MEServer.*;

class UserRoutes {
    static void init() {
        // by id, or by name (the old social pages know a user by the name a comment shows)
        on("user/info", r -> user(r, r.s("name") == null ? r.s.need("users", r.l("id", r.myId())) : named(r, r.s("name"))));
        // before anyone signs in the app asks for the visitor's own profile (id 0): a blank one
        on("user/profile", r -> user(r, r.meOpt() != null ? r.me() : o("id", 0)));
        on("user/fetch_many", r -> {
            JsonArray a = new JsonArray();
            for (String id : r.s("ids", r.s("user_ids", "")).replaceAll("[\\[\\]\" ]", "").split(",")) {
                JsonObject u = id.isEmpty() ? null : r.s.byId("users", Long.parseLong(id));
                if (u != null) {
                    a.add(user(r, u));
                }
            }
            return a;
        });
        on("user/score", r -> {
            JsonObject u = r.me();
            return put(level(r.s, u), "gender", u.get("gender"), "name", str(u, "name"), "user_id", lng(u, "id"));
        });
        on("user/daily_reward", r -> o("daily_reward", r.s.cfg("sign_in").get("score"),
                "daily_reward_describe", str(r.s.cfg("sign_in"), "describe"), "already_got", signed(r) ? 1 : 0));
        on("user/check_sign_in", r -> o("is_sign_in", signed(r) ? 1 : 0, "c_count", streak(r)));
        on("user/sign_in", UserRoutes::signIn);
        on("mb/relation/create", r -> relate(r, true));
        on("mb/relation/remove", r -> relate(r, false));
        on("mb/follow/list", r -> people(r, "user_id", "dst_user_id"));
        on("mb/fans/list", r -> people(r, "dst_user_id", "user_id"));
        on("blacklist/add", r -> {
            long me = lng(r.me(), "id"), dst = lng(r.s.need("users", r.l("target_user_id", 0)), "id");
            if (me != dst && r.s.where("blacklist", b -> lng(b, "user_id") == me && lng(b, "dst_user_id") == dst).isEmpty()) {
                r.s.add("blacklist", o("user_id", me, "dst_user_id", dst, "time", now()));
            }
            return o("result", "ok");
        });
        on("blacklist/delete", r -> {
            long me = lng(r.me(), "id");
            r.s.remove("blacklist", b -> lng(b, "user_id") == me && lng(b, "dst_user_id") == r.l("target_user_id", 0));
            return o("result", "ok");
        });
        on("blacklist/user/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : r.s.where("blacklist", "user_id", lng(r.me(), "id"))) {
                l.add(0, o("id", lng(b, "id"), "user_id", lng(b, "user_id"), "target_user_id", lng(b, "dst_user_id"),
                        "time", str(b, "time"), "target_user_info", user(r, r.s.need("users", lng(b, "dst_user_id")))));
            }
            return rx(r, l);
        });
        on("user_photo/list", r -> {
            List<JsonObject> l = r.s.where("photos", "user_id", r.l("target_user_id", lng(r.me(), "id")));
            java.util.Collections.reverse(l);
            return rx(r, l);
        });
        on("user_photo/new", r -> {
            String f = r.need("file");
            JsonObject p = r.s.add("photos", o("user_id", lng(r.me(), "id"), "group_id", r.i("group_id", 0),
                    "file", o("file_s", f, "file_l", f, "file_ori", f), "create_time", now()));
            return o("status", "ok", "detail", arr(java.util.Collections.singletonList(o("photo_id", lng(p, "id"), "file_name", f))));
        });
        on("user_photo/del", r -> {
            long me = lng(r.me(), "id");
            return o("status", r.s.remove("photos", p -> lng(p, "user_id") == me && lng(p, "id") == r.l("photo_id", 0)) ? "ok" : "照片不存在");
        });
        on("mb/friend/list", r -> {
            long id = target(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : r.s.where("relations", "user_id", id)) {
                if (rel(r.s, id, lng(f, "dst_user_id")) == 2) {
                    l.add(user(r, r.s.need("users", lng(f, "dst_user_id"))));
                }
            }
            return arr(page(r, l));
        });
        on("user/user_cancel", r -> {
            JsonObject u = r.me();
            u.addProperty("cancelled", 1);
            r.s.tokens.values().removeIf(v -> v == lng(u, "id"));
            return ok();
        });
        on("mb/notice/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject n : r.s.where("notices", "user_id", r.myId())) {
                a.add(o("type", n.get("type"), "count", n.get("count")));
            }
            return a;
        });
        on("mb/notice/remove", r -> {
            long me = r.me().get("id").getAsLong();
            r.s.remove("notices", n -> lng(n, "user_id") == me && lng(n, "type") == r.l("type", -1));
            return o("result", true, "status", "ok");
        });
        on("notice/push_config", r -> pushConfig(r.me()));
        on("notice/set_push_config", r -> {
            JsonObject c = pushConfig(r.me());
            for (String k : c.keySet().toArray(new String[0])) {
                if (r.s(k) != null && !k.equals("user_id")) {
                    c.addProperty(k, r.i(k, 0));
                }
            }
            return o("data", c);
        });
        on("user/set/client_id user/set_device", r -> {
            JsonObject u = r.me();
            for (String k : new String[]{"client_id", "imei"}) {
                if (r.s(k) != null) {
                    u.addProperty(k, r.s(k));
                }
            }
            return o("result", true, "status", "ok");
        });
        on("tag/get_user_tags", r -> {
            JsonObject u = r.me();
            JsonObject t = new JsonObject();
            for (String kind : new String[]{"identity", "interest"}) {
                JsonArray a = new JsonArray();
                for (JsonObject g : r.s.list("tags_" + kind)) {
                    a.add(o("tag_id", g.get("id"), "tag_name", str(g, "name"), "checked", chosen(u, kind, g)));
                }
                t.add(kind + "_tags", a);
            }
            return t;
        });
        on("tag/get_user_tags_v10", r -> {
            JsonObject u = r.me();
            JsonArray a = new JsonArray();
            for (JsonObject g : r.s.list("tags_identity")) {
                JsonArray in = new JsonArray();
                for (JsonObject t : r.s.list("tags_interest")) {
                    in.add(o("interest_id", str(t, "id"), "interest_name", str(t, "name"), "checked", chosen(u, "interest", t)));
                }
                a.add(o("identity_tag_id", g.get("id"), "identity_name", str(g, "name"), "checked", chosen(u, "identity", g),
                        "icon", g.get("icon"), "interests", in));
            }
            return a;
        });
        on("tag/set_user_identity_tags", r -> setTags(r, "identity"));
        on("tag/set_user_interest_tags", r -> setTags(r, "interest"));
        on("tag/get_relative_user_by_user", r -> arr(others(r)));
        on("tag/get_tag_relative_album_random tag/get_tag_relatives", r -> {
            if (r.meOpt() != null) {
                // the tag steps send the user's choice here, and the server keeps it (the profile's 兴趣 row sends the interests alone)
                for (String kind : new String[]{"identity", "interest"}) {
                    if (r.s(kind + "_ids") != null) {
                        setTags(r, kind);
                    }
                }
            }
            List<JsonObject> albums = new ArrayList<>();
            for (JsonObject a : r.s.list("albums")) {
                albums.add(MicroBlogRoutes.album(r, a));
            }
            return r.path.endsWith("random") ? arr(albums) : o("album_list", arr(albums), "user_list", arr(others(r)));
        });
        on("tag/subscribe_all_recommend", r -> {
            for (String id : ids(r.s("user_ids"))) {
                r.p.put("dst_user_id", id);
                relate(r, true);
            }
            for (String id : ids(r.s("album_ids"))) {
                r.p.put("album_id", id);
                MicroBlogRoutes.subscribe(r, true);
            }
            return ok();
        });
    }

    static String[] ids(String json) {
        String v = json == null ? "" : json.replaceAll("[\\[\\]\" ]", "");
        return v.isEmpty() ? new String[0] : v.split(",");
    }

    /** Public view of a user as the viewer (the request's user) sees it. */
    static JsonObject user(Req r, JsonObject u) {
        MEServer s = r.s;
        long id = lng(u, "id");
        JsonObject v = copy(u, "password", "cancelled");
        JsonObject vip = VipRoutes.vip(s, u);
        int mbDub = 0, mbExpl = 0;
        // the works the viewer's lists show (a post kept to its writer counts for the writer alone)
        for (JsonObject m : s.where("microblogs", x -> lng(x, "user_id") == id && MicroBlogRoutes.shown(r, x))) {
            if (lng(m, "attachment_type") == MicroBlogRoutes.DUB) {
                mbDub++;
            } else {
                mbExpl++;
            }
        }
        put(v, "user_id", id, "vip", vip, "is_membership", "no_vip".equals(str(vip, "type")) ? 0 : "super_vip".equals(str(vip, "type")) ? 2 : 1,
                "fans_count", s.where("relations", "dst_user_id", id).size(),
                "follow_count", s.where("relations", "user_id", id).size(),
                "dub_count", mbDub, "mofunshow_pub_count", mbDub, "expl_count", mbExpl,
                "album_count", s.where("albums", "owner_id", id).size(),
                "photo_count", s.where("photos", "user_id", id).size(),
                "viewer_relation_status", rel(s, r.myId(), id),
                "rel_status", o("is_black", s.where("blacklist", b -> lng(b, "user_id") == r.myId() && lng(b, "dst_user_id") == id).isEmpty() ? 0 : 1,
                        "is_follow", rel(s, r.myId(), id)),
                "learn_mins", lng(u, "learn_second") / 60,
                "is_plan", !VipRoutes.bought(s, id, "plan") ? 0 : "".equals(str(VipRoutes.plan(s, u), "plan_expire")) ? 3 : u.has("learning_level") ? 1 : 2,
                "is_bought_study_plan", VipRoutes.bought(s, id, "plan") ? 1 : 0,
                // the plan's class start (as study_plan/get_class_info gives it), empty without a plan
                "class_start_date", VipRoutes.bought(s, id, "plan") ? LearningPathRoutes.classStart(s, id).toString() : "",
                // the level of the latest ability test report (0: not tested)
                "lastest_level", s.where("quiz_reports", "user_id", id).stream().mapToLong(q -> lng(q, "quiz_id")).reduce((a, b) -> b).orElse(0),
                "quota", o("section_id", 0, "quota", "no_vip".equals(str(vip, "type")) ? 0 : 1),
                "extension", o("study_plan_desc", s.base + "app/study_plan.html", "mobile", str(u, "phone")));
        for (JsonObject more : new JsonObject[]{level(s, u), VipRoutes.plan(s, u)}) {
            for (java.util.Map.Entry<String, JsonElement> e : more.entrySet()) {
                v.add(e.getKey(), e.getValue());
            }
        }
        return v;
    }

    /** Level by score from config.levels (ascending "score" thresholds); level_score and upgrade_score are the thresholds of this level and the next. */
    static JsonObject level(MEServer s, JsonObject u) {
        long score = lng(u, "score");
        JsonArray lv = s.db.getAsJsonObject("config").getAsJsonArray("levels");
        int i = 0;
        while (i + 1 < lv.size() && lng(lv.get(i + 1).getAsJsonObject(), "score") <= score) {
            i++;
        }
        JsonObject cur = lv.get(i).getAsJsonObject();
        long next = i + 1 < lv.size() ? lng(lv.get(i + 1).getAsJsonObject(), "score") : score;
        return o("score", score, "score_level", i + 1, "score_title", str(cur, "title"),
                "level_score", lng(cur, "score"), "upgrade_score", next);
    }

    /** -2 self, -1 none, 0 a follows b, 1 b follows a, 2 both. */
    static int rel(MEServer s, long a, long b) {
        if (a == b) {
            return -2;
        }
        boolean ab = follows(s, a, b), ba = follows(s, b, a);
        return ab && ba ? 2 : ab ? 0 : ba ? 1 : -1;
    }

    static boolean follows(MEServer s, long a, long b) {
        return !s.where("relations", f -> lng(f, "user_id") == a && lng(f, "dst_user_id") == b).isEmpty();
    }

    static JsonObject relate(Req r, boolean on) {
        JsonObject u = r.me();
        long me = lng(u, "id");
        long dst = lng(r.s.need("users", r.l("dst_user_id", 0)), "id");
        int inc = 0;
        if (on && me != dst && !follows(r.s, me, dst)) {
            r.s.add("relations", o("user_id", me, "dst_user_id", dst, "time", now()));
            notice(r.s, dst, 1);
            inc = 1;
            // the follow's 魔力值 (inc_score, which the app toasts) is kept on the user
            u.addProperty("score", lng(u, "score") + inc);
        } else if (!on) {
            r.s.remove("relations", f -> lng(f, "user_id") == me && lng(f, "dst_user_id") == dst);
        }
        return o("dst_user_id", dst, "inc_score", String.valueOf(inc), "viewer_relation_status", rel(r.s, me, dst), "result", true);
    }

    static long target(Req r) {
        return r.l("target_user_id", r.l("user_id", r.myId()));
    }

    static JsonArray people(Req r, String key, String other) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : r.s.where("relations", key, target(r))) {
            JsonObject u = r.s.byId("users", lng(f, other));
            if (u != null) {
                l.add(user(r, u));
            }
        }
        return arr(page(r, l));
    }

    static List<JsonObject> others(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : r.s.list("users")) {
            if (lng(u, "id") != r.myId() && lng(u, "type") != 11 && !u.has("cancelled")) {
                l.add(user(r, u));
            }
        }
        return l;
    }

    static void notice(MEServer s, long user, int type) {
        JsonObject n = first(s.where("notices", x -> lng(x, "user_id") == user && lng(x, "type") == type));
        if (n == null) {
            s.add("notices", o("user_id", user, "type", type, "count", 1));
        } else {
            n.addProperty("count", lng(n, "count") + 1);
        }
    }

    static JsonObject pushConfig(JsonObject u) {
        if (!u.has("push_config")) {
            u.add("push_config", o("user_id", lng(u, "id"), "allowed_primsg", 1, "new_invite", 1, "new_primsg", 1,
                    "new_comment", 1, "new_praise", 1, "new_fans", 1, "new_course", 1, "new_album", 1, "allowed_invite", 1));
        }
        return u.getAsJsonObject("push_config");
    }

    /** UserInfo.tags hold the chosen tag names, comma separated. */
    static boolean chosen(JsonObject u, String kind, JsonObject tag) {
        return ("," + str(u.getAsJsonObject("tags"), kind + "_tag") + ",").contains("," + str(tag, "name") + ",");
    }

    static JsonObject setTags(Req r, String kind) {
        JsonObject u = r.me();
        if (!u.has("tags")) {
            u.add("tags", o("identity_tag", "", "interest_tag", ""));
        }
        List<String> names = new ArrayList<>();
        for (String id : ids(r.s(kind + "_ids"))) {
            names.add(str(r.s.need("tags_" + kind, Long.parseLong(id)), "name"));
        }
        u.getAsJsonObject("tags").addProperty(kind + "_tag", String.join(",", names));
        return ok();
    }

    static boolean signed(Req r) {
        return !r.s.where("signins", x -> lng(x, "user_id") == lng(r.me(), "id") && today().equals(str(x, "date"))).isEmpty();
    }

    /** Consecutive days signed in, ending today or yesterday. */
    static int streak(Req r) {
        long me = lng(r.me(), "id");
        java.util.Calendar c = java.util.Calendar.getInstance();
        int n = 0;
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        if (!signed(r)) {
            c.add(java.util.Calendar.DATE, -1);
        }
        while (true) {
            String d = f.format(c.getTime());
            if (r.s.where("signins", x -> lng(x, "user_id") == me && d.equals(str(x, "date"))).isEmpty()) {
                return n;
            }
            n++;
            c.add(java.util.Calendar.DATE, -1);
        }
    }

    static JsonObject signIn(Req r) {
        JsonObject u = r.me();
        JsonObject cfg = r.s.cfg("sign_in");
        int got = 0, coin = 0;
        String msg = str(cfg, "already");
        if (!signed(r)) {
            r.s.add("signins", o("user_id", lng(u, "id"), "date", today(), "time", now()));
            got = (int) lng(cfg, "score");
            coin = (int) lng(cfg, "coin");
            u.addProperty("score", lng(u, "score") + got);
            u.addProperty("coin", lng(u, "coin") + coin);
            msg = str(cfg, "done");
        }
        return put(level(r.s, u), "user_id", lng(u, "id"), "get_score", got, "get_coin", coin, "c_count", streak(r),
                "sign_in_count", r.s.where("signins", "user_id", lng(u, "id")).size(), "date", today(),
                "gender", u.get("gender"), "photo", u.get("photo"), "learn_second", lng(u, "learn_second"),
                "learn_mins", lng(u, "learn_second") / 60, "message", msg);
    }

    static JsonObject named(Req r, String name) {
        JsonObject u = first(r.s.where("users", "name", name));
        if (u == null) {
            throw err(40400, "no user named " + name);
        }
        return u;
    }
}
