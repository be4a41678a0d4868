// Stand-in for the app's backend server: search over users, courses, lessons and explanations; hot words (SearchApi).
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static meserver.MEServer.*;

class SearchRoutes {
    static void init() {
        on("user/search", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : UserRoutes.others(r)) {
                if (hit(r, u, "name", "intro")) {
                    l.add(u);
                }
            }
            return rx(r, l);
        });
        on("search/course", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : r.s.list("courses")) {
                if (hit(r, c, "name", "intro")) {
                    l.add(StudyRoutes.bcourse(r, c));
                }
            }
            return rx(r, l);
        });
        on("section/search", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : r.s.list("sections")) {
                if (hit(r, s, "name", "movie_name", "intro", "tags", "dialog_list")) {
                    l.add(StudyRoutes.section(r, s));
                }
            }
            return rx(r, l);
        });
        on("search/multi_expl", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : r.s.where("microblogs", "attachment_type", MicroBlogRoutes.EXPL)) {
                if (hit(r, m, "title", "content", "intro") && inChannels(r, MicroBlogRoutes.channel(r.s, m)) && MicroBlogRoutes.shown(r, m)) {
                    l.add(o("type", "expl", "data", MicroBlogRoutes.mb(r, m)));
                }
            }
            for (JsonObject a : r.s.list("albums")) {
                if (hit(r, a, "name", "intro") && inChannels(r, lng(a, "channel_id"))) {
                    l.add(o("type", "album", "data", MicroBlogRoutes.album(r, a)));
                }
            }
            return rx(r, l);
        });
        on("search/multi", r -> {
            int per = r.i("per_page", 20);
            r.p.put("count", String.valueOf(per));
            r.p.put("cursor", String.valueOf(Math.max(0, r.i("page", 1) - 1) * per));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : UserRoutes.others(r)) {
                if (hit(r, u, "name", "intro")) {
                    l.add(u);
                }
            }
            return o("search_status", 1, "data", o("user", rx(r, l)));
        });
        on("search/recommend", r -> {
            for (String k : r.s("keywords", "").split(",")) {
                if (!k.trim().isEmpty()) {
                    r.s.add("searches", o("keyword", k.trim().toLowerCase(), "user_id", r.myId(), "time", now()));
                }
            }
            return o("result", "ok");
        });
        on("search/hot_word", r -> {
            JsonObject n = new JsonObject();
            for (JsonElement w : r.s.all("hot_words")) {
                n.addProperty(w.getAsString(), 0);
            }
            for (JsonObject q : r.s.list("searches")) {
                n.addProperty(str(q, "keyword"), lng(n, str(q, "keyword")) + 1);
            }
            List<String> words = new ArrayList<>(n.keySet());
            words.sort((a, b) -> Long.compare(lng(n, b), lng(n, a)));
            JsonArray a = new JsonArray();
            words.stream().limit(r.i("count", 10)).forEach(a::add);
            return a;
        });
    }

    /** Whether a channel passes the request's in_channel and notin_channel (comma-separated channel ids; the channel search's two lists). */
    static boolean inChannels(Req r, long channel) {
        List<String> in = Arrays.asList(r.s("in_channel", "").replace(" ", "").split(","));
        List<String> out = Arrays.asList(r.s("notin_channel", "").replace(" ", "").split(","));
        String c = String.valueOf(channel);
        return (r.s("in_channel", "").isEmpty() || in.contains(c)) && !out.contains(c);
    }

    /** Case-insensitive match of the keyword in any of the fields; each search is counted for hot words. */
    static boolean hit(Req r, JsonObject x, String... fields) {
        String k = r.s("keyword", "").trim().toLowerCase();
        if (!r.p.containsKey("counted") && !k.isEmpty()) {
            r.p.put("counted", "1");
            r.s.add("searches", o("keyword", k, "user_id", r.myId(), "time", now()));
        }
        for (String f : fields) {
            if (x.has(f) && x.get(f).toString().toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }
}
