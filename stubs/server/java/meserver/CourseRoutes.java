// Stand-in for the app's backend server: the classic course page's calls (CourseImpl2): a section's clip in the older
// detail shape (section, collection, resource with data clips, movie clips and roles) and the section's hot dubbing shows.
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static meserver.MEServer.*;

class CourseRoutes {
    static void init() {
        // dto.SectionDetailDTO.resolveSectionDetailDTO: one data clip, the section's movie clip with its dialog lines
        // (times in tenths of a second), the words it highlights, and the roles
        on("course/section/show course/offline/section/show", r -> {
            JsonObject s = r.s("section_id") == null && r.s("id") == null ? next(r, r.s.need("courses", r.l("course_id", 0)))
                    : r.s.need("sections", r.l("section_id", r.l("id", 0)));
            s.addProperty("view_count", lng(s, "view_count") + 1);
            long clipId = clipId(s);
            JsonArray dialogs = new JsonArray();
            JsonArray sentences = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("dialog_list")) {
                JsonObject d = e.getAsJsonObject();
                dialogs.add(o("dialog_id", lng(d, "dialog_id"), "role_id", lng(d, "role_id"), "time_begin", lng(d, "time_begin") / 100,
                        "time_end", lng(d, "time_end") / 100, "content_en", str(d, "content_en"), "content_cn", str(d, "content_cn")));
                sentences.add(o("words", words(r, str(d, "content_en"), clipId)));
            }
            JsonObject video = s.getAsJsonObject("video_mp4");
            JsonObject audio = new JsonObject();
            if (s.has("bg_audio_aac")) {
                put(audio, "bg", str(s.getAsJsonObject("bg_audio_aac"), "file"), "bg_byte", lng(s.getAsJsonObject("bg_audio_aac"), "size"));
            }
            if (s.has("binding_audio")) {
                put(audio, "normal", str(s.getAsJsonObject("binding_audio"), "file"), "normal_byte", lng(s.getAsJsonObject("binding_audio"), "size"));
            }
            JsonObject clip = o("movie_clip_id", clipId, "movie_clip_name", str(s, "name"), "movie_name", str(s, "movie_name"),
                    "length", lng(video, "time_length") / 1000, "time_begin", 0, "video", str(video, "file"), "video_byte", lng(video, "size"),
                    "thumbnail", s.get("thumbnail"), "audio", audio, "dialog_list", dialogs);
            JsonArray roles = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("role_list")) {
                JsonObject role = e.getAsJsonObject();
                roles.add(o("id", lng(role, "role_id"), "role_name", str(role, "role_name"), "thumbnail", role.get("thumbnail"),
                        "gender", lng(role, "gender")));
            }
            return o("section", o("id", lng(s, "id"), "is_fav", FavoriteRoutes.faved(r, "section", lng(s, "id")) ? 1 : 0),
                    "collection", arr(Collections.singletonList(o("data_clip_ids", new long[]{1}))),
                    "resource", o("data_clip", o("1", o("movie_clip_id", String.valueOf(clipId), "sentences", sentences)),
                            "movie_clip", o(String.valueOf(clipId), clip), "role", roles));
        });
        // the courses the user keeps as favourites (course/favcourse/add)
        on("course/favcourse/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : FavoriteRoutes.favs(r, "course")) {
                JsonObject c = r.s.byId("courses", lng(f, "item_id"));
                if (c != null) {
                    l.add(StudyRoutes.course(r, c));
                }
            }
            return arr(page(r, l));
        });
        // the user's favourite courses with their favourite sections (dto.FavCourseData), each also readable as the
        // course (dao.Course): the courses kept as favourites, then those the user keeps sections of
        on("course/fav/course_section_list", r -> {
            Map<Long, JsonObject> byCourse = new LinkedHashMap<>();
            for (JsonObject f : FavoriteRoutes.favs(r, "course")) {
                favCourse(r, byCourse, r.s.byId("courses", lng(f, "item_id")));
            }
            for (JsonObject f : FavoriteRoutes.favs(r, "section")) {
                JsonObject s = r.s.byId("sections", lng(f, "item_id"));
                JsonObject group = s == null ? null : favCourse(r, byCourse, r.s.byId("courses", lng(s, "course_id")));
                if (group != null) {
                    group.getAsJsonArray("fav_section_list").add(StudyRoutes.section(r, s));
                    group.addProperty("fav_section_num", group.getAsJsonArray("fav_section_list").size());
                }
            }
            return arr(page(r, new ArrayList<>(byCourse.values())));
        });
        // the course page's row of the section's dubbing shows: their authors' photos, most praised first, and how many there are
        on("mofunshow_pk/mofunshow_hot_user_list", r -> {
            List<JsonObject> l = ShowRoutes.shows(r, m -> lng(m, "section_id") == r.l("section_id", 0));
            int n = l.size();
            l.sort((a, b) -> Long.compare(lng(b, "up"), lng(a, "up")));
            JsonArray list = new JsonArray();
            for (JsonObject m : page(r, l)) {
                list.add(o("msg_id", lng(m, "msg_id"), "user_id", lng(m, "user_id"), "photo", m.get("photo")));
            }
            return o("list", list, "section_mofunshow_pub_count", n);
        });
    }

    /** The course's entry in the favourites by course, made on first use; null for no course. */
    static JsonObject favCourse(Req r, Map<Long, JsonObject> byCourse, JsonObject c) {
        return c == null ? null : byCourse.computeIfAbsent(lng(c, "id"), id -> put(StudyRoutes.course(r, c), "course_id", id,
                "course_name", str(c, "name"), "fav_section_num", 0, "fav_section_list", new JsonArray()));
    }

    /** A course's section to study next: the first the user has not studied, else the first. */
    static JsonObject next(Req r, JsonObject course) {
        List<JsonObject> secs = r.s.where("sections", "course_id", lng(course, "id"));
        for (JsonObject s : secs) {
            if (StudyRoutes.learned(r, x -> lng(x, "section_id") == lng(s, "id")).isEmpty()) {
                return s;
            }
        }
        if (secs.isEmpty()) {
            throw err(40400, "not found: a section of course " + lng(course, "id"));
        }
        return secs.get(0);
    }

    /** The section's movie clip: its first clip's id, or the section's own id when it has none. */
    static long clipId(JsonObject s) {
        JsonArray clips = s.getAsJsonArray("clips");
        return clips != null && clips.size() > 0 ? lng(clips.get(0).getAsJsonObject(), "movie_clip_id") : lng(s, "id");
    }

    /** The seed's words said in a line, as dao.Word rows of the clip. */
    static JsonArray words(Req r, String line, long clipId) {
        JsonArray a = new JsonArray();
        for (String token : line.toLowerCase(Locale.ROOT).split("[^a-z']+")) {
            for (JsonObject w : r.s.where("words", "word", token)) {
                a.add(put(copy(w), "word_id", lng(w, "id"), "movie_clip_id", clipId));
            }
        }
        return a;
    }
}
