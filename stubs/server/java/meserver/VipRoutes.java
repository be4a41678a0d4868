// Stand-in for the app's backend server: VIP products, orders and order status; orders stay unpaid (CourseApi_9_0, LearningPathApi, LiveApi, VIPApi).
package meserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static meserver.MEServer.*;

/**
 * Every pay call only creates an unpaid order; nothing here marks one paid (MEServer.markOrderPaid
 * is the test's own hook). VIP state, bought courses and plans are read from paid orders.
 */
class VipRoutes {
    static void init() {
        on("membership/pay new_vip/pay", r -> order(r, "new_vip", product(r, "new_vip").get("id")));
        on("new_vip/super_pay", r -> order(r, "super_vip", product(r, "super_vip").get("id")));
        on("course/pay", r -> order(r, "course", r.s.need("courses", r.l("course_id", 0)).get("id")));
        on("study_plan/pay", r -> order(r, "plan", r.s.need("products", r.l("plan_id", 0)).get("id")));
        on("live/pay_v8", r -> order(r, "live", r.need("live_id")));
        on("mb/paid_album", r -> {
            JsonObject o = order(r, "album", r.s.need("albums", r.l("album_id", 0)).get("id"));
            return o("result", "unpaid", "out_trade_no", o.get("out_trade_no"));
        });
        on("course/cancel_pay", r -> {
            JsonObject o = find(r, r.need("out_trade_no"));
            if ("unpaid".equals(str(o, "status"))) {
                o.addProperty("status", "cancelled");
            }
            return o("result", "ok", "status", str(o, "status"));
        });
        on("user/user_order_status", r -> {
            JsonObject o = find(r, r.need("order_id"));
            // The pay screens' polls take 4 as paid and stop at 0 (waiting); a cancelled order reads as 2 (expired).
            String st = str(o, "status");
            return o("id", str(o, "out_trade_no"), "user_id", str(o, "user_id"), "state", "paid".equals(st) ? 4 : "unpaid".equals(st) ? 0 : 2,
                    "price", str(o, "price"));
        });
        on("api4/callback/all/huawei", r -> {
            throw err(40301, "payment not verified");
        });
        on("new_vip/list", r -> {
            JsonObject u = r.me();
            return o("userInfo", UserRoutes.user(r, u), "super_vip", items(r, "super_vip"), "new_vip", items(r, "new_vip"),
                    "red_package", redPackages());
        });
        on("membership/info", r -> {
            JsonObject p = product(r, "new_vip");
            JsonObject v = vip(r.s, r.me());
            boolean on = !"no_vip".equals(str(v, "type"));
            return put(copy(p), "is_membership", on ? 1 : 0, "membership_expire", !on, "membership_expire_desc", str(v, "left_days_msg"),
                    "courses", StudyRoutes.courses(r));
        });
        on("red_package/list", r -> redPackages());
        on("red_package/detail", r -> {
            throw err(40400, "红包不存在");
        });
        on("red_package/fetch", r -> o("code", 404, "msg", "红包不存在或已领完"));
        on("red_package/share", r -> o("code", 404, "msg", "没有可分享的红包"));
        on("new_vip/xiaomo", r -> copy(r.s.cfg("assistant")));
        // The invite card a page's share_invite_img draws (InviteApi, dto.vip.InviteMessage): one coupon, whatever coupon_id.
        on("wechat/send_sharing", r -> put(copy(r.s.cfg("invite")), "code", 0, "msg", ""));
    }

    /** The product the request names (by any of the id keys the pay calls use), else the first of kind. */
    static JsonObject product(Req r, String kind) {
        long id = r.l("vip_id", r.l("new_vip_id", r.l("product_id", 0)));
        JsonObject p = first(r.s.where("products", x -> kind.equals(str(x, "kind")) && (id == 0 || lng(x, "id") == id)));
        if (p == null) {
            throw err(40400, "no product " + kind);
        }
        return p;
    }

    static JsonArray items(Req r, String kind) {
        JsonArray a = new JsonArray();
        for (JsonObject p : r.s.where("products", "kind", kind)) {
            a.add(copy(p));
        }
        return a;
    }

    static JsonObject redPackages() {
        return o("all", new JsonArray(), "red_packages", new JsonArray(), "coupons", new JsonArray(),
                "count", o("red_package_count", 0, "coupons_count", 0));
    }

