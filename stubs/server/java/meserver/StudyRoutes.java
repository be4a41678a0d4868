// Stand-in for the app's backend server: courses, lessons (sections), clips, subtitles, collections, study progress and check-in (StudyApi, CourseApi*, SectionApi, FilmApi, CourseImpl*).
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static meserver.MEServer.*;

class StudyRoutes {
    static void init() {
        on("course/show", r -> {
            JsonObject c = course(r, r.s.need("courses", r.l("id", r.l("course_id", 0))));
            List<JsonObject> ls = lessons(r, x -> lng(x, "course_id") == lng(c, "id"));
            List<JsonObject> free = new ArrayList<>(ls);
            free.removeIf(x -> lng(x, "is_free") != 1);
            return put(c, "lessons_recommend", o("free_lessons", arr(free), "new_lessons", arr(newest(ls)), "recommend_lessons", arr(ls)));
        });
        on("course/courses course/list course/recommend/list course/list/learning", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : courses(r)) {
                if ((r.s("group_id") == null || r.l("group_id", 0) == lng(c, "tag_id"))
                        && (!r.path.endsWith("learning") || lng(c, "finished_section_count") > 0)) {
                    l.add(c);
                }
            }
            return r.path.equals("course/courses") ? rx(r, l) : arr(page(r, l));
        });
        on("course/group/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : r.s.list("course_groups")) {
                a.add(put(copy(g), "course_count", r.s.where("courses", "tag_id", lng(g, "id")).size()));
            }
            return o("course_count", r.s.all("courses").size(), "list", a);
        });
        on("course/selected_home course/selected course/membership_courses", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : r.s.list("courses")) {
                if (!r.path.endsWith("membership_courses") || lng(c, "is_vip") == 1) {
                    l.add(bcourse(r, c));
                }
            }
            return rx(r, l);
        });
        on("course/change", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : r.s.list("courses")) {
                l.add(bcourse(r, c));
            }
            return o("count", l.size(), "list", arr(rotate(r, l, r.i("count", 3))));
        });
        on("course/all_module_courses", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : r.s.list("course_groups")) {
                JsonArray cs = new JsonArray();
                for (JsonObject c : r.s.where("courses", "tag_id", lng(g, "id"))) {
                    cs.add(bcourse(r, c));
                }
                l.add(o("id", g.get("id"), "title", str(g, "name"), "courses", cs));
            }
            return rx(r, l);
        });
        on("course/my course/my_current", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : courses(r)) {
                if (lng(c, "finished_section_count") > 0) {
                    JsonObject last = first(learned(r, x -> lng(x, "course_id") == lng(c, "id")));
                    l.add(put(c, "history", str(r.s.byId("sections", lng(last, "section_id")), "name")));
                } else if (r.path.equals("course/my") && VipRoutes.bought(r.s, r.myId(), "course", lng(c, "id"))) {
                    // 我的课程 / 已购课程 also hold a bought course not studied yet (history: its first section)
                    l.add(c);
                }
            }
            return rx(r, l);
        });
        on("section/lists section/quotes section/limited_free_today course/update_notify", r -> {
            long cid = r.l("course_id", 0);
            List<JsonObject> l = lessons(r, x -> (cid == 0 || lng(x, "course_id") == cid)
                    && (!r.path.endsWith("free_today") || lng(x, "is_free") == 1));
            if (r.path.endsWith("update_notify")) {
                l = newest(l);
            } else if ("desc".equals(r.s("order"))) {
                Collections.reverse(l);
            }
            return "1".equals(r.s("all")) ? o("count", l.size(), "list", arr(l)) : rx(r, l);
        });
        on("section/audios section/audio_by_id", r -> {
            long cid = r.l("course_id", 0), sid = r.l("section_id", 0);
            List<JsonObject> l = lessons(r, x -> (cid == 0 || lng(x, "course_id") == cid) && (sid == 0 || lng(x, "id") == sid));
            for (JsonObject x : l) {
                // binding_id: the lesson the audio belongs to (the player's 查看详情 and 分享 show for it)
                put(x, "progress", x.get("complete").getAsDouble() > 0 ? 1 : 0, "share_img", o("file", str(x.getAsJsonObject("thumbnail"), "origin"), "w", 720, "h", 405),
                        "binding_id", lng(x, "id"));
            }
            return rx(r, l);
        });
        on("section/info", r -> lesson(r, r.s.need("sections", r.l("section_id", 0))));
        on("section/show", r -> {
            JsonObject s = r.s.need("sections", r.l("section_id", r.l("id", 0)));
            s.addProperty("view_count", lng(s, "view_count") + 1);
            return detail(r, s, null);
        });
        on("section/collections", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : collections(r, r.s.need("sections", r.l("section_id", 0)))) {
                l.add(c);
            }
            return rx(r, l);
        });
        on("section/collection_detail", r -> {
            Object[] sc = collection(r, r.l("collection_id", 0));
            return detail(r, (JsonObject) sc[0], (JsonObject) sc[1]);
        });
        on("courseware/detail", r -> copy(r.s.need("coursewares", r.l("id", 0))));
        on("section/progress", r -> {
            Object[] sc = collection(r, r.l("collection_id", 0));
            learn(r, (JsonObject) sc[0], lng((JsonObject) sc[1], "id"));
            return ok();
        });
        on("course/set/progress", r -> {
            learn(r, r.s.need("sections", r.l("section_id", 0)), 0);
            return o("result", true, "status", "ok", "inc_score", 0);
        });
        // the share of the section's dubs that scored below the given score, in percent
        on("mb/score_rank_percent", r -> {
            List<JsonObject> dubs = r.s.where("microblogs", m -> lng(m, "section_id") == r.l("section_id", 0)
                    && lng(m, "attachment_type") == MicroBlogRoutes.DUB);
            long below = dubs.stream().filter(m -> lng(m, "score") < r.l("score", 0)).count();
            return o("rank_percent", dubs.isEmpty() ? 0 : below * 100 / dubs.size());
        });
        on("course/section_list course/section/list section/list section/list_v11 section/recommend/list collection/section_list "
                + "ranking/last_section", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : r.s.list("sections")) {
                if ((r.s("course_id") == null || r.l("course_id", 0) == lng(s, "course_id"))
                        && (r.s("film_id") == null || r.l("film_id", 0) == lng(s, "film_id"))
                        && (r.s("type", "").isEmpty() || r.s("type").equals(str(r.s.byId("films", lng(s, "film_id")), "type")))
                        && (r.s("collection_id") == null || collections(r, s).stream().anyMatch(c -> lng(c, "id") == r.l("collection_id", 0)))) {
                    l.add(section(r, s));
                }
            }
            if (r.path.equals("ranking/last_section")) {
                l = newest(l);
            }
            if (r.path.equals("section/list_v11")) {
                // the all-videos screen's 最新: newest first
                l.sort(Comparator.comparing((JsonObject x) -> String.valueOf(str(x, "create_time"))).reversed());
            }
            return rx(r, l);
        });
        on("course/section/dialog", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement d : r.s.need("sections", r.l("section_id", 0)).getAsJsonArray("dialog_list")) {
                a.add(copy(d.getAsJsonObject()));
            }
            return a;
        });
        on("course/section_preview", r -> {
            JsonObject s = r.s.need("sections", r.l("section_id", 0));
            s.addProperty("preview_count", lng(s, "preview_count") + 1);
            return ok();
        });
        on("course/comment_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : r.s.where("course_comments", "course_id", r.l("course_id", 0))) {
                l.add(put(copy(c), "user_info", UserRoutes.user(r, r.s.need("users", lng(c, "user_id"))), "is_visible", 1));
            }
            Collections.reverse(l);
            return rx(r, l);
        });
        on("course/comment", r -> {
            JsonObject c = r.s.add("course_comments", o("course_id", lng(r.s.need("courses", r.l("course_id", 0)), "id"),
                    "user_id", lng(r.me(), "id"), "star", r.i("star", 5), "content", r.need("content"), "time", now()));
            return put(copy(c), "result", "ok", "status", "ok");
        });
        on("course_learned/course_section_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : learned(r, x -> true)) {
                JsonObject s = r.s.byId("sections", lng(x, "section_id"));
                if (s != null && l.stream().noneMatch(y -> lng(y, "id") == lng(s, "id"))) {
                    l.add(o("id", lng(s, "id"), "time", str(x, "time"), "section_info", section(r, s)));
                }
            }
            return rx(r, l);
        });
        on("course_learned/all/remove", r -> {
            long me = lng(r.me(), "id");
            r.s.remove("learned", x -> lng(x, "user_id") == me);
            return o("result", true, "status", "ok");
        });
        on("section/allfilter", r -> {
            JsonArray types = new JsonArray();
            types.add(o("key", "", "value", "全部", "check", true));
            for (JsonObject f : r.s.list("films")) {
                if (!types.toString().contains("\"" + str(f, "type") + "\"")) {
                    types.add(o("key", str(f, "type"), "value", str(f, "type"), "check", false));
                }
            }
            JsonArray a = new JsonArray();
            // "type" is the group's label, "name" the query key the chosen item goes under (SectionFilterView)
            a.add(o("type", "类型", "name", "type", "list", types));
            return a;
        });
        on("film/show", r -> copy(r.s.need("films", r.l("film_id", 0))));
        on("user/clock_off", StudyRoutes::clockOff);
        on("user/share_clock_off", r -> ok());
        on("user/set_learning_goal", r -> {
            r.me().addProperty("learning_goal", r.l("learning_goals", 10));
            return ok();
        });
        on("user/get_learning_goal", r -> day(r, today()));
        on("user/get_learning_goal_list", r -> {
            Calendar c = Calendar.getInstance();
            c.set(r.i("year", c.get(Calendar.YEAR)), r.i("month", c.get(Calendar.MONTH) + 1) - 1, 1);
            JsonArray a = new JsonArray();
            for (int m = c.get(Calendar.MONTH); c.get(Calendar.MONTH) == m; c.add(Calendar.DATE, 1)) {
                a.add(day(r, String.format("%tF", c)));
            }
            return a;
        });
    }

    static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> n = new ArrayList<>(l);
        n.sort(Comparator.comparing((JsonObject x) -> String.valueOf(str(x, "create_time"))).reversed());
        return n.subList(0, Math.min(3, n.size()));
    }

    /** A window of count items that moves on with every call ("换一批"). */
    static List<JsonObject> rotate(Req r, List<JsonObject> l, int n) {
        if (l.isEmpty()) {
            return l;
        }
        JsonObject st = r.s.db.has("rotation") ? r.s.db.getAsJsonObject("rotation") : new JsonObject();
        r.s.db.add("rotation", st);
        int at = (int) lng(st, r.path);
        st.addProperty(r.path, at + n);
        List<JsonObject> w = new ArrayList<>();
        for (int i = 0; i < Math.min(n, l.size()); i++) {
            w.add(l.get((at + i) % l.size()));
        }
        return w;
    }

    static JsonArray imgs(JsonObject sizes) {
        JsonArray a = new JsonArray();
        a.add(o("file", str(sizes, "origin"), "w", 720, "h", 405));
        return a;
    }

    /** Whether the user may study the section: free, a free course, a bought course, or VIP for VIP courses. */
    static boolean open(Req r, JsonObject s) {
        JsonObject c = r.s.byId("courses", lng(s, "course_id"));
        return lng(s, "is_free") == 1 || c != null && paid(r, c);
    }

    static boolean paid(Req r, JsonObject c) {
        JsonObject u = r.meOpt();
        boolean vip = u != null && !"no_vip".equals(str(VipRoutes.vip(r.s, u), "type"));
        return c.get("price").getAsDouble() == 0 && lng(c, "is_vip") == 0 || u != null && VipRoutes.bought(r.s, lng(u, "id"), "course", lng(c, "id"))
                || vip && lng(c, "is_vip") == 1;
    }

    static List<JsonObject> learned(Req r, Predicate<JsonObject> f) {
        List<JsonObject> l = r.s.where("learned", x -> lng(x, "user_id") == r.myId() && f.test(x));
        Collections.reverse(l);
        return l;
    }

    static void learn(Req r, JsonObject s, long collection) {
        r.s.add("learned", o("user_id", lng(r.me(), "id"), "section_id", lng(s, "id"), "course_id", lng(s, "course_id"),
                "collection_id", collection, "time", now()));
    }

    /** dto.common.Section / SectionItem view. */
    static JsonObject section(Req r, JsonObject s) {
        long id = lng(s, "id");
        JsonObject c = r.s.byId("courses", lng(s, "course_id"));
        boolean fav = FavoriteRoutes.faved(r, "section", id);
        boolean done = !learned(r, x -> lng(x, "section_id") == id).isEmpty();
        // StudyLesson.complete: the share of the section's parts studied (the lesson card shows it as a percentage);
        // a section studied as a whole (course/set/progress) or one without parts counts as done
        JsonArray parts = s.getAsJsonArray("collections");
        int studied = 0;
        for (JsonElement part : parts) {
            long cid = lng(part.getAsJsonObject(), "id");
            studied += learned(r, x -> lng(x, "collection_id") == cid).isEmpty() ? 0 : 1;
        }
        double complete = parts.size() == 0 || !learned(r, x -> lng(x, "section_id") == id && lng(x, "collection_id") == 0).isEmpty()
                ? (done ? 1 : 0) : (double) studied / parts.size();
        return put(copy(s, "collections"), "section_id", id, "rel_status", o("is_fav", fav ? 1 : 0), "is_fav", fav ? 1 : 0,
                "is_paid", open(r, s) ? 1 : 0, "is_lesson", 1, "is_visible", 1,
                "course_name", str(c, "name"), "type_id", c == null ? 1 : lng(c, "type_id"), "difficulty", lng(s, "difficulty_level"),
                "time_length", lng(s.getAsJsonObject("video_mp4"), "time_length"), "complete", complete,
                "course_info", c == null ? null : copy(c, "content_imgs"),
                // the classic course screens' names (dao.Section)
                "section_name", str(s, "name"), "multi_role", lng(s, "has_multi_role"), "bg_audio", lng(s, "has_bg_audio"), "star_level", lng(s, "difficulty_level"),
                "used_count", lng(s, "view_count"), "mfs_pub_count", r.s.where("microblogs", m -> lng(m, "section_id") == id
                        && lng(m, "attachment_type") == MicroBlogRoutes.DUB).size());
    }

    /** dto.study.StudyLesson / LessonAudio view. */
    static JsonObject lesson(Req r, JsonObject s) {
        JsonObject v = section(r, s);
        List<JsonObject> cs = collections(r, s);
        JsonObject c = r.s.byId("courses", lng(s, "course_id"));
        List<JsonObject> sib = r.s.where("sections", "course_id", lng(s, "course_id"));
        int i = sib.indexOf(s);
        return put(v, "collections", o("count", cs.size(), "list", arr(cs)), "course", c == null ? null : course(r, c),
                "next_section_id", i + 1 < sib.size() ? lng(sib.get(i + 1), "id") : 0,
                "section_stat", o("sentence", String.valueOf(s.getAsJsonArray("dialog_list").size()), "words", String.valueOf(words(s))),
                "thumbnail_str", str(s.getAsJsonObject("thumbnail"), "origin"));
    }

    static int words(JsonObject s) {
        int n = 0;
        for (JsonElement d : s.getAsJsonArray("dialog_list")) {
            n += str(d.getAsJsonObject(), "content_en").split(" ").length;
        }
        return n;
    }

    static List<JsonObject> lessons(Req r, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : r.s.list("sections")) {
            if (f.test(s)) {
                l.add(lesson(r, s));
            }
        }
        return l;
    }

    /** dto.section.SectionDetail view; with a collection only its dialog lines. */
    static JsonObject detail(Req r, JsonObject s, JsonObject col) {
        JsonObject v = section(r, s);
        // 0/1 numbers: read as booleans by SectionDetail and as ints by dto.common.Section (same endpoint)
        for (String k : new String[]{"has_card", "has_bg_audio", "has_multi_role"}) {
            v.addProperty(k, lng(s, k) == 1 ? 1 : 0);
        }
        v.add("rel_status", o("is_fav", lng(v, "is_fav") == 1 ? 1 : 0));
        v.addProperty("is_membership", lng(s, "is_vip"));
        v.add("ads", new JsonArray());
        JsonArray clips = s.getAsJsonArray("clips");
        if (clips.size() > 0) {
            v.add("video_mp4_subtitle", clips.get(0).getAsJsonObject().get("video_subtitle_mp4"));
        }
        if (col != null) {
            JsonArray d = new JsonArray();
            JsonArray blanks = col.has("blanks") ? col.getAsJsonArray("blanks") : null;
            for (JsonElement e : s.getAsJsonArray("dialog_list")) {
                if (col.has("dialogs") && col.getAsJsonArray("dialogs").contains(e.getAsJsonObject().get("dialog_id"))) {
                    d.add(blanks == null ? e : filling(e.getAsJsonObject(), blanks));
                }
            }
            put(v, "dialog_list", d, "collection_id", lng(col, "id"));
        }
        return v;
    }

    /** A word test's line: its words in order, those named in blanks to be typed in (DialogItem.word_filling, sentence_array). */
    static JsonObject filling(JsonObject line, JsonArray blanks) {
        JsonArray words = new JsonArray();
        boolean any = false;
        String[] ws = str(line, "content_en").trim().split("\\s+");
        for (int i = 0; i < ws.length; i++) {
            boolean chose = blanks.contains(new JsonPrimitive(ws[i].replaceAll("^\\p{P}+|\\p{P}+$", "").toLowerCase()));
            any |= chose;
            words.add(o("word", ws[i], "word_position", i, "word_is_chose", chose ? 1 : 0, "word_type", 0));
        }
        return put(copy(line), "word_filling", any ? 1 : 0, "sentence_array", words);
    }

    /**
     * dto.study.StudyCollection views of a section's parts (mapper: the module's screen, clip_mimic unless named).
     * state: 2 studied; 1 open to study: the lesson is open and it is the first part or the one before was studied; else 0.
     */
    static List<JsonObject> collections(Req r, JsonObject s) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray cs = s.getAsJsonArray("collections");
        List<JsonObject> sib = r.s.where("sections", "course_id", lng(s, "course_id"));
        int at = sib.indexOf(s);
        long next = at >= 0 && at + 1 < sib.size() ? lng(sib.get(at + 1), "id") : 0;
        boolean prevDone = true;
        for (int i = 0; i < cs.size(); i++) {
            JsonObject c = cs.get(i).getAsJsonObject();
            long id = lng(c, "id");
            boolean done = !learned(r, x -> lng(x, "collection_id") == id).isEmpty();
            l.add(o("id", id, "section_id", lng(s, "id"), "lesson_id", lng(s, "id"), "sn", i + 1, "title", str(c, "title"),
                    "mapper", c.has("mapper") ? str(c, "mapper") : "clip_mimic", "bind_id", lng(c, "courseware"),
                    "is_free", lng(s, "is_free"), "is_paid", open(r, s) ? 1 : 0, "isFirst", i == 0, "isEnd", i == cs.size() - 1,
                    "next_collection_id", i + 1 < cs.size() ? lng(cs.get(i + 1).getAsJsonObject(), "id") : 0, "next_lesson_id", next,
                    "state", done ? 2 : open(r, s) && prevDone ? 1 : 0));
            prevDone = done;
        }
        return l;
    }

    static Object[] collection(Req r, long id) {
        for (JsonObject s : r.s.list("sections")) {
            for (JsonElement c : s.getAsJsonArray("collections")) {
                if (lng(c.getAsJsonObject(), "id") == id) {
                    return new Object[]{s, c.getAsJsonObject()};
                }
            }
        }
        throw err(40400, "not found: collection " + id);
    }

    /** dto.study.StudyCourse (and dao.Course) view. */
    static JsonObject course(Req r, JsonObject c) {
        long id = lng(c, "id");
        List<JsonObject> secs = r.s.where("sections", "course_id", id);
        long done = secs.stream().filter(s -> !learned(r, x -> lng(x, "section_id") == lng(s, "id")).isEmpty()).count();
        long views = secs.stream().mapToLong(s -> lng(s, "view_count")).sum();
        int n = secs.size();
        // 上次学到: the section last studied, else the first one (StudyCourse.section_id, history)
        JsonObject last = first(learned(r, x -> lng(x, "course_id") == id));
        JsonObject at = last != null ? r.s.byId("sections", lng(last, "section_id")) : n > 0 ? secs.get(0) : null;
        return put(copy(c), "course_id", id, "section_id", at == null ? 0 : lng(at, "id"), "history", str(at, "name"), "section_count", n, "contain_section_num", n, "section_total", n,
                "section_total_intro", "共" + n + "节", "pushed_count", n, "pushed_count_intro", "已更新" + n + "节",
                "lessons_str", n + "节课", "is_paid", paid(r, c) ? 1 : 0, "is_fav", FavoriteRoutes.faved(r, "course", id) ? 1 : 0,
                "is_course_in", done > 0, "finished_section_count", done, "percentage", n == 0 ? 0 : done * 100 / n,
                "comment_total", r.s.where("course_comments", "course_id", id).size(), "click_count", views, "used_count", views,
                "have_package", 0, "is_package", 0, "packages", packages(r, c),
                "is_contain_content", n > 0 ? 1 : 0, "is_contain_audio", secs.stream().anyMatch(s -> s.has("binding_audio")) ? 1 : 0);
    }

    /**
     * StudyCourse.packages: a priced course is sold as one package (the pay screen prices it). new_vip offers the first
     * VIP product with it; it saves the whole price on a VIP course, which members study free. is_new_vip: the user is a member.
     */
    static JsonArray packages(Req r, JsonObject c) {
        JsonArray a = new JsonArray();
        double price = c.get("price").getAsDouble();
        if (price > 0) {
            double sale = c.has("promotion_price") ? c.get("promotion_price").getAsDouble() : price;
            JsonObject vip = first(r.s.where("products", "kind", "new_vip"));
            JsonObject u = r.meOpt();
            boolean member = u != null && !"no_vip".equals(str(VipRoutes.vip(r.s, u), "type"));
            a.add(o("id", lng(c, "id"), "course_id", String.valueOf(lng(c, "id")), "title", str(c, "name"), "price", sale,
                    "orignal", price, "ori_price", price, "deduction", "0", "available_mobi_amount", "0",
                    "total_mobi_amount", "0", "max_mobi_amount", "0", "is_new_vip", member ? 1 : 0,
                    "new_vip", vip == null ? null : put(copy(vip), "id", String.valueOf(lng(vip, "id")),
                            "discount", lng(c, "is_vip") == 1 ? sale : 0)));
        }
        return a;
    }

    static List<JsonObject> courses(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : r.s.list("courses")) {
            l.add(course(r, c));
        }
        return l;
    }

    /** dto.study.BCourse view. */
    static JsonObject bcourse(Req r, JsonObject c) {
        JsonObject v = course(r, c);
        return o("course_id", lng(c, "id"), "tag_id", c.get("tag_id"), "course_name", str(c, "name"), "intro", str(c, "intro"),
                "pushed_count", v.get("pushed_count"), "pushed_count_intro", v.get("pushed_count_intro"),
                "section_total", v.get("section_total"), "section_total_intro", v.get("section_total_intro"),
                "is_paid", v.get("is_paid"), "thumbnail", imgs(c.getAsJsonObject("thumbnail")));
    }

    /** A sign-in: only after studying today, once a day; the answer always carries the totals (get_score, get_coin > 0 for a new one). */
    static JsonObject clockOff(Req r) {
        JsonObject u = r.me();
        JsonObject c = first(r.s.where("clockoffs", x -> lng(x, "user_id") == lng(u, "id") && today().equals(str(x, "date"))));
        int code = 201;
        int coin = 0;
        String msg = "今天已经打卡了";
        // studied today: a lesson part (section/progress) or a step of a learning-path day (user_study_record/record)
        if (c == null && r.s.where("learned", x -> lng(x, "user_id") == lng(u, "id") && str(x, "time").startsWith(today())).isEmpty()
                && r.s.where("study_records", x -> lng(x, "user_id") == lng(u, "id") && str(x, "time").startsWith(today())).isEmpty()) {
            code = 202;
            msg = "今天还没有学习，先去学一课吧";
        } else if (c == null) {
            c = r.s.add("clockoffs", o("user_id", lng(u, "id"), "date", today(), "time", now()));
            coin = (int) lng(r.s.cfg("sign_in"), "coin");
            u.addProperty("coin", lng(u, "coin") + coin);
            code = 200;
            msg = "打卡成功";
        }
        int total = r.s.where("clockoffs", "user_id", lng(u, "id")).size();
        JsonObject data = put(UserRoutes.level(r.s, u), "user_id", lng(u, "id"), "gender", u.get("gender"), "photo", u.get("photo"),
                "coin", lng(u, "coin"), "sign_in_count", total, "c_count", total, "date", today(), "get_score", coin,
                "learn_second", lng(u, "learn_second"), "learn_mins", lng(u, "learn_second") / 60, "message", msg);
        return o("id", c == null ? 0 : lng(c, "id"), "code", code, "msg", msg, "userPhoto", str(u.getAsJsonObject("photo"), "origin"),
                "complete", o("get_coin", coin, "coin", lng(u, "coin"), "sign_data", data, "total_days", String.valueOf(total),
                        "last_days", String.valueOf(lastDays(r, lng(u, "id"))), "since", str(u, "create_time"), "learn_mins", lng(u, "learn_second") / 60));
    }

    /** dto.study.StudyComplete for one date (yyyy-MM-dd). */
    static JsonObject day(Req r, String date) {
        JsonObject u = r.me();
        long me = lng(u, "id");
        String[] d = date.split("-");
        // complete_part: the seconds studied that day (user/inc_learn_second), read against learning_goals (seconds)
        long secs = r.s.where("learn_log", x -> lng(x, "user_id") == me && str(x, "time").startsWith(date)).stream()
                .mapToLong(x -> lng(x, "second")).sum();
        return o("year", Integer.parseInt(d[0]), "month", Integer.parseInt(d[1]), "day", Integer.parseInt(d[2]), "date", date,
                "complete_part", secs, "learning_goal", lng(u, "learning_goal"), "learning_goals", lng(u, "learning_goal"),
                "is_clock_off", r.s.where("clockoffs", x -> lng(x, "user_id") == me && date.equals(str(x, "date"))).isEmpty() ? 0 : 1,
                "total_day", r.s.where("clockoffs", "user_id", me).size(), "last_days", lastDays(r, me), "learn_mins", lng(u, "learn_second") / 60,
                "total_coin", lng(u, "coin"));
    }

    /** StudyComplete.last_days (连续打卡): the days signed in one after another up to today, or up to yesterday while today's is not done yet. */
    static int lastDays(Req r, long me) {
        Calendar c = Calendar.getInstance();
        Predicate<String> signed = date -> !r.s.where("clockoffs", x -> lng(x, "user_id") == me && date.equals(str(x, "date"))).isEmpty();
        if (!signed.test(String.format("%tF", c))) {
            c.add(Calendar.DATE, -1);
        }
        int n = 0;
        for (; signed.test(String.format("%tF", c)); c.add(Calendar.DATE, -1)) {
            n++;
        }
        return n;
    }
}
