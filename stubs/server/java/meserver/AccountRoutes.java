// Stand-in for the app's backend server: login, registration, guest/SNS accounts, verify codes, phone binding, profile reset (AccountApi, UserImpl).
package meserver;

import com.google.gson.JsonObject;

import java.util.Random;

import static meserver.MEServer.*;

class AccountRoutes {
    static final Random RND = new Random();

    static void init() {
        on("user/login", r -> {
            String acc = r.need("account");
            JsonObject u = first(r.s.where("users", x -> !x.has("cancelled")
                    && (acc.equals(str(x, "email")) || acc.equals(str(x, "phone")) || acc.equals(str(x, "name")))));
            if (u == null) {
                throw err(40106, "用户不存在");
            }
            return login(r, checkPwd(u, r.s("password")));
        });
        on("user/email/register user/register", r -> {
            String email = r.need("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw err(40102, "邮箱格式不正确");
            }
            if (!r.s.where("users", "email", email).isEmpty()) {
                throw err(40101, "邮箱已被注册");
            }
            return login(r, create(r, r.need("name"), r.need("password"), 1, "email", email));
        });
        on("user/mobile/register", r -> {
            String m = code(r);
            if (!r.s.where("users", "phone", m).isEmpty()) {
                throw err(40109, "手机号已被注册");
            }
            return login(r, create(r, r.need("name"), r.need("password"), 14, "phone", m));
        });
        on("user/guest/login", r -> {
            String dev = r.s("device_id", "");
            JsonObject u = dev.isEmpty() ? null : first(r.s.where("users", x -> lng(x, "type") == 11 && dev.equals(str(x, "device_id"))));
            return login(r, u != null ? u : create(r, "游客" + (r.s.seq + 1), "", 11, "device_id", dev));
        });
        on("user/sns/login", r -> login(r, sns(r, null)));
        on("user/auth", r -> {
            JsonObject u;
            if (r.s("email") != null) {
                u = checkPwd(first(r.s.where("users", "email", r.s("email"))), r.s("password"));
            } else {
                r.p.put("sns_type", r.s("type", "11"));
                r.p.put("sns_ident", r.need("ident"));
                u = sns(r, null);
            }
            return login(r, u);
        });
        on("user/guest/set/sns", r -> login(r, sns(r, guest(r))));
        on("user/guest/set/email", r -> {
            JsonObject u = guest(r);
            String email = r.need("email");
            if (!r.s.where("users", "email", email).isEmpty()) {
                throw err(40101, "邮箱已被注册");
            }
            put(u, "email", email, "name", r.need("name"), "password", r.need("password"), "type", 1, "last_auth_type", 1);
            return login(r, u);
        });
        on("user/guest/set/mobile", r -> {
            JsonObject u = guest(r);
            String m = code(r);
            if (!r.s.where("users", "phone", m).isEmpty()) {
                throw err(40109, "手机号已被绑定");
            }
            put(u, "phone", m, "name", r.s("name", str(u, "name")), "password", r.need("password"), "type", 14, "last_auth_type", 14);
            return login(r, u);
        });
        on("user/set/mobile", r -> {
            JsonObject u = r.me();
            String m = code(r);
            if (!r.s.where("users", x -> m.equals(str(x, "phone")) && x != u).isEmpty()) {
                throw err(40109, "手机号已被绑定");
            }
            u.addProperty("phone", m);
            if (r.s("password") != null) {
                u.addProperty("password", r.s("password"));
            }
            return login(r, u);
        });
        on("user/bind_notice_phone", r -> {
            r.me().addProperty("notice_phone", code(r));
            return ok();
        });
        on("user/send/verify_code", r -> {
            String m = r.need("mobile_number"), purpose = r.s("purpose", "");
            boolean known = !r.s.where("users", "phone", m).isEmpty();
            if (purpose.equals("register") && known) {
                throw err(40109, "手机号已被注册");
            }
            if ((purpose.equals("bind") || purpose.equals("guest_bind")) && known) {
                throw err(40109, "手机号已被绑定");
            }
            if (purpose.equals("forget_password") && !known) {
                throw err(40106, "用户不存在");
            }
            // The code reaches no phone: it is only printed to standard output and stored in
            // codes, replacing any earlier entry for the same number and purpose, and code() and
            // user/check/verify_code read it from there.
            String c = String.format("%04d", RND.nextInt(10000));
            r.s.remove("codes", x -> m.equals(str(x, "mobile")) && purpose.equals(str(x, "purpose")));
            r.s.add("codes", o("mobile", m, "purpose", purpose, "code", c, "final_code", Long.toHexString(RND.nextLong())));
            System.out.println("MEServer SMS to " + m + " (" + purpose + "): " + c);
            return o("result", "ok");
        });
        on("user/check/verify_code", r -> {
            JsonObject c = sent(r, r.s("purpose", ""));
            boolean yes = c != null && str(c, "code").equals(r.s("code"));
            return o("result", yes ? "yes" : "no", "final_code", yes ? str(c, "final_code") : null);
        });
        on("user/forget/mobile_password", r -> {
            JsonObject u = first(r.s.where("users", "phone", code(r)));
            if (u == null) {
                throw err(40106, "用户不存在");
            }
            u.addProperty("password", r.need("password"));
            return o("result", "ok");
        });
        on("user/forget_password", r -> {
            if (r.s.where("users", "email", r.need("email")).isEmpty()) {
                throw err(40106, "用户不存在");
            }
            // Nothing is sent by email; the route only checks that the address belongs to an
            // account.
            return o("result", "ok", "status", "ok");
        });
        on("user/send/activation_email", r -> {
            // Only the time of the request is recorded on the user; no email goes out.
            r.s.need("users", r.l("user_id", r.myId())).addProperty("activation_sent", now());
            return o("result", "ok");
        });
        on("user/set/password", r -> {
            JsonObject u = checkPwd(r.me(), r.s("password_ori"));
            u.addProperty("password", r.need("password_dst"));
            return login(r, u);
        });
        on("user/reset", r -> {
            JsonObject u = r.me();
            for (String k : new String[]{"name", "gender", "intro", "decade", "password", "birthday", "address", "location", "bg_pic"}) {
                String v = r.s(k);
                if (v != null && !v.isEmpty()) {
                    if (k.equals("name") && !r.s.where("users", x -> v.equals(str(x, "name")) && x != u).isEmpty()) {
                        throw err(40103, "用户名已存在");
                    }
                    put(u, k, k.equals("gender") || k.equals("decade") ? (Object) r.l(k, 0) : v);
                }
            }
            if (r.s("photo") != null && !r.s("photo").isEmpty()) {
                u.add("photo", r.s.img(r.s("photo")));
            }
            return put(UserRoutes.user(r, u), "token", r.s("token"));
        });
    }

