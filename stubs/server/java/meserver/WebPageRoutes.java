// Stand-in for the app's backend server: the app's web pages (AppConfig's app/<page>) as plain HTML whose links are the app's js-call actions (WebViewActivity, JsCallUtil, MessageCenterActivity's tabs).
package meserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static meserver.MEServer.*;

/**
 * Each page is a title and a list read from the server's state. A link to a screen of the app is
 * js-call:{"action":...,"data":{...}}, the form the web screens hand to DispatcherAnalysis; the invite
 * page calls the page's JavaScript interface (window.share) instead.
 */
class WebPageRoutes {
    /** A page's HTML: MEServer sends it as text/html. */
    static class Html {
        final String text;

        Html(String title, CharSequence body) {
            text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                    + esc(title) + "</h1>" + body + "</body></html>";
        }

        @Override
        public String toString() {
            return text;
        }
    }

    static void init() {
        on("app/vip_detail", r -> new Html("开通会员", vipState(r) + plans(r)));
        on("app/vip_center", r -> {
            JsonObject plan = VipRoutes.plan(r.s, r.me());
            String days = str(plan, "plan_expire_desc");
            return new Html("会员中心", vipState(r) + p("学习计划：" + (days.isEmpty() ? "未购买" : days)) + plans(r));
        });
        // 评论: the comments made to me, newest first; each opens the comment (CommentDetailActivity)
        on("app/comment_list", r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject c : MicroBlogRoutes.commentsToMe(r)) {
                b.append(item(name(r, lng(c, "user_id")) + "：" + str(c, "content") + "（" + str(c, "time") + "）",
                        "comment_item", o("comment_id", lng(c, "id"))));
            }
            return new Html("评论", b.append("</ul>"));
        });
        // 通知 and 公告: who followed me (their page) and who praised my works (the work)
        on("app/public_list", r -> {
            long me = lng(r.me(), "id");
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject f : r.s.where("relations", "dst_user_id", me)) {
                b.append(item(name(r, lng(f, "user_id")) + " 关注了你", "user", o("user_id", lng(f, "user_id"))));
            }
            for (JsonObject p : r.s.list("praises")) {
                JsonObject m = r.s.byId("microblogs", lng(p, "msg_id"));
                if (m != null && lng(m, "user_id") == me && lng(p, "user_id") != me) {
                    b.append(item(name(r, lng(p, "user_id")) + " 赞了你的「" + str(m, "title") + "」",
                            lng(m, "attachment_type") == MicroBlogRoutes.DUB ? "mb_dub" : "mb_expl", o("msg_id", lng(m, "id"))));
                }
            }
            return new Html("通知", b.append("</ul>"));
        });
        // 邀请: friends inviting me to dub with them, show owners inviting me (a teacher) to comment; each opens the show
        on("app/invite_list", r -> {
            long me = lng(r.me(), "id");
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject i : r.s.list("dub_invitations")) {
                if (lng(i, "invited_user_id") == me) {
                    b.append(invite(r, i, " 邀请你合作配音「"));
                }
            }
            for (JsonObject i : r.s.where("invitations", "teacher_user_id", me)) {
                b.append(invite(r, i, " 邀请你点评「"));
            }
            return new Html("邀请", b.append("</ul>"));
        });
        // a visitor (no such user) gets the levels without a score
        on("app/level_docs", r -> {
            JsonObject u = r.s.byId("users", r.l("level_user_id", r.myId()));
            JsonObject lv = u == null ? null : UserRoutes.level(r.s, u);
            StringBuilder b = new StringBuilder(lv == null ? "" : p("积分 " + lng(lv, "score") + "，等级 " + str(lv, "score_title"))).append("<ul>");
            for (JsonElement e : r.s.db.getAsJsonObject("config").getAsJsonArray("levels")) {
                b.append("<li>").append(esc(str(e.getAsJsonObject(), "title") + "：" + lng(e.getAsJsonObject(), "score") + " 积分起")).append("</li>");
            }
            return new Html("等级积分详情", b.append("</ul>").append(p("每日签到可以获得积分。")));
        });
        // the share links share the signed-in user's invite card: a visitor gets the offer only
        on("app/invite", r -> {
            JsonObject c = r.s.cfg("invite");
            String call = "javascript:share.share_invite_img('" + r.myId() + "','" + r.l("coupon_id", 0) + "',";
            return new Html("邀请好友", p(str(c, "coupon_title") + " ¥" + str(c, "price") + "：" + str(c, "coupon_desc"))
                    + (r.meOpt() == null ? "" : "<ul><li><a href=\"" + esc(call + "1)") + "\">分享给微信好友</a></li><li><a href=\"" + esc(call + "2)")
                    + "\">分享到朋友圈</a></li></ul>"));
        });
        // the plan page (UserInfo.extension.study_plan_desc): the plans, each opening the app's plan pay screen
        on("app/study_plan.html", r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject p : r.s.where("products", "kind", "plan")) {
                b.append(item(str(p, "title") + " ¥" + str(p, "price") + "：" + str(p, "description"), "buy_plan_detail", o("id", lng(p, "id"))));
            }
            return new Html("学习计划", b.append("</ul>"));
        });
        on("app/redeem_code", r -> new Html("兑换码", p("兑换码可以兑换会员或课程。现在没有可以兑换的兑换码。")));
        on("app/privacy", r -> new Html("隐私政策", p("本应用只为提供学习服务而使用你的账号信息、学习和配音记录；录音和存储权限只在配音、跟读和缓存课程时使用。")));
        on("app/service_protocol", r -> new Html("服务使用协议", p("使用本应用即表示你同意：不发布违法、侵权或骚扰他人的内容；会员和付费课程在支付成功后开通。")));
        on("app/faq", r -> new Html("常见问题", p("录不到声音：请在手机的“设置”里允许本应用使用麦克风和存储。")
                + p("其他问题：请在“设置”→“意见反馈”中告诉我们。")));
        on("app/about", r -> new Html("关于我们", p("看视频、配音、跟读，学说英语。") + p("版本 " + r.s("v", "").replace("android_", ""))));
    }

    /** The signed-in user's VIP, as the member pages show it; nothing for a visitor. */
    static String vipState(Req r) {
        if (r.meOpt() == null) {
            return "";
        }
        JsonObject v = VipRoutes.vip(r.s, r.me());
        return p("no_vip".equals(str(v, "type")) ? "你还不是会员" : ("super_vip".equals(str(v, "type")) ? "SVIP " : "VIP ") + str(v, "left_days_msg"));
    }

    /**
     * The VIP plans, one line a tier naming its plans. The app's pay screen (SVipPayActivity2) reads only the tier
     * (tab_id 0 VIP, 1 SVIP) and the plan is chosen there, so a signed-in user's line opens it on the tier; a visitor,
     * whom the pay screen has no account for, gets the lines without links.
     */
    static String plans(Req r) {
        StringBuilder b = new StringBuilder("<ul>");
        String[] kinds = {"new_vip", "super_vip"}, names = {"VIP", "SVIP"};
        for (int tab = 0; tab < kinds.length; tab++) {
            StringBuilder t = new StringBuilder();
            for (JsonObject p : r.s.where("products", "kind", kinds[tab])) {
                t.append(t.length() == 0 ? names[tab] + "：" : "，").append(str(p, "title") + " ¥" + str(p, "price"));
            }
            if (t.length() > 0) {
                b.append(r.meOpt() == null ? "<li>" + esc(t.toString()) + "</li>" : item(t.toString(), "buy_plan_new_vip", o("tab_id", tab)));
            }
        }
        return b.append("</ul>").toString();
    }

    static String invite(Req r, JsonObject i, String what) {
        JsonObject m = r.s.byId("microblogs", lng(i, "msg_id"));
        return m == null ? "" : item(name(r, lng(i, "user_id")) + what + str(m, "title") + "」", "mb_dub", o("msg_id", lng(m, "id")));
    }

    static String name(Req r, long user) {
        JsonObject u = r.s.byId("users", user);
        return u == null ? "" : str(u, "name");
    }

    /** A list item linking to the app's screen for action. */
    static String item(String text, String action, JsonObject data) {
        return "<li><a href=\"" + esc("js-call:" + G.toJson(o("action", action, "data", data))) + "\">" + esc(text) + "</a></li>";
    }

    static String p(String text) {
        return "<p>" + esc(text) + "</p>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
