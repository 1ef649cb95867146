/*
 * Part of the replacement server (see ReplacementServer): the account host, a plain sign-in
 * stand-in. It issues and checks its own captchas, verify codes and tokens, and prints the codes
 * it "sends" instead of sending them. The register/reset signature is not enforced.
 */
package net.prilafen.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts the account routes on the shared ReplacementServer: captchas, verify codes, password,
 * passwordless and third-party sign-in, token refresh, profile edits, device records and logout.
 * Captchas and verify codes are kept only in this object's two maps, while users, tokens,
 * refresh_tokens and devices are read and written through the server's arrays and objects, so
 * every route sees the others' changes. A sign-up or password reset runs in order: fetch a
 * captcha, send a code with the captcha's key and text, then register or reset with that code.
 * Every successful sign-in goes through issue, which records a new token pair for the user.
 */
class AccountRoutes {
    private final ReplacementServer s;
    /**
     * Draws the captcha keys and texts, the access and refresh tokens, and the six-digit verify
     * codes.
     */
    private final SecureRandom random = new SecureRandom();
    /** captcha key → captcha text. */
    private final Map<String, String> captchas = new HashMap<>();
    /** mobile or e-mail → the last verify code sent to it. */
    private final Map<String, String> codes = new HashMap<>();

    AccountRoutes(ReplacementServer s) {
        this.s = s;
    }

