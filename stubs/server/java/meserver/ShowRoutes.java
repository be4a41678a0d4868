// Stand-in for the app's backend server: dubbing-show pages (MfsImpl, MfsDetailImpl, UserImpl famous shows), channel groups and
// channel sections (ChannelApi, MicroBlogApi), teacher invitations and recommendations (CommentApi), star voice (StarVoiceApi: a stand-in match, no voice compared).
package meserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static meserver.MEServer.*;

class ShowRoutes {
    static void init() {
        // ---- dubbing shows (mofunshow_pk): the dub microblogs, with the show id equal to the msg id ----
        on("mofunshow_pk/mofunshow_list_new mofunshow_pk/mofunshow_list_my mofunshow_pk/mofunshow_attention_list", r -> {
            long me = r.myId(), user = r.l("user_id", me);
            return arr(page(r, shows(r, m -> !r.path.endsWith("_my") && !r.path.endsWith("attention_list") || lng(m, "user_id") == user
                    || r.path.endsWith("attention_list") && UserRoutes.follows(r.s, me, lng(m, "user_id")))));
        });
        // the newest show of those I follow (MidetiaShowDataItem: its id and its author's photo); null when none has one
        on("mofunshow_pk/mofunshow_attention", r -> first(shows(r, m -> UserRoutes.follows(r.s, r.myId(), lng(m, "user_id")))));
        on("mofunshow_pk/mofunshow_list_hot", r -> {
            List<JsonObject> l = shows(r, m -> r.s("section_id") == null || lng(m, "section_id") == r.l("section_id", 0));
            l.sort(Comparator.comparing((JsonObject e) -> lng(e, "up")).reversed());
            return arr(page(r, l));
        });
        on("mofunshow_pk/topic_mofunshow_list", r -> {
            JsonObject t = r.s.byId("mfs_topics", r.l("topic_id", 0));
            // topic 0: the shows picked for the discovery page (their owners' famous shows)
            return arr(page(r, shows(r, m -> t == null ? lng(m, "famous") == 1 : lng(m, "section_id") == lng(t, "section_id"))));
        });
        on("mofunshow_pk/cooperation_list", r -> arr(page(r, shows(r, m -> lng(m, "partner_msg_id") == r.l("mofunshow_id", 0)))));
        on("mofunshow_pk/topic_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : page(r, r.s.list("mfs_topics"))) {
                // the lesson a topic is about, as MidetiaShowTopic's parser reads it
                l.add(put(copy(t), "target_data", o("course_id", lng(t, "course_id"), "section_id", lng(t, "section_id"))));
            }
            return arr(l);
        });
        on("mofunshow_pk/show", r -> {
            JsonObject m = dub(r, r.l("msg_id", r.l("mofunshow_id", 0)));
            JsonObject v = show(r, m), sec = r.s.byId("sections", lng(m, "section_id"));
            com.google.gson.JsonArray roles = new com.google.gson.JsonArray();
            for (JsonElement e : sec == null ? new com.google.gson.JsonArray() : sec.getAsJsonArray("role_list")) {
                roles.add(put(copy(e.getAsJsonObject()), "gender", lng(e.getAsJsonObject(), "gender")));
            }
            JsonObject p = r.s.byId("microblogs", lng(m, "partner_msg_id"));
            // MfsDetail: its parser reads the author from user.photo; the partner (PartnerInfo) by its show and role
            JsonObject user = v.get("user_info").isJsonObject() ? put(copy(v.getAsJsonObject("user_info")), "role_id", lng(m, "role_id")) : null;
            return put(v, "intv", str(m, "time"), "user", o("photo", user), "time_length", lng(m.getAsJsonObject("audio"), "time_length"),
                    "media_type", 2, "course_section", o("course_id", lng(sec, "course_id"), "section_id", lng(sec, "id"), "section_name", str(sec, "name")),
                    "video_time_length", ms(lng(m.getAsJsonObject("video"), "time_length")), "movie_clip", o("thumbnail", sec == null ? null : sec.get("thumbnail")),
                    "movie_clip_role", roles, "partner", p == null ? null : put(show(r, p), "mofunshow_id", lng(p, "id"), "role_id", lng(p, "role_id")));
        });
        on("mofunshow_pk/up", r -> {
            long id = lng(dub(r, r.l("mofunshow_id", r.l("id", 0))), "id"), me = lng(r.me(), "id");
            if (!MicroBlogRoutes.did(r, "praises", id)) {
                r.s.add("praises", o("msg_id", id, "user_id", me));
            }
            return o("mofunshow_id", id, "up", r.s.where("praises", "msg_id", id).size());
        });
        on("mofunshow_pk/remove", r -> {
            JsonObject m = MicroBlogRoutes.own(r);
            r.s.remove("microblogs", x -> x == m);
            return o("result", "ok");
        });
        on("mofunshow_pk/set_famous_show mofunshow_pk/remove_famous_show", r -> {
            r.p.put("msg_id", r.s("mofunshow_id"));
            JsonObject m = MicroBlogRoutes.own(r);
            boolean set = r.path.endsWith("set_famous_show");
            if (set) {
                for (JsonObject x : r.s.where("microblogs", "user_id", lng(m, "user_id"))) {
                    x.remove("famous");
                }
            }
            m.addProperty("famous", set ? 1 : 0);
            return o("result", "ok");
        });
        on("mofunshow_pk/invite_friend", r -> {
            long me = lng(r.me(), "id"), msg = lng(dub(r, r.l("msg_id", 0)), "id");
            for (String id : r.s("invited_user_ids", "").split("[,\\s]+")) {
                if (!id.isEmpty() && r.s.byId("users", Long.parseLong(id)) != null) {
                    r.s.add("dub_invitations", o("msg_id", msg, "user_id", me, "invited_user_id", Long.parseLong(id), "time", now()));
                    UserRoutes.notice(r.s, Long.parseLong(id), 9);
                }
            }
            return o("result", "ok");
        });

        // ---- channels ----
        on("channelgroup/detail_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : r.s.list("channel_groups")) {
                List<JsonObject> chs = r.s.where("channels", "group_id", lng(g, "id"));
                l.add(put(copy(g), "channel", o("count", chs.size(), "list", arr(chs))));
            }
            return o("count", l.size(), "list", arr(l));
        });
        on("mb/section_list_in_channel", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : r.s.list("sections")) {
                if (!r.s.where("microblogs", m -> lng(m, "section_id") == lng(s, "id")
                        && MicroBlogRoutes.channel(r.s, m) == r.l("channel_id", 0)).isEmpty()) {
                    l.add(StudyRoutes.section(r, s));
                }
            }
            return rx(r, l);
        });

        // ---- teachers: invitations to comment a show, accepting their comments, recommending shows ----
        on("teacher/invite_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : r.s.where("users", "approve", 1)) {
                if (lng(u, "id") != r.myId()) {
                    l.add(UserRoutes.user(r, u));
                }
            }
            return o("count", l.size(), "list", arr(page(r, l)));
        });
        on("teacher/invite_comment", r -> {
            long me = lng(r.me(), "id"), msg = lng(MicroBlogRoutes.own(r), "id");
            // teacher 0: 系统推荐魔师 leaves the choice to the server (a teacher other than the author)
            JsonObject t = r.l("teacher_user_id", 0) == 0 ? first(r.s.where("users", u -> lng(u, "approve") == 1 && lng(u, "id") != me))
                    : r.s.need("users", r.l("teacher_user_id", 0));
            if (t == null || lng(t, "approve") != 1) {
                throw err(40300, "not a teacher");
            }
            r.s.add("invitations", o("msg_id", msg, "user_id", me, "teacher_user_id", lng(t, "id"), "content", r.s("content", ""), "time", now()));
            UserRoutes.notice(r.s, lng(t, "id"), 9);
            // the invite page reads status
            return o("result", "ok", "status", "ok");
        });
        on("mb/accept_comment", r -> {
            JsonObject c = r.s.need("comments", r.l("comment_id", 0));
            if (lng(r.s.byId("microblogs", lng(c, "msg_id")), "user_id") != lng(r.me(), "id")) {
                throw err(40300, "not your message");
            }
            c.addProperty("is_visible", true);
            return o("result", "ok", "comment_id", lng(c, "id"));
        });
        on("teacher/recommend", r -> {
            JsonObject u = r.me();
            if (lng(u, "approve") != 1) {
                throw err(40300, "only teachers recommend shows");
            }
            long msg = lng(dub(r, r.l("msg_id", 0)), "id");
            r.s.remove("recommendations", x -> lng(x, "msg_id") == msg && lng(x, "user_id") == lng(u, "id"));
            r.s.add("recommendations", o("msg_id", msg, "user_id", lng(u, "id"), "content", r.s("content", ""), "time", now()));
            return o("status", "ok");
        });

        // ---- star voice: a film line to read; a take is matched by a plain stand-in for the voice-matching engine ----
        on("star/dialogue", r -> {
            List<JsonObject[]> lines = new ArrayList<>();
            for (JsonObject s : r.s.list("sections")) {
                for (JsonElement d : s.getAsJsonArray("dialog_list")) {
                    lines.add(new JsonObject[]{s, d.getAsJsonObject()});
                }
            }
            JsonObject[] l = lines.get(AccountRoutes.RND.nextInt(lines.size()));
            String actor = null;
            for (JsonElement e : l[0].getAsJsonArray("role_list")) {
                if (lng(e.getAsJsonObject(), "role_id") == lng(l[1], "role_id")) {
                    actor = str(e.getAsJsonObject(), "role_name");
                }
            }
            return o("actor_name", actor, "from", str(l[0], "movie_name"), "sentence", str(l[1], "content_en"));
        });
        on("star/send", r -> {
            JsonObject t = r.s.add("star_tasks", o("user_id", lng(r.me(), "id"), "file", r.need("file"), "time", now()));
            return o("id", String.valueOf(lng(t, "id")));
        });
        on("star/score", r -> {
            JsonObject t = r.s.need("star_tasks", r.l("id", 0));
            if (lng(t, "user_id") != lng(r.me(), "id")) {
                throw err(40300, "not your take");
            }
            // As the engine once it has matched (at the first poll: the app's GET client turns an error answer, as the
            // engine's 40404 "not ready", into an empty body, which ends the polls): the seeded stars ranked, the first
            // picked by the take's size in bytes (no voice is compared), with scores falling from one of 65..94.
            Object[] f = r.s.uploads.get(str(t, "file").replaceAll(".*/files/([^/]+)/.*", "$1"));
            int len = f == null ? 0 : ((byte[]) f[1]).length;
            List<JsonObject> stars = r.s.list("stars");
            com.google.gson.JsonArray result = new com.google.gson.JsonArray();
            for (int i = 0; i < stars.size(); i++) {
                JsonObject star = stars.get((len + i) % stars.size());
                result.add(o("score", String.valueOf(Math.max(0, 94 - len % 30 - 6 * i)), "star_id", lng(star, "id"), "star_info", star));
            }
            return o("create_time", str(t, "time"), "result", result, "task_id", String.valueOf(lng(t, "id")), "user_id", lng(t, "user_id"),
                    "user_info", UserRoutes.user(r, r.me()), "user_voice", str(t, "file"));
        });
    }

    static JsonObject dub(Req r, long id) {
        JsonObject m = r.s.need("microblogs", id);
        if (lng(m, "attachment_type") != MicroBlogRoutes.DUB) {
            throw err(40400, "not a dubbing show: " + id);
        }
        return m;
    }

    /** The dub shows matching f, newest first, as MidetiaShowListItem. */
    static List<JsonObject> shows(Req r, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : r.s.list("microblogs")) {
            if (lng(m, "attachment_type") == MicroBlogRoutes.DUB && f.test(m) && MicroBlogRoutes.filter(r, MicroBlogRoutes.DUB).test(m)) {
                l.add(0, show(r, m));
            }
        }
        return l;
    }

    static JsonObject show(Req r, JsonObject m) {
        long id = lng(m, "id");
        JsonObject u = r.s.byId("users", lng(m, "user_id"));
        JsonObject sec = r.s.byId("sections", lng(m, "section_id"));
        JsonObject c = sec == null ? null : r.s.byId("courses", lng(sec, "course_id"));
        JsonObject role = null;
        if (sec != null) {
            for (JsonElement e : sec.getAsJsonArray("role_list")) {
                if (lng(e.getAsJsonObject(), "role_id") == lng(m, "role_id")) {
                    role = e.getAsJsonObject();
                }
            }
        }
        return o("id", id, "msg_id", id, "user_id", lng(m, "user_id"), "user_name", str(u, "name"), "photo", u == null ? null : u.get("photo"),
                "gender", lng(u, "gender"), "user_info", u == null ? null : UserRoutes.user(r, u),
                "section_id", lng(m, "section_id"), "section_name", str(sec, "name"), "course_id", lng(sec, "course_id"), "course_name", str(c, "name"),
                "content", str(m, "content"), "audio", str(m.getAsJsonObject("audio"), "file"), "video", str(m.getAsJsonObject("video"), "file"),
                "video_thumbnail", sec == null ? null : str(sec.getAsJsonObject("thumbnail"), "origin"),
                "up", r.s.where("praises", "msg_id", id).size(), "isup", MicroBlogRoutes.did(r, "praises", id) ? 1 : 0,
                "comment_num", r.s.where("comments", "msg_id", id).size(), "time", str(m, "time"),
                "allow_dubbing", m.has("allow_dubbing") ? lng(m, "allow_dubbing") : 1, "my_famous", lng(m, "famous"),
                "partner_count", r.s.where("microblogs", "partner_msg_id", id).size(), "mofunshow_type", lng(m, "partner_msg_id") > 0 ? 2 : 1,
                "role", role);
    }
}
