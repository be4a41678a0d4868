// Stand-in for the app's backend server: learning path levels/units/days, day results, study plan, honours, practice, ability test (LearningPathApi*, AbilityTestApi).
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static meserver.MEServer.*;

class LearningPathRoutes {
    static void init() {
        on("study_route/all_level study_route/levels", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject lv : r.s.list("levels")) {
                l.add(level(r, lv, true));
            }
            return rx(r, l);
        });
        on("study_route/all", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject lv : r.s.list("levels")) {
                JsonArray movies = new JsonArray();
                for (JsonObject u : r.s.where("units", "level_id", lng(lv, "id"))) {
                    movies.add(unit(r, u));
                }
                JsonArray sum = new JsonArray();
                sum.add(str(lv, "summary"));
                l.add(o("level_id", lng(lv, "id"), "level_title", str(lv, "title"), "level_summary", sum,
                        "quarters", arr(java.util.Collections.singletonList(o("id", lng(lv, "id"), "title", str(lv, "title"), "is_top", 1, "movies", movies)))));
            }
            return rx(r, l);
        });
        on("study_route/units", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : r.s.where("units", "level_id", r.l("level", myLevel(r)))) {
                l.add(unit(r, u));
            }
            return rx(r, l);
        });
        on("study_route/unit_by_id", r -> unit(r, r.s.need("units", r.l("unit_id", 0))));
        on("study_route/days study_route/days_by_level", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : r.s.list("days")) {
                JsonObject u = r.s.need("units", lng(d, "unit_id"));
                if (r.s("unit") != null ? lng(u, "id") == r.l("unit", 0) : lng(u, "level_id") == r.l("level_id", myLevel(r))) {
                    l.add(day(r, d));
                }
            }
            return rx(r, l);
        });
        on("study_route/info", r -> day(r, r.s.need("days", r.l("day", r.l("day_id", 0)))));
        // Today's day of the plan: the first day of my level not finished before today. A day finished today stays
        // the day until tomorrow (the tab's day card then offers its result; the app refreshes only its button_state).
        on("study_route/day_by_user_id study_plan/current_plan", r -> {
            JsonObject first = null;
            for (JsonObject d : r.s.list("days")) {
                if (lng(r.s.need("units", lng(d, "unit_id")), "level_id") == myLevel(r)) {
                    JsonObject v = day(r, d);
                    if (first == null || studiedBeforeToday(r, lng(first, "id")) && !studiedBeforeToday(r, lng(v, "id"))) {
                        first = v;
                    }
                }
            }
            if (first == null) {
                throw err(40400, "no learning day");
            }
            return first;
        });
        on("study_route/result", r -> {
            JsonObject d = r.s.need("days", r.l("day_id", 0));
            r.s.add("day_records", o("user_id", lng(r.me(), "id"), "day_id", lng(d, "id"), "duration", r.l("duration", 0),
                    "complete", r.i("is_complete", 0), "time", now()));
            return o("code", 200, "msg", r.i("is_complete", 0) == 1 ? "完成今日学习" : "已记录");
        });
        on("study_route/stat_by_day", r -> {
            long me = lng(r.me(), "id");
            long total = 0, today = 0;
            java.util.Set<String> days = new java.util.HashSet<>();
            for (JsonObject x : r.s.where("day_records", "user_id", me)) {
                total += lng(x, "duration");
                days.add(str(x, "time").substring(0, 10));
                if (lng(x, "day_id") == r.l("day_id", 0)) {
                    today += lng(x, "duration");
                }
            }
            String words = String.valueOf(words(r.s.need("days", r.l("day_id", 0)), r));
            return o("total", o("words", words, "duration", total, "days", String.valueOf(days.size())),
                    "today", o("words", words, "duration", String.valueOf(today)));
        });
        // A level is kept for a plan only: without a bought plan the app is told so (and shows the plan's page).
        on("study_plan/update_level", r -> {
            JsonObject lv = r.s.need("levels", r.l("level", 0));
            if (!VipRoutes.bought(r.s, lng(r.me(), "id"), "plan")) {
                return o("code", 201, "msg", "加入学习计划后才能选择Level");
            }
            r.me().addProperty("learning_level", lng(lv, "id"));
            return o("code", 200, "msg", "ok");
        });
        on("study_plan/user_sign honour/send", r -> {
            JsonObject d = r.s.need("days", r.l("day_id", 0));
            long me = lng(r.me(), "id");
            if (r.s.where("day_signs", x -> lng(x, "user_id") == me && lng(x, "day_id") == lng(d, "id")).isEmpty()) {
                r.s.add("day_signs", o("user_id", me, "day_id", lng(d, "id"), "time", now()));
            }
            return o("code", 200, "msg", "打卡成功", "result", "ok");
        });
        on("honour/total", r -> {
            int n = r.s.where("day_signs", "user_id", r.myId()).size();
            return o("total", n, "total_desc", "已获得" + n + "枚勋章");
        });
        on("honour/complete", r -> {
            boolean done = studied(r, r.l("day_id", 0));
            return o("code", done ? "200" : "201", "is_complete", done ? 1 : 0, "diploma_url", done ? r.s.base + "media/diploma.png" : "");
        });
        on("study_plan/lists study_plan/lists_v_1004", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : r.s.where("products", "kind", "plan")) {
                l.add(plan(p));
            }
            return rx(r, l);
        });
        // No coins are spent and no rebuy discount given: the fee with (fee) and without (rebuy_fee) the coin switch is the price.
        on("study_plan/pay_info", r -> put(plan(r.s.need("products", r.l("plan_id", 0))), "fee", r.s.need("products", r.l("plan_id", 0)).get("price"),
                "need_test", 0, "have_package", 0, "deduction", 0, "rebuy_price", 0, "rebuy_fee", r.s.need("products", r.l("plan_id", 0)).get("price")));
        // dto.learningpath.LearningSchedule: a day's "day" is its date in the plan (one a day from the class start),
        // the parent level's summary a list, and the plan's description the list's extension.
        on("study_plan/schedule", r -> {
            List<JsonObject> l = new ArrayList<>();
            JsonObject lv = r.s.need("levels", myLevel(r));
            int count = 0;
            java.time.LocalDate date = classStart(r);
            for (JsonObject u : r.s.where("units", "level_id", myLevel(r))) {
                JsonArray days = new JsonArray();
                String start = date.toString();
                for (JsonObject d : r.s.where("days", "unit_id", lng(u, "id"))) {
                    days.add(o("day", date.toString(), "day_id", lng(d, "id"), "is_sign", signed(r, lng(d, "id")) ? 1 : 0));
                    date = date.plusDays(1);
                }
                count += days.size();
                JsonArray sum = new JsonArray();
                sum.add(str(lv, "summary"));
                l.add(o("id", lng(u, "id"), "title", str(u, "title"), "thumbnail", u.get("thumbnail"), "days", days,
                        "start_day", start, "end_day", date.minusDays(1).toString(),
                        "parent", put(level(r, lv, false), "summary", sum),
                        "extension", o("plan_desc", str(u, "summary"), "day_count", String.valueOf(days.size()))));
            }
            return put(rx(r, l), "extension", o("plan_desc", str(lv, "title") + " " + str(lv, "summary"), "day_count", String.valueOf(count)));
        });
        on("study_plan/get_class_info study_plan/seven", r -> {
            if (!VipRoutes.bought(r.s, lng(r.me(), "id"), "plan")) {
                throw err(40302, "未购买学习计划");
            }
            JsonObject a = r.s.cfg("assistant");
            // The class starts the day after the plan was paid.
            String start = classStart(r).toString();
            JsonObject photo = o("file", str(a, "thumbnail"), "w", 100, "h", 100);
            return o("title", "学习计划班级", "teacher_wechat", str(a, "wechat"), "teacher_nickname", str(a, "name"),
                    "teacher_photo", photo, "teacher_thumbnail", arr(java.util.Collections.singletonList(photo)), "class_start_at", start);
        });
        on("study_plan/sign_photo", r -> {
            JsonObject s = first(r.s.list("sections"));
            JsonObject d = s.getAsJsonArray("dialog_list").get(0).getAsJsonObject();
            int n = r.s.where("day_signs", "user_id", lng(r.me(), "id")).size();
            return o("date", today(), "sentence", str(d, "content_en"), "sentence_cn", str(d, "content_cn"), "origin", str(s, "movie_name"),
                    "current_day", n, "total", r.s.all("days").size(), "title_en", "Day " + n, "title_cn", "第" + n + "天");
        });
        on("study_plan/entrance", r -> o("msg", "学习路线", "target", o("action", "learning_path", "data", new JsonObject())));
        on("section/practice_detail", r -> {
            List<JsonObject> l = new ArrayList<>();
            JsonArray dialogs = r.s.need("sections", r.l("section_id", 0)).getAsJsonArray("dialog_list");
            for (int k = 0; k < dialogs.size(); k++) {
                JsonObject d = dialogs.get(k).getAsJsonObject();
                JsonArray words = new JsonArray();
                String[] ws = str(d, "content_en").split(" ");
                // The longest word is the blank; the next line's longest other word is the distractor.
                int blank = longest(ws, "");
                for (int i = 0; i < ws.length; i++) {
                    words.add(o("word", ws[i], "word_position", i, "word_type", 0, "word_is_chose", i == blank ? 1 : 0));
                }
                String[] other = str(dialogs.get((k + 1) % dialogs.size()).getAsJsonObject(), "content_en").split(" ");
                JsonArray extra = new JsonArray();
                extra.add(other[longest(other, ws[blank])]);
                l.add(put(copy(d), "question_content", str(d, "content_cn"), "answer_content", str(d, "content_en"),
                        "sentence_array", words, "extra", extra, "word_filling", 1,
                        "expl_audio", o("sentence_org_audio", r.s.base + "media/dialog" + lng(d, "dialog_id") + ".mp3")));
            }
            return rx(r, l);
        });
        on("section/question_detail", r -> {
            List<JsonObject> l = new ArrayList<>();
            JsonArray dialogs = r.s.need("sections", r.l("section_id", 0)).getAsJsonArray("dialog_list");
            for (int k = 0; k < dialogs.size(); k++) {
                JsonObject d = dialogs.get(k).getAsJsonObject();
                // The card shows the English line; the right option is its own Chinese, the wrong one the next
                // line's, placed first on every other line.
                JsonObject right = o("text", str(d, "content_cn"), "is_correct", 1);
                JsonArray options = new JsonArray();
                options.add(right);
                if (dialogs.size() > 1) {
                    options.add(o("text", str(dialogs.get((k + 1) % dialogs.size()).getAsJsonObject(), "content_cn"), "is_correct", 0));
                    if (k % 2 == 1) {
                        options.remove(right);
                        options.add(right);
                    }
                }
                l.add(put(copy(d), "topic", o("sentence_question", "这句话的意思是？", "option_array", options),
                        "expl_text", str(d, "content_en") + " " + str(d, "content_cn"),
                        "expl_audio", o("sentence_org_audio", r.s.base + "media/dialog" + lng(d, "dialog_id") + ".mp3")));
            }
            return rx(r, l);
        });
        on("section/get_ads advertisement/study_route_description advertisement/study_plan_repay advertisement/show_publish_result "
                + "advertisement/section_info_middle", r -> rx(r, r.s.list("banners")));
        on("user_study_record/start user_study_record/record", r -> {
            // a visitor studying a free day is answered too (the app ignores the reply and handles no error)
            r.s.add("study_records", o("user_id", r.myId(), "item_id", r.s("item_id"), "item_type", r.s("item_type", ""),
                    "duration", r.l("duration", 0), "time", now()));
            return o("result", "ok");
        });
        on("user/section_quota user/single_quota", r -> {
            // a visitor opening a lesson is answered too, without a quota (the lesson screen handles no error)
            JsonObject u = r.meOpt();
            return o("section_id", r.l("section_id", 0), "quota", u == null || "no_vip".equals(str(VipRoutes.vip(r.s, u), "type")) ? 0 : 1);
        });
        on("score/update", r -> {
            JsonObject u = r.me();
            // 2 a time, up to 10 a day for each type
            long got = 0;
            for (JsonObject x : r.s.where("score_log", x -> lng(x, "user_id") == lng(u, "id") && str(x, "time").startsWith(today())
                    && r.s("type", "").equals(str(x, "type")))) {
                got += lng(x, "score");
            }
            int inc = got < 10 ? 2 : 0;
            r.s.add("score_log", o("user_id", lng(u, "id"), "type", r.s("type", ""), "score", inc, "time", now()));
            u.addProperty("score", lng(u, "score") + inc);
            return o("incre_score", inc);
        });
        on("score/description", r -> {
            JsonArray desc = new JsonArray();
            desc.add("每日签到 +" + lng(r.s.cfg("sign_in"), "score"));
            desc.add("完成练习 +2");
            JsonArray a = new JsonArray();
            a.add(o("title", "积分规则", "desc", desc));
            return a;
        });
        on("level_test/list level_test/all_test_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : r.s.list("sections")) {
                JsonObject d = s.getAsJsonArray("dialog_list").get(0).getAsJsonObject();
                // expl_audio: the line the learner hears and repeats; duration (ms) sets the recording's length
                l.add(o("id", lng(d, "dialog_id"), "sentence", str(d, "content_en"), "content_en", str(d, "content_en"),
                        "expl_audio", r.s.base + "media/dialog" + lng(d, "dialog_id") + ".mp3",
                        "duration", lng(d, "time_end") - lng(d, "time_begin")));
            }
            return rx(r, l);
        });
        // A plan's learner is placed at the level the test ends on: the result page's 报到入学 sets no level of its own
        // (choosing one without the test goes through study_plan/update_level). A visitor's report is kept too, as a
        // visitor's study time is (the test waits on its report until this answers).
        on("quiz_report/send", r -> {
            JsonObject q = r.s.add("quiz_reports", o("user_id", r.myId(), "quiz_id", r.l("quiz_id", 0),
                    "content", r.s("content", "[]"), "time", now()));
            if (VipRoutes.bought(r.s, r.myId(), "plan")) {
                r.me().addProperty("learning_level", lng(r.s.need("levels", r.l("quiz_id", 0)), "id"));
            }
            return o("result", "ok", "id", lng(q, "id"));
        });
        on("quiz_report/record_log", r -> {
            // the ability test's device log (TestLogUtil), kept as sent
            JsonObject log = r.s.add("quiz_logs", o("content", r.s("content", ""), "time", now()));
            return o("result", "ok", "id", lng(log, "id"));
        });
        on("quiz_report/detail_recent", r -> {
            List<JsonObject> l = r.s.where("quiz_reports", "user_id", r.myId());
            if (l.isEmpty()) {
                return o("already_test", 0, "content", new JsonArray());
            }
            JsonObject q = l.get(l.size() - 1);
            JsonArray c;
            try {
                c = new com.google.gson.JsonParser().parse(str(q, "content")).getAsJsonArray();
            } catch (Exception e) {
                c = new JsonArray();
            }
            long sum = 0;
            for (JsonElement e : c) {
                sum += e.isJsonObject() ? lng(e.getAsJsonObject(), "score") : 0;
            }
            return o("id", lng(q, "id"), "quiz_id", lng(q, "quiz_id"), "already_test", 1, "content", c,
                    "score_avr", c.size() == 0 ? 0 : sum / c.size(), "percentage", c.size() == 0 ? 0 : Math.min(100, sum / c.size()));
        });
    }

    /** The class starts the day after the plan was paid (tomorrow without a paid plan). */
    static java.time.LocalDate classStart(Req r) {
        return classStart(r.s, r.myId());
    }

    static java.time.LocalDate classStart(MEServer s, long user) {
        JsonObject paid = first(s.where("orders", x -> lng(x, "user_id") == user && "plan".equals(str(x, "kind"))
                && "paid".equals(str(x, "status"))));
        return java.time.LocalDate.parse(paid == null ? today() : str(paid, "pay_time").substring(0, 10)).plusDays(1);
    }

    static long myLevel(Req r) {
        JsonObject u = r.meOpt();
        return u != null && u.has("learning_level") ? lng(u, "learning_level") : lng(r.s.list("levels").get(0), "id");
    }

    static JsonObject level(Req r, JsonObject lv, boolean units) {
        JsonObject v = put(copy(lv), "id", str(lv, "id"), "selected", lng(lv, "id") == myLevel(r));
        if (units) {
            JsonArray a = new JsonArray();
            for (JsonObject u : r.s.where("units", "level_id", lng(lv, "id"))) {
                a.add(unit(r, u));
            }
            v.add("units", a);
        }
        return v;
    }

    static JsonObject unit(Req r, JsonObject u) {
        return put(copy(u), "id", str(u, "id"), "parent", level(r, r.s.need("levels", lng(u, "level_id")), false));
    }

    static boolean studied(Req r, long day) {
        return !r.s.where("day_records", x -> lng(x, "user_id") == r.myId() && lng(x, "day_id") == day && lng(x, "complete") == 1).isEmpty();
    }

    /** Whether I finished the day before today. */
    static boolean studiedBeforeToday(Req r, long day) {
        return !r.s.where("day_records", x -> lng(x, "user_id") == r.myId() && lng(x, "day_id") == day && lng(x, "complete") == 1
                && str(x, "time").substring(0, 10).compareTo(today()) < 0).isEmpty();
    }

    static boolean signed(Req r, long day) {
        return !r.s.where("day_signs", x -> lng(x, "user_id") == r.myId() && lng(x, "day_id") == day).isEmpty();
    }

    static long words(JsonObject d, Req r) {
        long n = 0;
        for (JsonElement id : d.getAsJsonArray("sections")) {
            n += StudyRoutes.words(r.s.need("sections", id.getAsLong()));
        }
        return n;
    }

    /** dto.learningpath.LearningDay view; days beyond the free ones are locked without a bought plan. */
    static JsonObject day(Req r, JsonObject d) {
        long id = lng(d, "id");
        JsonObject u = r.s.need("units", lng(d, "unit_id"));
        boolean plan = r.myId() != 0 && VipRoutes.bought(r.s, r.myId(), "plan");
        JsonArray secs = new JsonArray();
        for (JsonElement sid : d.getAsJsonArray("sections")) {
            JsonObject s = r.s.need("sections", sid.getAsLong());
            // msg_id: my latest dub of the section, which the result page's 查看配音 opens (0: none)
            long dub = 0, me = r.myId();
            for (JsonObject m : r.s.where("microblogs", m -> me != 0 && lng(m, "user_id") == me
                    && lng(m, "section_id") == lng(s, "id") && lng(m, "attachment_type") == MicroBlogRoutes.DUB)) {
                dub = Math.max(dub, lng(m, "id"));
            }
            secs.add(o("id", lng(s, "id"), "name", str(s, "name"), "name_en", str(s, "name"), "name_cn", str(s, "intro"),
                    "movie_name", str(s, "movie_name"), "thumbnail", StudyRoutes.imgs(s.getAsJsonObject("thumbnail")),
                    "duration", hms(lng(s.getAsJsonObject("video_mp4"), "time_length") / 1000), "view", lng(s, "view_count"),
                    "msg_id", dub));
        }
        boolean done = studied(r, id), sign = signed(r, id);
        return put(copy(d), "sections", secs, "unit", unit(r, u), "level", level(r, r.s.need("levels", lng(u, "level_id")), false),
                "is_studied", done ? 1 : 0, "is_user_self_studied", done ? 1 : 0, "is_plan", plan ? 1 : 0,
                "is_lock", lng(d, "is_free") == 1 || plan ? 0 : 1, "button_state", sign ? 2 : done ? 1 : 0,
                "qrcode", r.s.base + "media/qrcode.png",
                "share_sentence", str(r.s.need("sections", d.getAsJsonArray("sections").get(0).getAsLong()).getAsJsonArray("dialog_list")
                        .get(0).getAsJsonObject(), "content_en"));
    }

    /** A length in seconds as "hh:mm:ss" (the day cards show characters 3 to 8). */
    static String hms(long sec) {
        return String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    static JsonObject plan(JsonObject p) {
        return put(copy(p), "id", str(p, "id"), "price", str(p, "price"), "content_imgs", new JsonArray(), "state", "1");
    }

    /** Index of the longest word (letters only counted) that is not the word but, the first one on a tie. */
    static int longest(String[] ws, String but) {
        int best = 0;
        String not = but.replaceAll("[^A-Za-z]", "");
        for (int i = 1; i < ws.length; i++) {
            String w = ws[i].replaceAll("[^A-Za-z]", "");
            String b = ws[best].replaceAll("[^A-Za-z]", "");
            if (!w.equalsIgnoreCase(not) && (w.length() > b.length() || b.equalsIgnoreCase(not))) {
                best = i;
            }
        }
        return best;
    }
}
