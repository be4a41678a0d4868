// Stand-in for the app's backend server: live classes, their lists and the IM signature (LiveApi).
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
                if (keep && (lng(x, "is_visible") != 0 || lng(x, "owner_id") == me)) {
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
