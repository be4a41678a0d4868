// Stand-in for the app's backend server: live classes, their lists and the IM signature (LiveApi), and the IM service.
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static meserver.MEServer.*;

class LiveRoutes {
    static void init() {
        // live_list / selected: every live; my_bought_list: those the user has paid for; my_own_list: the user's own;
        // my_recent_live: the user's (bought or own) with a section today; my_living_live: those with a section on now.
        on("live/live_list live/selected live/my_bought_list live/my_own_list live/my_recent_live live/my_living_live", r -> {
            long me = r.myId();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : r.s.list("lives")) {
                JsonObject v = live(r, x);
                boolean mine = lng(v, "member_status") == 2 || lng(x, "owner_id") == me, isToday = false;
                for (JsonElement e : x.getAsJsonArray("sections")) {
                    isToday |= str(e.getAsJsonObject(), "start_time").startsWith(today());
                }
                boolean keep = r.path.endsWith("live_list") || r.path.endsWith("selected")
                        || r.path.endsWith("my_bought_list") && lng(v, "member_status") == 2
                        || r.path.endsWith("my_own_list") && lng(x, "owner_id") == me
                        || r.path.endsWith("my_recent_live") && mine && isToday
                        || r.path.endsWith("my_living_live") && mine && lng(v, "status") == 1;
                if (keep && (lng(v, "is_visible") != 0 || lng(x, "owner_id") == me)) {
                    l.add(0, v);
                }
            }
            return rx(r, l);
        });
        on("live/msg_live_detail live/live_detail", r -> {
            JsonObject x = first(r.path.endsWith("msg_live_detail") ? r.s.where("lives", "msg_id", r.l("msg_id", 0))
                    : r.s.where("lives", "id", r.l("live_id", 0)));
            return o("status", "ok", "data", x == null ? null : live(r, x));
        });
        // The IM user signature this backend hands out for the signed-in user (the IM itself is not here).
        on("tencent_im/signature", r -> {
            JsonObject u = r.me();
            if (!u.has("im_sig")) {
                u.addProperty("im_sig", Long.toHexString(AccountRoutes.RND.nextLong()) + Long.toHexString(AccountRoutes.RND.nextLong()));
            }
            return o("status", "ok", "data", str(u, "im_sig"));
        });
        on("live/log", r -> {
            r.s.add("live_logs", o("user_id", r.myId(), "type", r.s("type"), "live_section_id", r.l("live_section_id", 0), "time", now()));
            return ok();
        });
        // The teacher marks a section on (live_start) or over (live_end).
        on("live/live_start live/live_end", r -> {
            r.s.add("live_logs", o("user_id", lng(r.me(), "id"), "type", r.path.substring(5), "live_id", r.l("live_id", 0),
                    "live_section_id", r.l("section_id", 0), "time", now()));
            return ok();
        });

