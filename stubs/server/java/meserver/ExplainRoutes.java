// Stand-in for the app's backend server: writing explanations and their tags (MicroBlogApi.updateExplain, updateExplainLimit, getMyTags).
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static meserver.MEServer.*;

class ExplainRoutes {
    static void init() {
        // Query: msg_id (update), belong_type + belong_target_id, limits (1 = only the writer sees it), from_section_id;
        // body: title, content (the editor's JSON list), expl_tags. An update with only limits changes the visibility.
        on("mb/expl_msg_send mb/expl_msg_update", r -> {
            JsonObject m = r.path.endsWith("update") ? MicroBlogRoutes.own(r) : r.s.add("microblogs", o("user_id", lng(r.me(), "id"),
                    "attachment_type", MicroBlogRoutes.EXPL, "time", now(), "view_num", 0, "free", 1));
            if (r.s("limits") != null) {
                m.addProperty("is_visible", r.i("limits", 0) == 1 ? 0 : 1);
            }
            // An edit leaves the post where it is (in its album too): the editor hides the channel choice then and sends
            // the channel the post showed, or the first channel when it showed none.
            if (r.s("belong_type") != null && !r.path.endsWith("update")) {
                m.remove("channel_id");
                m.remove("album_id");
                if (r.l("belong_target_id", 0) > 0) {
                    m.addProperty("album".equals(r.s("belong_type")) ? "album_id" : "channel_id", r.l("belong_target_id", 0));
                }
            }
            if (r.l("from_section_id", 0) > 0) {
                m.addProperty("section_id", r.l("from_section_id", 0));
            }
            // An explanation's "content" is its title (its page heads with it); "intro" is its text.
            if (r.s("title") != null) {
                put(m, "title", r.s("title"), "content", r.s("title"));
            }
            if (r.s("expl_tags") != null) {
                m.addProperty("expl_tags", r.s("expl_tags"));
            }
            if (r.s("content") != null) {
                JsonArray items = new JsonArray();
                StringBuilder text = new StringBuilder();
                for (JsonElement e : new JsonParser().parse(r.s("content")).getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject(), v = c.getAsJsonObject("value");
                    String type = str(c, "type");
                    if ("text".equals(type)) {
                        text.append(text.length() > 0 ? "\n" : "").append(str(v, "content"));
                    } else if ("pic".equals(type)) {
                        String url = file(r.s, str(v.getAsJsonObject("origin"), "file"));
                        int[] wh = PrimsgRoutes.size(r.s, url);
                        JsonObject img = o("file", url, "w", wh[0], "h", wh[1]);
                        v = o("origin", img, "thumbnail", img, "cover", img, "square", img);
                    } else if ("audio".equals(type)) {
                        String url = file(r.s, str(v, "file"));
                        v = o("file", url, "time_length", PrimsgRoutes.millis(r.s, url));
                    } else if ("section".equals(type)) {
                        v.add("section_info", StudyRoutes.section(r, r.s.need("sections", lng(v, "section_id"))));
                    } else if ("expl".equals(type) || "dub".equals(type)) {
                        v.add("msg_info", MicroBlogRoutes.mb(r, r.s.need("microblogs", lng(v, "msg_id"))));
                    }
                    items.add(o("type", type, "value", v));
                }
                m.add("expl_content", items);
                m.addProperty("intro", text.toString());
            }
            m.addProperty("update_time", now());
            return put(MicroBlogRoutes.mb(r, m), "result", "ok");
        });
        on("mb/user_specific_expl_tags", r -> {
            Set<String> tags = new LinkedHashSet<>();
            for (JsonObject m : r.s.where("microblogs", "user_id", lng(r.me(), "id"))) {
                for (String t : str(m, "expl_tags") == null ? new String[0] : str(m, "expl_tags").split(",")) {
                    if (!t.trim().isEmpty()) {
                        tags.add(t.trim());
                    }
                }
            }
            return o("status", "ok", "list", tags);
        });
    }

    /** An uploaded file's URL from the name the app sends (a URL already, or the last part of one this server gave). */
    static String file(MEServer s, String name) {
        if (name == null || name.startsWith("http")) {
            return name;
        }
        String url = null;
        for (Map.Entry<String, Object[]> u : s.uploads.entrySet()) {
            // the name UploadRoutes.store put at the end of the URL
            if (((String) u.getValue()[0]).replaceAll("[^A-Za-z0-9._-]", "_").equals(name)
                    && (url == null || Long.parseLong(u.getKey()) > Long.parseLong(url.split("/files/")[1].split("/")[0]))) {
                url = s.base + "files/" + u.getKey() + "/" + name;
            }
        }
        return url == null ? s.base + "media/" + name : url;
    }
}