    static JsonObject checkPwd(JsonObject u, String pwd) {
        if (u == null || u.has("cancelled") || pwd == null || !pwd.equals(str(u, "password"))) {
            throw err(40105, "用户名或密码错误");
        }
        return u;
    }

    /** A fresh token for u: AccountApi.AuthInfo {id, token} plus the UserAuthInfo fields. */
    static JsonObject login(Req r, JsonObject u) {
        String t = Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
        r.s.tokens.put(t, lng(u, "id"));
        u.addProperty("last_login", now());
        String photo = str(u.getAsJsonObject("photo"), "180x180");
        return o("id", lng(u, "id"), "token", t, "name", str(u, "name"), "email", str(u, "email"), "phonenum", str(u, "phone"),
                "type", String.valueOf(lng(u, "type")), "approve", lng(u, "approve"), "photo_s", photo, "photo_m", photo, "photo_l", photo,
                "vip", VipRoutes.vip(r.s, u));
    }

    static JsonObject create(Req r, String name, String pwd, int type, String key, String val) {
        if (type != 11 && !r.s.where("users", "name", name).isEmpty()) {
            throw err(40103, "用户名已存在");
        }
        JsonObject u = o("name", name, "password", pwd, "type", type, "last_auth_type", type, key, val, "gender", 0,
                "intro", "", "score", 0, "coin", 0, "approve", 0, "email_activation", false, "create_time", now(),
                "tags", o("identity_tag", "", "interest_tag", ""));
        u.add("photo", r.s.img(r.s.base + "media/avatar.png"));
        return r.s.add("users", u);
    }

    /** The SNS account for sns_type/sns_ident; made (or, for a guest, converted) when new. */
    static JsonObject sns(Req r, JsonObject guest) {
        String key = r.need("sns_type") + ":" + r.need("sns_ident");
        JsonObject u = first(r.s.where("users", "sns", key));
        if (u == null) {
            u = guest != null ? guest : create(r, r.s("name", "user") + (r.s.seq + 1), "", Integer.parseInt(r.s("sns_type")), "sns", key);
            put(u, "sns", key, "type", r.l("sns_type", 0), "last_auth_type", r.l("sns_type", 0));
            if (r.s("photo_l") != null && r.s("photo_l").startsWith("http")) {
                u.add("photo", r.s.img(r.s("photo_l")));
            }
        }
        return u;
    }

    static JsonObject guest(Req r) {
        JsonObject u = r.me();
        if (lng(u, "type") != 11 && lng(u, "type") != 10) {
            throw err(40110, "not a guest account");
        }
        return u;
    }

    static JsonObject sent(Req r, String purpose) {
        String m = r.need("mobile_number");
        return first(r.s.where("codes", x -> m.equals(str(x, "mobile")) && (purpose.isEmpty() || purpose.equals(str(x, "purpose")))));
    }

    /** Checks the request's code (an SMS code sent to the number, or the final_code given for it); returns the number. */
    static String code(Req r) {
        String m = r.need("mobile_number"), given = r.s("code", "");
        if (given.isEmpty() || r.s.where("codes", x -> m.equals(str(x, "mobile"))
                && (given.equals(str(x, "code")) || given.equals(str(x, "final_code")))).isEmpty()) {
            throw err(40111, "验证码错误");
        }
        return m;
    }
}
