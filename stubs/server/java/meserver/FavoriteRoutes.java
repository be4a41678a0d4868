// Stand-in for the app's backend server: favourites (lessons, courses, microblogs) and the word book (MyFavoritiesApi, CommonApi, CourseImpl*, word lookups).
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static meserver.MEServer.*;

class FavoriteRoutes {
    static void init() {
        on("course/fav/section/create", r -> {
            for (String id : r.need("section_id").split(",")) {
                fav(r, "section", lng(r.s.need("sections", Long.parseLong(id.trim())), "id"), true);
            }
            return o("result", true, "status", "ok");
        });
        on("course/fav/section/remove section/fav_remove", r -> {
            for (String id : r.s("section_ids", r.s("section_id", "")).split(",")) {
                if (!id.trim().isEmpty()) {
                    fav(r, "section", Long.parseLong(id.trim()), false);
                }
            }
            return o("result", true, "status", "ok");
        });
        on("mb/msg_fav_create", r -> {
            fav(r, "msg", lng(r.s.need("microblogs", r.l("msg_id", 0)), "id"), true);
            return o("result", "ok");
        });
        on("mb/msg_fav_remove", r -> {
            for (String id : r.need("msg_id").split(",")) {
                fav(r, "msg", Long.parseLong(id.trim()), false);
            }
            return o("result", "ok");
        });
        on("course/favcourse/add course/favcourse/addLast course/favcourse/remove", r -> {
            long id = lng(r.s.need("courses", r.l("id", r.l("course_id", 0))), "id");
            fav(r, "course", id, !r.path.endsWith("remove"));
            // the older course menu reads the course's id back
            return o("result", true, "status", "ok", "id", id);
        });
        on("section/fav_list course/list_fav mb/msg_fav_dub_list mb/msg_fav_expl_list", r -> {
            boolean msg = r.path.startsWith("mb/");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : favs(r, msg ? "msg" : "section")) {
                long id = lng(f, "item_id");
                JsonObject v = o("fav_id", lng(f, "id"), "user_id", lng(f, "user_id"), "time", str(f, "time"));
                if (msg) {
                    JsonObject m = r.s.byId("microblogs", id);
                    if (m != null && lng(m, "attachment_type") == (r.path.contains("dub") ? MicroBlogRoutes.DUB : MicroBlogRoutes.EXPL)) {
                        l.add(put(v, "msg_id", id, "msg_info", MicroBlogRoutes.mb(r, m)));
                    }
                } else {
                    JsonObject s = r.s.byId("sections", id);
                    if (s != null) {
                        l.add(put(v, "section_id", id, "course_id", lng(s, "course_id"), "section_info", StudyRoutes.section(r, s)));
                    }
                }
            }
            return rx(r, l);
        });
        on("course/ovenword/add course/ovenword/addLast", r -> {
            JsonObject w = r.s.need("words", r.l("id", 0));
            long me = lng(r.me(), "id");
            if (r.s.where("ovenwords", x -> lng(x, "user_id") == me && lng(x, "word_id") == lng(w, "id")).isEmpty()) {
                r.s.add("ovenwords", o("user_id", me, "word_id", lng(w, "id"), "from_course_id", r.l("course_id", 0),
                        "from_section_id", r.l("section_id", 0), "time", now()));
            }
            return o("result", true, "status", "ok");
        });
        on("course/ovenword/remove", r -> {
            long me = lng(r.me(), "id");
            r.s.remove("ovenwords", x -> lng(x, "user_id") == me && (lng(x, "word_id") == r.l("id", 0) || lng(x, "id") == r.l("id", 0)));
            return o("result", true, "status", "ok");
        });
        on("course/oven_word_list course/ovenword/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : r.s.where("ovenwords", "user_id", lng(r.me(), "id"))) {
                l.add(0, put(word(r.s.need("words", lng(x, "word_id"))), "from_course_id", x.get("from_course_id"),
                        "from_section_id", x.get("from_section_id")));
            }
            return arr(page(r, l));
        });
        on("word/search", r -> arr(words(r, r.s("keyword", r.s("word", "")))));
        // The tapped word itself (word/search is the one that also lists words it begins); a word not in the
        // dictionary answers null, for which the word popup (WordShowDialog.show) shows its "being collected" text.
        on("word/show", r -> {
            JsonObject w = first(words(r, r.need("word")));
            return w != null && str(w, "word").equalsIgnoreCase(r.need("word").trim()) ? w : null;
        });
        on("word/details_by_dialog", r -> {
            for (JsonObject s : r.s.list("sections")) {
                for (JsonElement d : s.getAsJsonArray("dialog_list")) {
                    if (lng(d.getAsJsonObject(), "dialog_id") == r.l("dialog_id", 0)) {
                        List<JsonObject> l = new ArrayList<>();
                        for (String t : str(d.getAsJsonObject(), "content_en").toLowerCase().split("[^a-z']+")) {
                            JsonObject w = first(r.s.where("words", "word", t));
                            if (w != null) {
                                l.add(word(w));
                            }
                        }
                        return arr(l);
                    }
                }
            }
            return new JsonArray();
        });
    }

    static List<JsonObject> words(Req r, String q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : r.s.list("words")) {
            if (str(w, "word").equalsIgnoreCase(q.trim())) {
                l.add(0, word(w));
            } else if (!q.trim().isEmpty() && str(w, "word").startsWith(q.trim().toLowerCase())) {
                l.add(word(w));
            }
        }
        return l;
    }

    static JsonObject word(JsonObject w) {
        return put(copy(w), "word_id", lng(w, "id"));
    }

    static List<JsonObject> favs(Req r, String kind) {
        List<JsonObject> l = r.s.where("favs", f -> kind.equals(str(f, "kind")) && lng(f, "user_id") == lng(r.me(), "id"));
        java.util.Collections.reverse(l);
        return l;
    }

    static boolean faved(Req r, String kind, long id) {
        long me = r.myId();
        return me != 0 && !r.s.where("favs", f -> kind.equals(str(f, "kind")) && lng(f, "user_id") == me && lng(f, "item_id") == id).isEmpty();
    }

    static void fav(Req r, String kind, long id, boolean on) {
        long me = lng(r.me(), "id");
        r.s.remove("favs", f -> kind.equals(str(f, "kind")) && lng(f, "user_id") == me && lng(f, "item_id") == id);
        if (on) {
            r.s.add("favs", o("kind", kind, "user_id", me, "item_id", id, "time", now()));
        }
    }
}
