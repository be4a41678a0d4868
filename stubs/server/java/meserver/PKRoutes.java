// Stand-in for the app's backend server: dubbing-show PKs, two users' shows of one section side by side, voted on (PKImpl).
package meserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static meserver.MEServer.*;

class PKRoutes {
    static void init() {
        // a PK waiting for its opponent has its show on the right and left_msg_id 0
        on("mofunshow_pk/list", r -> arr(page(r, items(r, pks(r, p -> true)))));
        on("mofunshow_pk/list/my", r -> arr(page(r, items(r, pks(r, p -> side(r, p, lng(r.me(), "id")) != null)))));
        on("mofunshow_pk/list/hot", r -> {
            List<JsonObject> l = pks(r, p -> lng(p, "left_msg_id") > 0);
            l.sort(Comparator.comparing((JsonObject p) -> r.s.where("pk_votes", "pk_id", lng(p, "id")).size()).reversed());
            return arr(page(r, items(r, l)));
        });
        on("mofunshow_pk/pk/show", r -> {
            long msg = r.l("msg_id", 0);
            JsonObject p = r.s("pk_id") != null ? r.s.need("pks", r.l("pk_id", 0))
                    : first(pks(r, x -> lng(x, "left_msg_id") == msg || lng(x, "right_msg_id") == msg));
            return detail(r, p);
        });
        on("mofunshow_pk/pk/rand/show", r -> detail(r, first(pks(r, p -> lng(p, "left_msg_id") > 0
                && lng(r.s.need("microblogs", lng(p, "right_msg_id")), "section_id") == r.l("section_id", 0)))));
        on("mofunshow_pk/vote", r -> {
            long me = lng(r.me(), "id");
            JsonObject p = r.s.need("pks", r.l("pk_id", 0));
            if (side(r, p, r.l("voted", 0)) == null || lng(p, "left_msg_id") == 0) {
                throw err(40400, "not a side of this PK: " + r.s("voted"));
            }
            if (!r.s.where("pk_votes", v -> lng(v, "pk_id") == lng(p, "id") && lng(v, "user_id") == me).isEmpty()) {
                throw err(40605, "已经投过票了");
            }
            r.s.add("pk_votes", o("pk_id", lng(p, "id"), "user_id", me, "voted", r.l("voted", 0), "time", now()));
            return o("result", "ok");
        });
        // the users of a section's PKs, best win rate first
        on("mofunshow_pk/list_pk_user", r -> {
            JsonObject sec = r.s.need("sections", r.l("section_id", 0));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : r.s.list("users")) {
                if (!pks(r, p -> side(r, p, lng(u, "id")) != null && section(r, p) == lng(sec, "id")).isEmpty()) {
                    l.add(o("id", lng(u, "id"), "name", str(u, "name"), "photo", u.get("photo"), "rate", winRate(r, lng(u, "id"), lng(sec, "id"))));
                }
            }
            l.sort(Comparator.comparing((JsonObject u) -> lng(u, "rate")).reversed());
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject u : page(r, l)) {
                ranked.add(put(u, "win_rate", lng(u, "rate") + "%"));
            }
            return o("list", arr(ranked), "section", sec);
        });
    }

    /** The PKs matching f, newest first. */
    static List<JsonObject> pks(Req r, java.util.function.Predicate<JsonObject> f) {
        List<JsonObject> l = r.s.where("pks", f);
        l.sort(Comparator.comparing((JsonObject p) -> str(p, "time")).reversed());
        return l;
    }

    /** The show of user in the PK ("left" or "right"), or null when the user is no side of it. */
    static String side(Req r, JsonObject p, long user) {
        for (String s : new String[]{"left", "right"}) {
            JsonObject m = r.s.byId("microblogs", lng(p, s + "_msg_id"));
            if (m != null && lng(m, "user_id") == user) {
                return s;
            }
        }
        return null;
    }

    static long section(Req r, JsonObject p) {
        return lng(r.s.need("microblogs", lng(p, "right_msg_id")), "section_id");
    }

    static long votes(Req r, JsonObject p, long user) {
        return r.s.where("pk_votes", v -> lng(v, "pk_id") == lng(p, "id") && lng(v, "voted") == user).size();
    }

    /** The share, in percent, of the user's two-sided PKs of the section where the user has more votes. */
    static long winRate(Req r, long user, long section) {
        int won = 0, all = 0;
        for (JsonObject p : pks(r, x -> lng(x, "left_msg_id") > 0 && section(r, x) == section && side(r, x, user) != null)) {
            long other = lng(r.s.need("microblogs", lng(p, ("left".equals(side(r, p, user)) ? "right" : "left") + "_msg_id")), "user_id");
            all++;
            won += votes(r, p, user) > votes(r, p, other) ? 1 : 0;
        }
        return all == 0 ? 0 : won * 100L / all;
    }

    /** PKListItem: the course and section, and each side's user with votes and comments. */
    static List<JsonObject> items(Req r, List<JsonObject> l) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : l) {
            JsonObject sec = r.s.need("sections", section(r, p)), c = r.s.need("courses", lng(sec, "course_id"));
            JsonObject v = o("id", lng(p, "id"), "time", str(p, "time"), "course", o("id", lng(c, "id"), "name", str(c, "name"),
                    "thumbnail", str(c.getAsJsonObject("thumbnail"), "origin"), "section", o("id", lng(sec, "id"), "name", str(sec, "name"))));
            for (String s : new String[]{"left", "right"}) {
                JsonObject m = r.s.byId("microblogs", lng(p, s + "_msg_id"));
                JsonObject u = m == null ? null : r.s.need("users", lng(m, "user_id"));
                v.add(s + "_user", u == null ? o("id", 0, "name", "", "votes", 0, "comment_num", 0)
                        : o("id", lng(u, "id"), "name", str(u, "name"), "photo", u.get("photo"), "votes", votes(r, p, lng(u, "id")),
                        "comment_num", r.s.where("comments", "msg_id", lng(m, "id")).size()));
            }
            items.add(v);
        }
        return items;
    }

    /** PKDetailInfo of a two-sided PK: both users with their show's audio, and the section's lines. */
    static JsonObject detail(Req r, JsonObject p) {
        if (p == null || lng(p, "left_msg_id") == 0) {
            throw err(40400, "no PK with two sides");
        }
        JsonObject sec = r.s.need("sections", section(r, p)), c = r.s.need("courses", lng(sec, "course_id"));
        StringBuilder lines = new StringBuilder();
        for (JsonElement d : sec.getAsJsonArray("dialog_list")) {
            lines.append(lines.length() == 0 ? "" : "\n").append(str(d.getAsJsonObject(), "content_en"));
        }
        JsonObject v = o("id", lng(p, "id"), "course", o("name", str(c, "name"), "section", o("name", str(sec, "name"))),
                "movie_clip", o("mfs_time_begin", 0, "mfs_time_end", lng(sec.getAsJsonObject("video_mp4"), "time_length"), "dialog_en", lines.toString()));
        for (String s : new String[]{"left", "right"}) {
            JsonObject m = r.s.need("microblogs", lng(p, s + "_msg_id")), u = r.s.need("users", lng(m, "user_id"));
            JsonObject audio = m.getAsJsonObject("audio");
            v.add(s + "_user", o("id", lng(u, "id"), "name", str(u, "name"), "photo", u.get("photo"), "votes", votes(r, p, lng(u, "id")),
                    "win_rate", winRate(r, lng(u, "id"), lng(sec, "id")), "message", o("id", lng(m, "id"), "time", str(m, "time"),
                            "attachment", o("mfs", o("audio", o("mp3", str(audio, "file")), "time_length", lng(audio, "time_length") * 1000)))));
        }
        return v;
    }
}