        // The IM service that stands in for Tencent IM (the app's com.tencent stand-in calls it): each call names the
        // user (identifier) and the signature tencent_im/signature gave out (usersig). A live's group ("im") holds its
        // owner and those who bought it; group messages are kept in im_msgs.
        on("im/login", r -> {
            imUser(r);
            return ok();
        });
        on("im/groups", r -> {
            JsonObject u = imUser(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : r.s.list("lives")) {
                if (x.has("im") && role(r, x, u) != null) {
                    l.add(o("id", str(x, "im"), "name", str(x, "title"), "type", "AVChatRoom"));
                }
            }
            return o("list", arr(l));
        });
        on("im/members", r -> {
            imUser(r);
            JsonObject x = group(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : r.s.list("users")) {
                String role = role(r, x, u);
                if (role != null && (!"Owner".equals(r.s("filter")) || role.equals("Owner"))) {
                    l.add(o("user", str(u, "id"), "role", role));
                }
            }
            return o("list", arr(l));
        });
        on("im/profiles", r -> {
            imUser(r);
            List<JsonObject> l = new ArrayList<>();
            for (String id : r.s("users", "").split(",")) {
                JsonObject u = first(r.s.where("users", "id", id));
                if (u != null) {
                    JsonElement photo = u.get("photo");
                    l.add(o("identifier", id, "nick", str(u, "name"),
                            "face", photo != null && photo.isJsonObject() ? str(photo.getAsJsonObject(), "file") : null));
                }
            }
            return o("list", arr(l));
        });
        on("im/send im/messages", r -> {
            JsonObject u = imUser(r);
            JsonObject x = group(r);
            if (role(r, x, u) == null) {
                throw err(10007, "not a member of the group");
            }
            if (r.path.endsWith("send")) {
                return r.s.add("im_msgs", o("group_id", str(x, "im"), "sender", str(u, "id"),
                        "time", System.currentTimeMillis() / 1000, "elems", new JsonParser().parse(r.need("elems"))));
            }
            List<JsonObject> l = r.s.where("im_msgs", "group_id", str(x, "im"));
            return o("list", arr(l.subList(Math.max(0, l.size() - r.i("count", 20)), l.size())));
        });
    }

    /** The IM user: the identifier's user, when usersig is the signature issued to them. */
    static JsonObject imUser(Req r) {
        JsonObject u = first(r.s.where("users", "id", r.s("identifier", "")));
        if (u == null || !r.need("usersig").equals(str(u, "im_sig"))) {
            throw err(70001, "usersig invalid");
        }
        return u;
    }

    static JsonObject group(Req r) {
        JsonObject x = first(r.s.where("lives", "im", r.need("group_id")));
        if (x == null) {
            throw err(10010, "no such group");
        }
        return x;
    }

    /** Owner for the live's owner, Normal for a buyer, else null (not in the group). */
    static String role(Req r, JsonObject live, JsonObject u) {
        return lng(live, "owner_id") == lng(u, "id") ? "Owner"
                : VipRoutes.bought(r.s, lng(u, "id"), "live", lng(live, "id")) ? "Normal" : null;
    }

    /** dto.live.Live: sections with their status from the clock (0 not started, 1 on, 2 ended), the user's membership. */
    static JsonObject live(Req r, JsonObject x) {
        long id = lng(x, "id");
        String now = now();
        JsonArray sections = new JsonArray();
        boolean open = false, on = false;
        for (JsonElement e : x.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            int status = now.compareTo(str(s, "start_time")) < 0 ? 0 : now.compareTo(str(s, "end_time")) < 0 ? 1 : 2;
            open |= status != 2;
            on |= status == 1;
            sections.add(put(copy(s), "live_id", id, "msg_id", lng(x, "msg_id"), "status", status, "allow_enter", status == 1 ? 1 : 0,
                    "time", str(s, "start_time")));
        }
        boolean paid = VipRoutes.bought(r.s, r.myId(), "live", id);
        boolean ordered = !r.s.where("orders", o -> lng(o, "user_id") == r.myId() && "live".equals(str(o, "kind"))
                && String.valueOf(id).equals(str(o, "item_id"))).isEmpty();
        long members = r.s.where("orders", o -> "live".equals(str(o, "kind")) && String.valueOf(id).equals(str(o, "item_id"))
                && "paid".equals(str(o, "status"))).size();
        JsonObject first = sections.size() == 0 ? null : sections.get(0).getAsJsonObject();
        JsonObject last = sections.size() == 0 ? null : sections.get(sections.size() - 1).getAsJsonObject();
        return put(copy(x), "sections", sections, "status", on ? 1 : 0, "is_visible", x.has("is_visible") ? lng(x, "is_visible") : 1,
                "member_status", paid ? 2 : ordered ? 1 : 0, "member_count", members, "is_buyable", open ? 1 : 0,
                "allow_enter", on ? 1 : 0, "start_time", str(first, "start_time"), "end_time", str(last, "end_time"),
                "time", str(first, "start_time"), "owner_info", UserRoutes.user(r, r.s.need("users", lng(x, "owner_id"))));
    }
}