    /**
     * No route answers until this has run.
     */
    void register() {
        // The 16-character key goes back in the captcha_key header, and the client must send it
        // with the 4-character text as captcha_key and captcha. Entries stay in the map after use.
        s.get("/api/v1/captcha", r -> {
            String key = token(16);
            String text = token(4).substring(0, 4);
            captchas.put(key, text);
            System.out.println("[replacement server] captcha " + key + ": " + text);
            ReplacementServer.Response image = new ReplacementServer.Response(200, ReplacementServer.png("captcha-" + text), "image/png");
            image.headers.put("captcha_key", key);
            return image;
        });
        // Answers an empty JSON object when the captcha matches, else 422.
        s.get("/api/v1/verify_rucaptcha", r -> captchaOk(r) ? s.json(new JsonObject()) : s.message(422, "验证码错误"));
        // Mobile wins when both mobile and email are given. Without reset_password=true, any
        // account gets a code, registered or not. A new code replaces the account's earlier one.
        s.post("/api/v1/send_verify_code", r -> {
            if (!captchaOk(r)) return s.message(422, "验证码错误");
            String account = r.param("mobile") != null ? r.param("mobile") : r.param("email");
            if (account == null || account.isEmpty()) return s.message(422, "账号不能为空");
            boolean reset = "true".equals(r.param("reset_password"));
            if (reset && find(account) == null) return s.message(404, "账号不存在");
            send(account);
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            return s.json(out);
        });
        // Only checks the code and leaves it in place, so the register or reset call that follows
        // can check it again.
        s.get("/api/v1/check_verify_code", r -> {
            String account = r.param("mobile") != null ? r.param("mobile") : r.param("email");
            if (!codeOk(account, r.param("verify_code"))) return s.message(422, "验证码错误");
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            return s.json(out);
        });
        // Needs no captcha. A mobile with no user yet still gets a code, and the check route below
        // creates the user.
        s.post("/api/v1/passwordless_login", r -> {
            if (r.param("mobile") == null || r.param("mobile").isEmpty()) return s.message(422, "手机号不能为空");
            send(r.param("mobile"));
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            return s.json(out);
        });
        // The code is removed before the user is looked up, so it works once. An unknown mobile
        // becomes a new user with no email and no password.
        s.get("/api/v1/passwordless_login/check", r -> {
            String mobile = r.param("mobile");
            if (!codeOk(mobile, r.param("verify_code"))) return s.message(422, "验证码错误");
            codes.remove(mobile);
            JsonObject user = find(mobile);
            if (user == null) user = newUser(mobile, null, null);
            return s.json(issue(user));
        });
        // The checks run in this order: code, then duplicate account, then password length. The
        // code is removed only on success, so a request turned down for a 5-character password can
        // be sent again with the same code.
        s.post("/api/v1/register", r -> {
            String mobile = r.param("user[mobile]"), email = r.param("user[email]");
            String account = mobile != null ? mobile : email;
            if (account == null) return s.message(422, "账号不能为空");
            if (!codeOk(account, r.param("verify_code"))) return s.message(422, "验证失败: 验证码错误");
            if (find(account) != null) return s.message(422, "验证失败: " + (mobile != null ? "Mobile" : "Email") + "已经被使用");
            String password = r.param("user[password]");
            if (password == null || password.length() < 6) return s.message(422, "密码至少6位");
            codes.remove(account);
            return s.json(201, issue(newUser(mobile, email, password)));
        });
        // An unknown account gets 404 before the code is looked at. The new password is stored as
        // given.
        s.post("/api/v1/reset_password", r -> {
            String account = r.param("user[mobile]") != null ? r.param("user[mobile]") : r.param("user[email]");
            JsonObject user = account == null ? null : find(account);
            if (user == null) return s.message(404, "账号不存在");
            if (!codeOk(account, r.param("user[verify_code]"))) return s.message(422, "验证码错误");
            String password = r.param("user[password]");
            if (password == null || password.length() < 6) return s.message(422, "密码至少6位");
            codes.remove(account);
            user.addProperty("password", password);
            return s.json(issue(user));
        });
        // Each refresh token works once: it is removed and a new pair is issued, and the old
        // access token stays valid. Any other grant_type is handled as a password sign-in, so
        // users made by passwordless or third-party sign-in, who have no password, always get
        // invalid_grant here.
        s.post("/oauth2/token", r -> {
            String grant = r.param("grant_type");
            if ("refresh_token".equals(grant)) {
                JsonObject refresh = s.object("refresh_tokens");
                String rt = r.param("refresh_token");
                if (rt == null || !refresh.has(rt)) return s.error(401, "invalid_grant");
                JsonObject user = ReplacementServer.byId(s.array("users"), refresh.get(rt).getAsInt());
                refresh.remove(rt);
                return s.json(issue(user));
            }
            JsonObject user = r.param("username") == null ? null : find(r.param("username"));
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(r.param("password"))) {
                return s.error(401, "invalid_grant");
            }
            return s.json(issue(user));
        });
        // Users are matched on "type:openid", and openid falls back to uid, then to the code
        // itself. The loop keeps the last match. A first sign-in creates a user with only an id, a
        // nickname, created_at and the oauth key.
        s.post("/api/v1/user/{type}/login", r -> {
            String type = r.param("type");
            String code = r.param("code") != null ? r.param("code") : r.param("access_token");
            if (code == null || code.isEmpty()) return s.error(422, "invalid code");
            String openid = r.param("openid") != null ? r.param("openid") : r.param("uid") != null ? r.param("uid") : code;
            String key = type + ":" + openid;
            JsonObject user = null;
            for (JsonElement e : s.array("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.has("oauth") && u.get("oauth").getAsString().equals(key)) user = u;
            }
            if (user == null) {
                user = newUser(null, null, null);
                user.addProperty("oauth", key);
            }
            return s.json(issue(user));
        });
        s.get("/api/v1/user", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            return s.json(userView(user));
        });
        // An avatar upload returns early, so nickname or profile fields in the same request are
        // ignored. The version grows on each upload, so user 7's second upload gives
        // avatar-7-2.png. The {base} prefix is stored as is.
        s.patch("/api/v1/user", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            byte[] avatar = r.files.get("avatar");
            if (avatar != null) {
                int v = user.has("avatar_version") ? user.get("avatar_version").getAsInt() + 1 : 1;
                user.addProperty("avatar_version", v);
                user.addProperty("avatar_url", "{base}/images/avatar-" + user.get("id").getAsInt() + "-" + v + ".png");
                JsonObject out = userView(user);
                out.addProperty("message", "success");
                return s.json(out);
            }
            // Only parameters present in the request overwrite fields; absent ones keep their old
            // values.
            for (String k : new String[]{"nickname", "gender", "birthday"}) {
                if (r.param(k) != null) user.addProperty(k, r.param(k));
            }
            // extra_profile is made when missing and put back on the user, so the first edit
            // creates it.
            JsonObject extra = user.has("extra_profile") ? user.getAsJsonObject("extra_profile") : new JsonObject();
            for (String k : new String[]{"education", "industry", "job"}) {
                if (r.param(k) != null) extra.addProperty(k, r.param(k));
            }
            user.add("extra_profile", extra);
            return s.json(userView(user));
        });
        s.get("/check_exist", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            JsonObject out = new JsonObject();
            out.addProperty("exist", find(r.param("user[mobile]")) != null);
            return s.json(out);
        });
        // Needs a signed-in user and an 11-digit mobile starting with 1, such as 13800000000.
        s.post("/send_verify_code", r -> {
            if (s.user(r) == null) return s.error(401, "unauthorized");
            String mobile = r.param("mobile");
            if (mobile == null || !mobile.matches("1[0-9]{10}")) return s.message(422, "手机号格式不正确");
            send(mobile);
            return s.json(new JsonObject());
        });
        // A mobile held by this same user passes. One held by another user is turned down, and the
        // code is then kept.
        s.get("/api/v1/settings/update_primary", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            String mobile = r.param("mobile");
            if (!codeOk(mobile, r.param("verify_code"))) return s.message(422, "验证码错误");
            JsonObject other = find(mobile);
            if (other != null && other != user) return s.message(422, "该手机号已注册");
            codes.remove(mobile);
            user.addProperty("mobile", mobile);
            return s.json(userView(user));
        });
        // A record is appended on every call, so repeated calls with the same device_id add
        // duplicates.
        s.post("/api/v1/device", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            JsonObject d = new JsonObject();
            d.addProperty("user_id", user.get("id").getAsInt());
            d.addProperty("device_id", r.param("device_id"));
            d.addProperty("registration_id", r.param("registration_id"));
            s.array("devices").add(d);
            return s.message(201, "success");
        });
        // Only the access token is removed from tokens; refresh_tokens is not touched.
        s.post("/api/v1/user/logout", r -> {
            String token = r.param("access_token");
            JsonObject tokens = s.object("tokens");
            if (token == null || !tokens.has(token)) return s.error(401, "unauthorized");
            tokens.remove(token);
            return s.message(200, "success");
        });
    }

    /**
     * Matching ignores case. An unknown key makes captchas.get return null, and
     * equalsIgnoreCase(null) is false.
     */
    private boolean captchaOk(ReplacementServer.Request r) {
        String key = r.param("captcha_key"), text = r.param("captcha");
        return key != null && text != null && text.equalsIgnoreCase(captchas.get(key));
    }

    /**
     * Needs an exact match with the account's latest code.
     */
    private boolean codeOk(String account, String code) {
        return account != null && code != null && code.equals(codes.get(account));
    }

    private void send(String account) {
        // %06d zero-pads, so a draw of 4821 gives "004821".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        System.out.println("[replacement server] verify code for " + account + ": " + code);
    }

    /** The verify code last "sent" to an account, for tests. */
    String codeFor(String account) {
        return codes.get(account);
    }

    /** The text of a captcha, for tests. */
    String captchaFor(String key) {
        return captchas.get(key);
    }

    /**
     * && binds tighter than ||, so a user matches on either mobile or email. The first match in
     * list order is returned.
     */
    private JsonObject find(String account) {
        for (JsonElement e : s.array("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("mobile") && account.equals(u.get("mobile").getAsString())
                    || u.has("email") && account.equals(u.get("email").getAsString())) return u;
        }
        return null;
    }

    /**
     * Ids come from the server's counter for users. Null arguments leave their fields out, and the
     * user is added to the shared array before it is returned.
     */
    private JsonObject newUser(String mobile, String email, String password) {
        JsonObject u = new JsonObject();
        int id = s.nextId("users");
        u.addProperty("id", id);
        u.addProperty("nickname", "用户" + id);
        if (mobile != null) u.addProperty("mobile", mobile);
        if (email != null) u.addProperty("email", email);
        if (password != null) u.addProperty("password", password);
        u.addProperty("created_at", ReplacementServer.now());
        s.array("users").add(u);
        return u;
    }

    /**
     * Both tokens map to the user's id. Nothing here checks expires_in (7200 seconds), and earlier
     * pairs stay valid. created_at is in seconds.
     */
    private JsonObject issue(JsonObject user) {
        String access = token(32), refresh = token(32);
        s.object("tokens").addProperty(access, user.get("id").getAsInt());
        s.object("refresh_tokens").addProperty(refresh, user.get("id").getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("access_token", access);
        out.addProperty("refresh_token", refresh);
        out.addProperty("expires_in", 7200);
        out.addProperty("created_at", System.currentTimeMillis() / 1000);
        return out;
    }

    /**
     * Leaves out password, email, oauth and avatar_version. A user created today counts 1 day, and
     * one created three days ago counts 4.
     */
    private JsonObject userView(JsonObject user) {
        JsonObject v = new JsonObject();
        v.addProperty("id", user.get("id").getAsInt());
        for (String k : new String[]{"nickname", "avatar_url", "mobile", "gender", "birthday", "is_agreed"}) {
            if (user.has(k)) v.add(k, user.get(k));
        }
        int days = 1;
        if (user.has("created_at")) {
            // java.sql.Date.valueOf needs yyyy-mm-dd, so only the first ten characters are kept.
            // It reads them as local midnight.
            String created = user.get("created_at").getAsString().substring(0, 10);
            days += (int) ((System.currentTimeMillis() - java.sql.Date.valueOf(created).getTime()) / 86400000L);
        }
        v.addProperty("created_days", days);
        v.add("extra_profile", user.has("extra_profile") ? user.get("extra_profile") : new JsonObject());
        return v;
    }

    private String token(int n) {
        // 31 characters: the letters without i, l and o, and the digits 2 to 9.
        String alphabet = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }
}
