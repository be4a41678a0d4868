// Stand-in for the app's backend server: microblogs (dubbing shows, explanations), comments, praise, albums, discovery/square lists (MicroBlogApi, SquareApi, DiscoveryApi, AlbumApi, ArticleApi, CommentApi, BlackListApi, SNSImpl, MfsDetailImpl).
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static meserver.MEServer.*;

class MicroBlogRoutes {
    static final int DUB = 3, EXPL = 4;

    static void init() {
        // the old social pages' posts (WeiboMessage): of the ones I follow and mine, or of one user
        on("mb/message/list mb/message/list/my", r -> {
            long me = r.myId(), user = r.l("user_id", me);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : r.s.where("microblogs", m -> shown(r, m) && (r.path.endsWith("/my") ? lng(m, "user_id") == user
                    : lng(m, "user_id") == me || UserRoutes.follows(r.s, me, lng(m, "user_id"))))) {
                JsonObject u = r.s.need("users", lng(m, "user_id"));
                l.add(0, o("id", lng(m, "id"), "user_id", lng(u, "id"), "name", str(u, "name"), "gender", lng(u, "gender"),
                        "photo_l", str(u.getAsJsonObject("photo"), "origin"), "content", m.has("title") ? str(m, "title") + " " + str(m, "content") : str(m, "content"),
                        "comment_num", r.s.where("comments", "msg_id", lng(m, "id")).size(), "time", str(m, "time")));
            }
            return arr(page(r, l));
        });
        on("mb/attention_list", r -> {
            long me = r.myId();
            // Own posts, posts of followed users, and teachers' posts (recommended to everyone); others' private ones left out.
            List<JsonObject> l = mbs(r, m -> (lng(m, "user_id") == me || UserRoutes.follows(r.s, me, lng(m, "user_id"))
                    || lng(r.s.byId("users", lng(m, "user_id")), "approve") == 1)
                    && shown(r, m));
            for (JsonObject m : l) {
                boolean dub = lng(m, "attachment_type") == DUB;
                put(m, "type", dub ? "dub" : "expl", dub ? "dub" : "expl", copy(m));
            }
            return rx(r, l);
        });
        on("mb/expl_list mb/expl_list_hot mb/expl_hot_list mb/user_specific_expl_list article/hot article/recommend article/classic "
                + "discovery/recommend_article mb/my_expl_list", r -> rx(r, sorted(r, mbs(r, filter(r, EXPL)))));
        on("mb/dub_list_hot mb/dub_list_new mb/coop_list_hot mb/recommended_dub_list mb/dub_list_in_channel mb/hot_sub_dub "
                + "discovery/recommend_dub mb/my_dub_list mb/user_specific_list mb/coop_dub_list", r -> rx(r, sorted(r, mbs(r, filter(r, DUB)))));
        on("mb/my_list", r -> rx(r, mbs(r, filter(r, 0))));
        on("mb/multi_expl_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : mbs(r, filter(r, EXPL))) {
                l.add(o("type", "expl", "data", m));
            }
            return rx(r, l);
        });
        on("mb/msg_show mb/expl_detail", r -> {
            JsonObject m = r.s.need("microblogs", r.l("msg_id", 0));
            m.addProperty("view_num", lng(m, "view_num") + 1);
            if (r.myId() != 0) {
                r.s.remove("viewed", v -> lng(v, "user_id") == r.myId() && lng(v, "msg_id") == lng(m, "id"));
                r.s.add("viewed", o("user_id", r.myId(), "msg_id", lng(m, "id"), "time", now()));
            }
            return mb(r, m);
        });
        on("mb/viewed_expl_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            // a visitor has read nothing yet (no view is kept for one): an empty list
            for (JsonObject v : r.s.where("viewed", "user_id", r.myId())) {
                JsonObject m = r.s.byId("microblogs", lng(v, "msg_id"));
                if (m != null && lng(m, "attachment_type") == EXPL) {
                    l.add(0, mb(r, m));
                }
            }
            return rx(r, l);
        });
        on("mb/viewed_expl_clear", r -> {
            long me = lng(r.me(), "id");
            String ids = "," + r.s("msg_ids", "").replaceAll("[\\[\\]\" ]", "") + ",";
            r.s.remove("viewed", v -> lng(v, "user_id") == me && (ids.equals(",,") || ids.contains("," + lng(v, "msg_id") + ",")));
            return ok();
        });
        on("mb/msg_remove", r -> {
            JsonObject m = own(r);
            r.s.remove("microblogs", x -> x == m);
            return o("result", "ok");
        });
        on("mb/praise mb/belittle", r -> {
            JsonObject m = r.s.need("microblogs", r.l("msg_id", 0));
            long me = lng(r.me(), "id");
            // the app sends belittle to take its praise back (every caller undoes a praise with it)
            r.s.remove("praises", x -> lng(x, "msg_id") == lng(m, "id") && lng(x, "user_id") == me);
            if (r.path.endsWith("praise")) {
                r.s.add("praises", o("msg_id", lng(m, "id"), "user_id", me));
            }
            return o("result", "ok", "praise", r.s.where("praises", "msg_id", lng(m, "id")).size(),
                    "belittle", r.s.where("belittles", "msg_id", lng(m, "id")).size());
        });
        on("mb/set_top mb/untop", r -> {
            own(r).addProperty("is_top", r.path.endsWith("set_top") ? 1 : 0);
            return o("result", "ok");
        });
        on("mb/dub_msg_update", r -> {
            own(r).addProperty("is_visible", r.i("is_public", 1));
            return o("result", "ok");
        });
        on("mb/dub_msg_send", r -> {
            boolean dub = r.path.startsWith("mb/dub");
            JsonObject m = r.path.endsWith("update") ? own(r) : r.s.add("microblogs", o("user_id", lng(r.me(), "id"),
                    "attachment_type", dub ? DUB : EXPL, "time", now(), "view_num", 0, "free", 1, "section_id", r.l("section_id", 0),
                    "is_visible", r.i("is_public", 1)));
            if (dub) {
                JsonObject sec = r.s.byId("sections", r.l("section_id", 0));
                put(m, "role_id", r.l("role_id", 0), "score", r.l("score", 0), "partner_msg_id", r.l("partner_msg_id", 0),
                        "allow_dubbing", r.l("allow_dubbing", 1), "title", str(sec, "name"), "expl_msg_id", r.l("expl_msg_id", 0));
                // This replacement does not mux: without an uploaded video the show plays the section's video.
                if (r.s("video_file") == null && sec != null && !m.has("video")) {
                    m.add("video", sec.get("video_mp4"));
                }
                for (String[] k : new String[][]{{"whole_audio", "audio"}, {"video_file", "video"}}) {
                    if (r.s(k[0]) != null) {
                        Object[] up = r.s.uploads.get(r.s(k[0]));
                        String url = r.s(k[0]).startsWith("http") ? r.s(k[0]) : up != null
                                ? r.s.base + "files/" + r.s(k[0]) + "/" + up[0] : r.s.base + "media/" + r.s(k[0]);
                        // the size of a file uploaded here is its own (the request's video_size is the video's)
                        byte[] b = PrimsgRoutes.uploaded(r.s, url);
                        m.add(k[1], o("file", url, "time_length", r.l("video_time_length", 0),
                                "size", b != null ? b.length : r.l("video_size", 0)));
                    }
                }
            }
            for (String k : new String[]{"title", "content", "expl_tags"}) {
                if (r.s(k) != null) {
                    m.addProperty(k, r.s(k));
                }
            }
            Object[] f = first(new ArrayList<>(r.files.values()));
            if (f != null) {
                m.add("audio", o("file", UploadRoutes.store(r, (String) f[0], (byte[]) f[1]), "time_length", 0));
            }
            // a post earns no score here (the app shows a score toast only for a non-zero inc_score)
            return put(mb(r, m), "result", "ok", "inc_score", 0);
        });
        on("dub/home", r -> {
            List<JsonObject> secs = new ArrayList<>();
            for (JsonObject s : r.s.list("sections")) {
                secs.add(StudyRoutes.section(r, s));
            }
            return o("course", arr(albums(r)), "section", arr(secs));
        });
        on("dub/album_list", r -> rx(r, albums(r)));
        on("comment/list mb/comment/list", r -> {
            long parent = r.l("parent_id", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : r.s.where("comments", "msg_id", r.l("msg_id", r.l("id", 0)))) {
                if (lng(c, "parent_id") == parent && shownComment(r, c)) {
                    l.add(r.path.startsWith("mb/") ? flat(r, c) : comment(r, c, true));
                }
            }
            if ("desc".equals(r.s("order"))) {
                java.util.Collections.reverse(l);
            }
            return r.path.startsWith("mb/") ? arr(page(r, l)) : rx(r, l);
        });
        on("comment/item", r -> {
            JsonObject c = r.s.need("comments", r.l("comment_id", 0));
            // opened from a notice, the comment page reads its microblog (owner, id, type) from msg_info
            JsonObject m = r.s.byId("microblogs", lng(c, "msg_id"));
            return put(comment(r, c, true), "msg_info", m == null ? null : mb(r, m));
        });
        on("mb/comment/list/my", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : commentsToMe(r)) {
                l.add(flat(r, c));
            }
            return arr(page(r, l));
        });
        on("mb/comment/create", r -> {
            JsonObject u = r.me();
            long target = r.l("target_id", r.l("msg_id", 0));
            JsonObject c = o("user_id", lng(u, "id"), "content", r.s("content", ""), "time", now(), "top", r.i("set_top", 0) == 1);
            if (r.i("target_type", 1) == 2) {
                JsonObject p = r.s.need("comments", target);
                put(c, "msg_id", lng(p, "msg_id"), "parent_id", lng(p, "parent_id") == 0 ? lng(p, "id") : lng(p, "parent_id"),
                        "target_user_id", lng(p, "user_id"), "reply_to", lng(p, "id"));
            } else {
                c.addProperty("msg_id", lng(r.s.need("microblogs", target), "id"));
            }
            if (r.s("audio") != null && !r.s("audio").isEmpty()) {
                c.add("audio", o("file", r.s("audio"), "time_length", r.l("time_length", 0)));
            }
            // A teacher's comment on a show whose owner invited them waits for the owner to accept it.
            JsonObject mb = r.s.byId("microblogs", lng(c, "msg_id"));
            long owner = lng(mb, "user_id");
            if (!r.s.where("invitations", x -> lng(x, "msg_id") == lng(c, "msg_id") && lng(x, "user_id") == owner
                    && lng(x, "teacher_user_id") == lng(u, "id")).isEmpty() && lng(c, "parent_id") == 0) {
                c.addProperty("is_visible", false);
            }
            r.s.add("comments", c);
            JsonObject m = r.s.byId("microblogs", lng(c, "msg_id"));
            if (m != null && lng(m, "user_id") != lng(u, "id")) {
                // counted as NewCmt (4: the home and 我的 dots) and as MidetiaShowCmt (8: 消息's 评论 tab, and the last
                // notice refreshNotification reads); ToMeCommentsActivity removes both
                UserRoutes.notice(r.s, lng(m, "user_id"), 4);
                UserRoutes.notice(r.s, lng(m, "user_id"), 8);
            }
            // a reply tells the one replied to as well (the comments-to-me list, mb/comment/list/my, has it)
            long to = lng(c, "target_user_id");
            if (to != 0 && to != lng(u, "id") && (m == null || to != lng(m, "user_id"))) {
                UserRoutes.notice(r.s, to, 4);
                UserRoutes.notice(r.s, to, 8);
            }
            return put(comment(r, c, false), "result", "ok");
        });
        on("mb/comment/remove", r -> {
            long id = r.l("comment_id", r.l("id", 0)), me = lng(r.me(), "id");
            JsonObject c = r.s.need("comments", id);
            JsonObject m = r.s.byId("microblogs", lng(c, "msg_id"));
            if (lng(c, "user_id") != me && (m == null || lng(m, "user_id") != me)) {
                throw err(40300, "not your comment");
            }
            r.s.remove("comments", x -> lng(x, "id") == id || lng(x, "parent_id") == id);
            return o("result", true, "status", "ok");
        });
        on("album/show", r -> album(r, r.s.need("albums", r.l("album_id", 0))));
        on("album/subscribe album/unsubscribe", r -> subscribe(r, r.path.endsWith("/subscribe")));
        on("album/subscribe_list album/subscribe_paid_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : r.s.where("subscriptions", "user_id", lng(r.me(), "id"))) {
                JsonObject a = r.s.need("albums", lng(s, "album_id"));
                l.add(o("id", lng(s, "id"), "album_id", lng(a, "id"), "user_id", lng(s, "user_id"), "time", str(s, "time"),
                        "album_info", album(r, a), "update", 0));
            }
            if (r.path.endsWith("subscribe_paid_list")) {
                // and the albums bought (by a paid order) that are not subscribed to
                for (JsonObject o : r.s.where("orders", x -> lng(x, "user_id") == r.myId() && "album".equals(str(x, "kind"))
                        && "paid".equals(str(x, "status")))) {
                    JsonObject a = r.s.byId("albums", lng(o, "item_id"));
                    if (a != null && l.stream().noneMatch(x -> lng(x, "album_id") == lng(a, "id"))) {
                        l.add(o("id", lng(o, "id"), "album_id", lng(a, "id"), "user_id", lng(o, "user_id"), "time", str(o, "pay_time"),
                                "album_info", album(r, a), "update", 0));
                    }
                }
            }
            return rx(r, l);
        });
        on("album/user_album_list album/all_album_list album/paid ranking/hot_album ranking/classic_album ranking/last_album "
                + "discovery/recommend_album", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : r.s.list("albums")) {
                JsonObject v = album(r, a);
                if ((r.s("target_user_id") == null || r.l("target_user_id", 0) == lng(a, "owner_id"))
                        && (!r.path.equals("album/paid") || lng(v.getAsJsonObject("rel_status"), "is_paid") == 1 && lng(a, "price") > 0)) {
                    l.add(v);
                }
            }
            if (r.path.startsWith("ranking/")) {
                l.sort(Comparator.comparing((JsonObject x) -> r.path.endsWith("last_album") ? str(x, "update_time") : String.format("%09d", lng(x, "view_count"))).reversed());
            }
            return rx(r, l);
        });
        on("discovery/recommend", r -> {
            r.p.put("count", "3");
            return o("album", rx(r, albums(r)), "article", rx(r, mbs(r, filter(r, EXPL))), "dub", rx(r, mbs(r, filter(r, DUB))));
        });
        on("discovery/recommend_boutique", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : r.s.list("courses")) {
                l.add(o("id", lng(c, "id"), "title", str(c, "name"), "type", 1, "status", 1, "thumbnail", str(c.getAsJsonObject("thumbnail"), "origin")));
            }
            return rx(r, l);
        });
        on("recommend/get_list", r -> o("count", UserRoutes.others(r).size(), "list", arr(UserRoutes.others(r))));
    }

    /** Filter from the request: kind (0 any), owner, section, album, channel, the explanation a dub was made from; hidden ones only for their owner. */
    static Predicate<JsonObject> filter(Req r, int kind) {
        long owner = r.path.contains("my_") || r.path.equals("mb/my_list") ? r.l("target_user_id", r.myId()) : 0;
        return m -> (kind == 0 || lng(m, "attachment_type") == kind)
                && (owner == 0 || lng(m, "user_id") == owner)
                && (r.s("section_id") == null || lng(m, "section_id") == r.l("section_id", 0))
                && (r.s("album_id") == null || lng(m, "album_id") == r.l("album_id", 0))
                && (r.s("channel_id") == null || channel(r.s, m) == r.l("channel_id", 0))
                && (r.s("expl_msg_id") == null || lng(m, "expl_msg_id") == r.l("expl_msg_id", 0))
                && (!r.path.equals("mb/coop_dub_list") || lng(m, "partner_msg_id") == r.l("msg_id", 0))
                && shown(r, m);
    }

    /** A post kept to its writer (is_visible 0) is shown to the writer alone. */
    static boolean shown(Req r, JsonObject m) {
        return lng(m, "is_visible") != 0 || !m.has("is_visible") || lng(m, "user_id") == r.myId();
    }

    static List<JsonObject> sorted(Req r, List<JsonObject> l) {
        if (r.path.contains("hot")) {
            l.sort(Comparator.comparing((JsonObject m) -> lng(m, "praise") * 10 + lng(m, "view_num")).reversed());
        }
        return l;
    }

    /** MicroBlogDetail views (also read as Program), newest first. */
    static List<JsonObject> mbs(Req r, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : r.s.list("microblogs")) {
            if (f.test(m)) {
                l.add(0, mb(r, m));
            }
        }
        return l;
    }

    static JsonObject own(Req r) {
        JsonObject m = r.s.need("microblogs", r.l("msg_id", 0));
        if (lng(m, "user_id") != lng(r.me(), "id")) {
            throw err(40300, "not your message");
        }
        return m;
    }

    static boolean did(Req r, String col, long msg) {
        return !r.s.where(col, x -> lng(x, "msg_id") == msg && lng(x, "user_id") == r.myId()).isEmpty();
    }

    /** Posts pass review at once: 1, or 3 (hidden) once the writer limits one to themselves. */
    static int checkStatus(JsonObject m) {
        return m.has("is_visible") && lng(m, "is_visible") == 0 ? 3 : 1;
    }

    static JsonObject mb(Req r, JsonObject m) {
        long id = lng(m, "id");
        JsonObject u = r.s.byId("users", lng(m, "user_id"));
        JsonObject sec = r.s.byId("sections", lng(m, "section_id"));
        JsonObject al = r.s.byId("albums", lng(m, "album_id"));
        JsonObject secv = sec == null ? null : StudyRoutes.section(r, sec);
        JsonObject user = u == null ? null : UserRoutes.user(r, u);
        boolean paid = lng(m, "free") == 1 || al == null || lng(album(r, al).getAsJsonObject("rel_status"), "is_paid") == 1;
        // comment_num: the comments the list shows the asker
        JsonObject v = put(copy(m), "msg_id", id, "user_info", user, "user_name", str(u, "name"), "type_id", lng(m, "attachment_type"),
                "praise", r.s.where("praises", "msg_id", id).size(), "belittle", r.s.where("belittles", "msg_id", id).size(),
                "comment_num", r.s.where("comments", x -> lng(x, "msg_id") == id && shownComment(r, x)).size(), "fav_num", r.s.where("favs", x -> "msg".equals(str(x, "kind")) && lng(x, "item_id") == id).size(),
                "is_visible", m.has("is_visible") ? lng(m, "is_visible") : 1, "check_status", checkStatus(m), "is_paid", paid ? 1 : 0, "intv", str(m, "time"),
                "rel_status", o("is_praised", did(r, "praises", id) ? 1 : 0, "is_belittled", did(r, "belittles", id) ? 1 : 0,
                        "is_fav", FavoriteRoutes.faved(r, "msg", id) ? 1 : 0),
                "section_info", secv, "bind_section_id", lng(m, "section_id"), "bind_section_name", str(sec, "name"),
                "album_info", al == null ? null : album(r, al), "share_title", str(m, "title"));
        if (lng(m, "attachment_type") == DUB) {
            // The other role: the partner show's role, else the first other role of a multi-role section.
            // status 3 = dubbed with a partner, 1 = the other role is the film's original voice, -1 = one role, or all
            // of them dubbed by the user (role 0, or -1 as the role panel's "all roles" sends it).
            JsonObject partner = r.s.byId("microblogs", lng(m, "partner_msg_id"));
            JsonObject role = null, other = null;
            if (sec != null) {
                for (com.google.gson.JsonElement e : sec.getAsJsonArray("role_list")) {
                    long rid = lng(e.getAsJsonObject(), "role_id");
                    if (rid == lng(m, "role_id")) {
                        role = e.getAsJsonObject();
                    } else if (partner != null ? rid == lng(partner, "role_id") : other == null && lng(m, "role_id") > 0) {
                        other = e.getAsJsonObject();
                    }
                }
            }
            JsonObject pu = partner == null ? null : r.s.byId("users", lng(partner, "user_id"));
            v.add("attachment", o("dub", o("dub_id", id, "msg_id", id, "user_id", lng(m, "user_id"),
                    "status", partner != null ? 3 : other != null ? 1 : -1, "time", str(m, "time"),
                    "movie_name", str(sec, "movie_name"), "content", str(m, "content"), "score", lng(m, "score"), "role_id", lng(m, "role_id"),
                    "role_info", role, "other_role_id", lng(other, "role_id"), "other_role_info", other,
                    "role_list", sec == null ? null : sec.get("role_list"), "section_id", lng(m, "section_id"),
                    "section_info", secv, "video", m.get("video"), "audio", m.get("audio"), "allow_dubbing", m.has("allow_dubbing") ? lng(m, "allow_dubbing") : 1,
                    "coop_count", r.s.where("microblogs", "partner_msg_id", id).size(), "partner_msg_id", lng(m, "partner_msg_id"),
                    "partner_user_id", lng(partner, "user_id"), "partner_user_info", pu == null ? null : UserRoutes.user(r, pu))));
        } else {
            // An explanation written in the app keeps the editor's items (ExplainRoutes).
            JsonArray content = m.has("expl_content") ? m.getAsJsonArray("expl_content").deepCopy() : new JsonArray();
            if (!m.has("expl_content")) {
                content.add(o("type", "text", "value", o("content", str(m, "content"))));
                // A seeded explanation keeps its text in "content"; the app reads an explanation's "content" as its
                // title (its page and the editor's title field), as the ones written in the app keep it (ExplainRoutes).
                if (m.has("title")) {
                    v.addProperty("content", str(m, "title"));
                }
            }
            if (m.has("audio")) {
                content.add(o("type", "audio", "value", m.get("audio")));
            }
            if (secv != null) {
                content.add(o("type", "section", "value", o("section_id", lng(sec, "id"), "section_info", secv)));
            }
            JsonObject ch = r.s.byId("channels", channel(r.s, m));
            v.add("attachment", o("expl", o("expl_id", id, "msg_id", id, "user_id", lng(m, "user_id"), "section_id", lng(m, "section_id"),
                    "time", str(m, "time"), "update_time", str(m, m.has("update_time") ? "update_time" : "time"), "is_visible", 1, "check_status", checkStatus(m), "content", content, "channel_info", ch)));
        }
        return v;
    }

    /** CommentItemWrapper.CommentItem view (also the bare lists' items); a reply's comment_id is the comment it answers. */
    static JsonObject comment(Req r, JsonObject c, boolean replies) {
        long id = lng(c, "id");
        JsonObject v = put(copy(c), "comment_id", c.has("reply_to") ? lng(c, "reply_to") : id, "parent_comment_id", lng(c, "parent_id"), "type", c.has("audio") ? 2 : 1,
                "is_visible", visible(c), "intv", str(c, "time"), "top", c.has("top") && c.get("top").getAsBoolean(),
                "time_length", c.has("audio") ? lng(c.getAsJsonObject("audio"), "time_length") : 0,
                "floor_num", r.s.where("comments", x -> lng(x, "msg_id") == lng(c, "msg_id") && lng(x, "id") <= id).size(),
                "user_microinfo", UserRoutes.user(r, r.s.need("users", lng(c, "user_id"))),
                "user_info", UserRoutes.user(r, r.s.need("users", lng(c, "user_id"))));
        if (c.has("target_user_id")) {
            v.add("target_user_microinfo", UserRoutes.user(r, r.s.need("users", lng(c, "target_user_id"))));
        }
        if (replies) {
            List<JsonObject> rs = new ArrayList<>();
            for (JsonObject x : r.s.where("comments", "parent_id", id)) {
                rs.add(comment(r, x, false));
            }
            v.add("reply_info", o("count", rs.size(), "list", arr(rs)));
        }
        return v;
    }

    static boolean visible(JsonObject c) {
        return !c.has("is_visible") || c.get("is_visible").getAsBoolean();
    }

    /** A comment waiting for the post owner (a teacher's, until 采纳) is shown only to its writer and the owner. */
    static boolean shownComment(Req r, JsonObject c) {
        return visible(c) || lng(c, "user_id") == r.myId() || lng(r.s.byId("microblogs", lng(c, "msg_id")), "user_id") == r.myId();
    }

    /** The bare-list comment shape (Comment / CommentListItem): audio as a URL, top as 0/1. */
    /** The comments others made on my works or to my comments, newest first. */
    static List<JsonObject> commentsToMe(Req r) {
        long me = lng(r.me(), "id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : r.s.list("comments")) {
            JsonObject m = r.s.byId("microblogs", lng(c, "msg_id"));
            if (lng(c, "user_id") != me && (lng(c, "target_user_id") == me || m != null && lng(m, "user_id") == me)) {
                l.add(0, c);
            }
        }
        return l;
    }

    static JsonObject flat(Req r, JsonObject c) {
        JsonObject u = r.s.need("users", lng(c, "user_id"));
        return o("id", lng(c, "id"), "msg_id", lng(c, "msg_id"), "user_id", lng(u, "id"), "user_name", str(u, "name"),
                "photo", u.get("photo"), "approve", lng(u, "approve"), "content", str(c, "content"), "original_content", original(r, c),
                "audio", c.has("audio") ? str(c.getAsJsonObject("audio"), "file") : "false",
                "time_length", c.has("audio") ? lng(c.getAsJsonObject("audio"), "time_length") : 0, "time", str(c, "time"),
                "intv", str(c, "time"), "top", c.has("top") && c.get("top").getAsBoolean() ? 1 : 0);
    }

    /** What a comment answers: the comment it replies to, else its message's title (or text). */
    static String original(Req r, JsonObject c) {
        JsonObject p = r.s.byId("comments", lng(c, "reply_to")), m = r.s.byId("microblogs", lng(c, "msg_id"));
        return p != null ? str(p, "content") : m == null ? "" : str(m, m.has("title") ? "title" : "content");
    }

    /** A microblog's channel: its own, else its album's. */
    static long channel(MEServer s, JsonObject m) {
        return m.has("channel_id") ? lng(m, "channel_id") : lng(s.byId("albums", lng(m, "album_id")), "channel_id");
    }

    static JsonObject album(Req r, JsonObject a) {
        long id = lng(a, "id");
        boolean sub = !r.s.where("subscriptions", x -> lng(x, "album_id") == id && lng(x, "user_id") == r.myId()).isEmpty();
        boolean paid = lng(a, "price") == 0 || VipRoutes.bought(r.s, r.myId(), "album", id);
        return put(copy(a), "channle_info", r.s.byId("channels", lng(a, "channel_id")), "is_subscribed", sub ? 1 : 0, "subscription_count", r.s.where("subscriptions", "album_id", id).size(),
                "expl_count", r.s.where("microblogs", "album_id", id).size(), "view_count_text", lng(a, "view_count") + "人学过",
                "paid_count", r.s.where("orders", x -> "album".equals(str(x, "kind")) && String.valueOf(id).equals(str(x, "item_id"))
                        && "paid".equals(str(x, "status"))).size(),
                "rel_status", o("is_paid", paid ? 1 : 0, "has_live", 0));
    }

    static List<JsonObject> albums(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : r.s.list("albums")) {
            l.add(album(r, a));
        }
        return l;
    }

    static JsonObject subscribe(Req r, boolean on) {
        long me = lng(r.me(), "id"), id = lng(r.s.need("albums", r.l("album_id", 0)), "id");
        r.s.remove("subscriptions", x -> lng(x, "album_id") == id && lng(x, "user_id") == me);
        if (on) {
            r.s.add("subscriptions", o("album_id", id, "user_id", me, "time", now()));
        }
        return o("result", "ok");
    }
}
