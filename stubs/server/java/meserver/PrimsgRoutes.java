// Stand-in for the app's backend server: private messages and feedback (PrimsgApi, PrimsgImpl, the old pages' SNSImpl).
package meserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static meserver.MEServer.*;

class PrimsgRoutes {
    static void init() {
        on("primsg/send feedback/send", r -> {
            JsonObject u = r.me();
            long to = r.path.startsWith("feedback") ? 0 : lng(r.s.need("users", r.l("receiver_id", 0)), "id");
            JsonObject m = r.s.add(to == 0 ? "feedbacks" : "primsgs", o("sender_id", lng(u, "id"), "receiver_id", to,
                    "type", r.i("type", 0), "msg_id", r.l("msg_id", 0), "share_info", r.s("share_info"), "content", r.s("content"),
                    "audio", r.s("audio"), "image", r.s("image"), "attach_pic", r.s("attach_pic"), "attach_title", r.s("attach_title"),
                    "attach_content", r.s("attach_content"), "time", now(), "read", 0));
            if (to != 0) {
                UserRoutes.notice(r.s, to, 2);
            }
            return o("result", "ok", "id", lng(m, "id"));
        });
        on("primsg/primsg_list", r -> {
            long me = lng(r.me(), "id"), talker = r.l("talker_id", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : talk(r, me, talker)) {
                // unread as it was before this fetch: a voice not yet heard keeps its dot (PrimsgItem) until played
                l.add(0, bean(r, m, me));
                m.addProperty("read", lng(m, "receiver_id") == me ? 1 : lng(m, "read"));
            }
            // Every fetch marks the talk read, so the new-message notice keeps only what is still unread (a
            // trigger_remove the app sets is stripped by MEAuthHttp, which never sends it).
            long left = r.s.where("primsgs", m -> lng(m, "receiver_id") == me && lng(m, "read") == 0).size();
            r.s.remove("notices", n -> lng(n, "user_id") == me && lng(n, "type") == 2);
            if (left > 0) {
                r.s.add("notices", o("user_id", me, "type", 2, "count", left));
            }
            JsonObject users = new JsonObject();
            for (long id : new long[]{me, talker}) {
                JsonObject u = r.s.byId("users", id);
                if (u != null) {
                    users.add(String.valueOf(id), UserRoutes.user(r, u));
                }
            }
            return o("primsg_list", arr(page(r, l)), "user_list", users);
        });
        on("primsg/dialog_list", r -> {
            long me = lng(r.me(), "id");
            Map<Long, JsonObject> last = new LinkedHashMap<>();
            for (JsonObject m : r.s.list("primsgs")) {
                if (lng(m, "sender_id") == me || lng(m, "receiver_id") == me) {
                    long other = lng(m, "sender_id") == me ? lng(m, "receiver_id") : lng(m, "sender_id");
                    last.remove(other);
                    last.put(other, m);
                }
            }
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<Long, JsonObject> e : last.entrySet()) {
                List<JsonObject> t = talk(r, me, e.getKey());
                long unread = t.stream().filter(m -> lng(m, "receiver_id") == me && lng(m, "read") == 0).count();
                JsonObject m = e.getValue();
                JsonObject latest = put(bean(r, m, me), "unread", unread, "dialog_time", str(m, "time"),
                        "sender", small(r, lng(m, "sender_id")), "receiver", small(r, lng(m, "receiver_id")));
                l.add(0, o("talker_id", e.getKey(), "unread", unread, "primsg_count", t.size(), "latest_primsg", latest,
                        "user_info", UserRoutes.user(r, r.s.need("users", e.getKey()))));
            }
            return rx(r, l);
        });
        on("primsg/primsg_remove", r -> {
            long me = lng(r.me(), "id");
            r.s.remove("primsgs", m -> lng(m, "id") == r.l("primsg_id", 0) && (lng(m, "sender_id") == me || lng(m, "receiver_id") == me));
            return o("result", "ok");
        });
        on("primsg/dialog_remove", r -> {
            long me = lng(r.me(), "id");
            r.s.remove("primsgs", m -> talk(r, me, r.l("talker_id", 0)).stream().anyMatch(x -> x == m));
            return o("result", "ok");
        });
        // ---- the old private-message pages (SNSImpl): the same talks as primsg/* ----
        on("mb/pm/list", r -> {
            long me = lng(r.me(), "id");
            Map<Long, JsonObject> last = new LinkedHashMap<>();
            for (JsonObject m : r.s.list("primsgs")) {
                if (lng(m, "sender_id") == me || lng(m, "receiver_id") == me) {
                    long other = lng(m, "sender_id") == me ? lng(m, "receiver_id") : lng(m, "sender_id");
                    last.remove(other);
                    last.put(other, m);
                }
            }
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<Long, JsonObject> e : last.entrySet()) {
                JsonObject m = e.getValue(), src = r.s.need("users", lng(m, "sender_id")), dst = r.s.need("users", lng(m, "receiver_id"));
                l.add(0, o("src_user_id", lng(src, "id"), "src_user_name", str(src, "name"), "dst_user_id", lng(dst, "id"),
                        "dst_user_name", str(dst, "name"), "content", str(m, "content"), "time", str(m, "time"),
                        "photo", r.s.need("users", e.getKey()).get("photo")));
            }
            return arr(page(r, l));
        });
        on("mb/pm/dialog/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : talk(r, lng(r.me(), "id"), lng(r.s.need("users", r.l("dst_user_id", 0)), "id"))) {
                l.add(o("id", lng(m, "id"), "src_user_id", lng(m, "sender_id"), "content", str(m, "content"), "time", str(m, "time"),
                        "src_user_photo", r.s.need("users", lng(m, "sender_id")).get("photo")));
            }
            return arr(page(r, l));
        });
        on("mb/pm/remove", r -> {
            long me = lng(r.me(), "id");
            r.s.remove("primsgs", m -> talk(r, me, r.l("dst_user_id", 0)).stream().anyMatch(x -> x == m));
            return o("result", true);
        });
        on("mb/pm/dialog/remove", r -> {
            long me = lng(r.me(), "id");
            return o("result", r.s.remove("primsgs", m -> lng(m, "id") == r.l("id", 0) && (lng(m, "sender_id") == me || lng(m, "receiver_id") == me)));
        });
    }

    /** dto.primsg.PriMsgUserInfo. */
    static JsonObject small(Req r, long id) {
        JsonObject u = UserRoutes.user(r, r.s.need("users", id));
        return o("id", id, "name", str(u, "name"), "photo", u.get("photo"), "is_membership", u.get("is_membership"));
    }

    static List<JsonObject> talk(Req r, long a, long b) {
        return r.s.where("primsgs", m -> lng(m, "sender_id") == a && lng(m, "receiver_id") == b
                || lng(m, "sender_id") == b && lng(m, "receiver_id") == a);
    }

    /** dto.primsg.PriMsgBean view for owner. */
    static JsonObject bean(Req r, JsonObject m, long owner) {
        JsonObject s = r.s.byId("users", lng(m, "sender_id")), t = r.s.byId("users", lng(m, "receiver_id"));
        JsonObject b = o("id", lng(m, "id"), "owner_id", owner, "sender_id", lng(m, "sender_id"), "receiver_id", lng(m, "receiver_id"),
                "type", m.get("type"), "msg_id", m.get("msg_id"), "share_info", str(m, "share_info"), "time", str(m, "time"),
                "time_tag", str(m, "time"), "status", 1, "unread", lng(m, "receiver_id") == owner && lng(m, "read") == 0 ? 1 : 0,
                "sender_name", str(s, "name"), "sender_thumbnail", s == null ? null : str(s.getAsJsonObject("photo"), "origin"),
                "receiver_name", str(t, "name"), "receiver_thumbnail", t == null ? null : str(t.getAsJsonObject("photo"), "origin"),
                "data", o("content", str(m, "content"), "audio", str(m, "audio"), "audio_ori", str(m, "audio"),
                        "millisecond", millis(r.s, str(m, "audio")), "file", str(m, "image"), "file_ori", str(m, "image"),
                        "file_s", str(m, "image"), "file_s_width", size(r.s, str(m, "image"))[0], "file_s_height", size(r.s, str(m, "image"))[1],
                        "attach_pic", str(m, "attach_pic"), "attach_title", str(m, "attach_title"), "attach_content", str(m, "attach_content")));
        JsonObject call = jsCall(m);
        if (call != null) {
            b.getAsJsonObject("data").add("js_call", call);
        }
        return b;
    }

    /** What a shared show (type 3), program (4) or section (5) opens when its card is tapped (PrimsgItem → DispatcherAnalysis); null for the other types. */
    static JsonObject jsCall(JsonObject m) {
        long id = lng(m, "msg_id");
        switch ((int) lng(m, "type")) {
            case 3:
                return o("action", "mb_dub", "data", o("msg_id", id));
            case 4:
                return o("action", "mb_expl", "data", o("msg_id", id));
            case 5:
                return o("action", "section", "data", o("section_id", id));
            default:
                return null;
        }
    }

    /** The bytes of a file uploaded to this server, found by its URL, or null. */
    static byte[] uploaded(MEServer s, String url) {
        int i = url == null ? -1 : url.indexOf("/files/");
        Object[] u = i < 0 ? null : s.uploads.get(url.substring(i + 7).split("/")[0]);
        return u == null ? null : (byte[]) u[1];
    }

    /** Length in ms of an uploaded PCM WAV (byte rate at 28, data after the 44-byte header); 0 for anything else. */
    static long millis(MEServer s, String url) {
        byte[] b = uploaded(s, url);
        if (b == null || b.length < 44 || !new String(b, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("RIFF")) {
            return 0;
        }
        long rate = (b[28] & 0xff) | (b[29] & 0xff) << 8 | (b[30] & 0xff) << 16 | (long) (b[31] & 0xff) << 24;
        return rate == 0 ? 0 : (b.length - 44) * 1000L / rate;
    }

    /** Width and height of an uploaded PNG, GIF or JPEG read from its header; 0, 0 if unknown. */
    static int[] size(MEServer s, String url) {
        byte[] b = uploaded(s, url);
        if (b == null || b.length < 24) {
            return new int[]{0, 0};
        }
        if ((b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return new int[]{be(b, 16, 4), be(b, 20, 4)};
        }
        if (b[0] == 'G' && b[1] == 'I') {
            return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
        }
        for (int i = 2; i + 9 < b.length && (b[i] & 0xff) == 0xFF; i += 2 + be(b, i + 2, 2)) {
            int mk = b[i + 1] & 0xff;
            if (mk >= 0xC0 && mk <= 0xC3) {
                return new int[]{be(b, i + 7, 2), be(b, i + 5, 2)};
            }
        }
        return new int[]{0, 0};
    }

    static int be(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) {
            v = v << 8 | (b[at + i] & 0xff);
        }
        return v;
    }
}