    /** Creates an unpaid order; the LiveOrderWrapper shape (paid_state: 0 refused, 1 paid from coins, 2 to pay). */
    static JsonObject order(Req r, String kind, Object item) {
        JsonObject u = r.me();
        long id = ++r.s.seq;
        String no = "ME" + id;
        double price = 0;
        JsonObject target = kind.equals("course") ? r.s.byId("courses", Long.parseLong(item.toString()))
                : kind.equals("album") ? r.s.byId("albums", Long.parseLong(item.toString()))
                : kind.equals("live") ? null : r.s.byId("products", Long.parseLong(item.toString()));
        if (target != null && target.has("price")) {
            // a course sells at its promotion price (StudyRoutes.packages), as the pay screen shows
            price = target.get(target.has("promotion_price") ? "promotion_price" : "price").getAsDouble();
        }
        r.s.add("orders", o("id", id, "out_trade_no", no, "user_id", lng(u, "id"), "kind", kind, "item_id", item.toString(),
                "price", String.valueOf(price), "gateway", r.s("gateway", ""), "status", "unpaid", "create_time", now()));
        String title = target == null ? kind : str(target, target.has("title") ? "title" : "name");
        return o("out_trade_no", no, "status", "ok", "paid_state", 2, "is_free_live", 0, "is_free_package", 0,
                "prepare_order_info", o("out_trade_no", no, "subject", title, "body", title, "total_fee", String.valueOf(price),
                        "timestamp", System.currentTimeMillis() / 1000, "notify_url", r.s.base + "api4/callback/all/huawei"));
    }

    static JsonObject find(Req r, String no) {
        JsonObject o = first(r.s.where("orders", x -> no.equals(str(x, "out_trade_no")) || no.equals(str(x, "id"))));
        if (o == null || lng(o, "user_id") != lng(r.me(), "id")) {
            throw err(40400, "no such order");
        }
        return o;
    }

    /** Whether user has a paid order of kind (any item, or the given one). */
    static boolean bought(MEServer s, long user, String kind, Object... item) {
        return !s.where("orders", o -> lng(o, "user_id") == user && kind.equals(str(o, "kind")) && "paid".equals(str(o, "status"))
                && (item.length == 0 || String.valueOf(item[0]).equals(str(o, "item_id")))).isEmpty();
    }

    /** UserInfo.vip: from the user's paid new_vip/super_vip orders; "no_vip" without one in force. */
    static JsonObject vip(MEServer s, JsonObject u) {
        String[] type = {"no_vip"};
        long end = paidUntil(s, u, k -> k.endsWith("_vip"), type);
        if (end < System.currentTimeMillis()) {
            return o("type", "no_vip", "left_days_msg", "", "expire", "");
        }
        return o("type", type[0], "left_days_msg", daysLeft(end), "expire", new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)));
    }

    /** UserInfo.plan_expire(_desc): the end of the user's paid study plan; "" without one in force. */
    static JsonObject plan(MEServer s, JsonObject u) {
        long end = paidUntil(s, u, "plan"::equals, new String[1]);
        if (end < System.currentTimeMillis()) {
            return o("plan_expire", "", "plan_expire_desc", "");
        }
        return o("plan_expire", new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)), "plan_expire_desc", daysLeft(end));
    }

    /**
     * The end (ms) of the user's paid orders of a matching kind, each lasting its product's limited_days from its
     * pay time or from the end of the one before; kind[0] is set to the last one's kind.
     */
    static long paidUntil(MEServer s, JsonObject u, java.util.function.Predicate<String> matches, String[] kind) {
        long end = 0;
        for (JsonObject o : s.where("orders", "user_id", lng(u, "id"))) {
            JsonObject p = s.byId("products", lng(o, "item_id"));
            if ("paid".equals(str(o, "status")) && p != null && matches.test(str(o, "kind"))) {
                try {
                    long from = Math.max(end, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(o, "pay_time")).getTime());
                    end = from + lng(p, "limited_days") * 86400000L;
                    kind[0] = str(o, "kind");
                } catch (Exception e) {
                    // an order without a pay time grants nothing
                }
            }
        }
        return end;
    }

    static String daysLeft(long end) {
        return "剩余" + ((end - System.currentTimeMillis()) / 86400000L + 1) + "天";
    }
}
