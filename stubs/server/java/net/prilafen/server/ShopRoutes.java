/*
 * Part of the replacement server (see ReplacementServer): membership information, points (tasks,
 * daily check-in, details), the points shop (products with inventory, exchanges), annual
 * periodicals, redeem codes, notifications, feedback and attachments.
 */
package net.prilafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps all state as JSON objects in the server's named arrays and changes them in place on each
 * request. Finished tasks and point exchanges both append to point_records, and the detail lists
 * and product views read that array back; pay() is the path by which a paid member order extends
 * the user's membership.
 */
class ShopRoutes {
    /** Points each task earns. */
    private static final String[][] TASKS = {{"checkin", "5"}, {"read_post", "2"}, {"listen_if_talk", "3"},
            {"complete_profile", "20"}, {"review_app", "10"}};

    private final ReplacementServer s;

    ShopRoutes(ReplacementServer s) {
        this.s = s;
    }

    void register() {
        s.get("/api/v1/members/information", this::memberInfo);
        s.get("/api/v1/points", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            return s.json(ReplacementServer.wrap("point", points(user)));
        });
        s.post("/api/v1/points", this::completeTask);
        s.get("/api/v1/reward_point_details", r -> details(r, "reward_point_details", "reward"));
        s.get("/api/v1/consume_point_details", r -> details(r, "consume_point_details", "consume"));
        s.get("/api/v1/products", r -> {
            JsonObject user = s.user(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.array("products")) list.add(product(e.getAsJsonObject(), user));
            return s.json(ReplacementServer.wrap("products", ReplacementServer.page(list, r.intParam("page", 1), 10)));
        });
        s.get("/api/v1/products/{id}", r -> {
            JsonObject p = ReplacementServer.byId(s.array("products"), r.intParam("id", 0));
            if (p == null) return s.error(404, "not found");
            return s.json(ReplacementServer.wrap("product", product(p, s.user(r))));
        });
        s.post("/api/v1/consume_point_details", this::exchange);
        s.get("/api/v1/periodicals", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.array("periodicals")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                    JsonObject v = p.deepCopy();
                    v.remove("user_id");
                    out.add(v);
                }
            }
            return s.json(ReplacementServer.wrap("periodicals", out));
        });
        s.post("/api/v1/periodicals", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            if (!isVip(user)) return s.error(403, "not a member");
            for (JsonElement e : s.array("periodicals")) {
                if (e.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) return s.error(422, "已领取");
            }
            JsonObject p = new JsonObject();
            p.addProperty("user_id", user.get("id").getAsInt());
            p.addProperty("name", r.param("name"));
            p.addProperty("contact", r.param("contact"));
            p.addProperty("address", r.param("address"));
            p.addProperty("is_subscribe", true);
            s.array("periodicals").add(p);
            return s.message(201, "success");
        });
        s.post("/api/v1/discounts", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            for (JsonElement e : s.array("discount_codes")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("code").getAsString().equals(r.param("code"))) continue;
                if (c.has("used_by")) return s.error(422, "兑换码已被使用");
                c.addProperty("used_by", user.get("id").getAsInt());
                user.addProperty("discount", c.get("discount").getAsDouble());
                return s.message(201, "兑换成功，" + c.get("description").getAsString());
            }
            return s.error(404, "兑换码无效");
        });

        s.get("/api/v1/notifications", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            List<JsonObject> mine = notifications(user);
            JsonArray out = new JsonArray();
            for (JsonElement e : ReplacementServer.page(mine, r.intParam("page", 1), r.intParam("per", 20))) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.remove("user_id");
                out.add(v);
            }
            return s.json(out);
        });
        s.get("/api/v1/notifications/unread", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            boolean unread = false;
            for (JsonObject n : notifications(user)) unread |= !n.has("read") || !n.get("read").getAsBoolean();
            JsonObject out = new JsonObject();
            out.addProperty("success", unread);
            return s.json(out);
        });
        s.post("/api/v1/notifications/read_all", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            for (JsonObject n : notifications(user)) n.addProperty("read", true);
            return s.message(200, "success");
        });
        s.post("/api/v1/attachments", r -> {
            byte[] file = r.files.get("file");
            if (file == null) return s.error(422, "no file");
            JsonObject a = new JsonObject();
            a.addProperty("id", s.nextId("attachments"));
            a.addProperty("size", file.length);
            s.array("attachments").add(a);
            return s.json(201, a);
        });
        s.post("/api/v1/feedback", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("id", s.nextId("feedback"));
            for (String k : new String[]{"version", "phone_model", "content", "contact", "attachment_id"}) {
                if (r.param(k) != null) f.addProperty(k, r.param(k));
            }
            s.array("feedback").add(f);
            return s.message(201, "success");
        });
    }

    // ---- members

    static boolean isVip(JsonObject user) {
        return user.has("member") && user.getAsJsonObject("member").get("valid_time").getAsString().compareTo(today()) >= 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private ReplacementServer.Response memberInfo(ReplacementServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return s.error(401, "unauthorized");
        JsonObject m = new JsonObject();
        JsonObject price = s.object("member_price").deepCopy();
        if (user.has("discount")) price.addProperty("discount_price", user.get("discount").getAsDouble());
        m.add("member_price", price);
        if (user.has("member")) {
            JsonObject member = user.getAsJsonObject("member");
            m.addProperty("id", member.get("id").getAsInt());
            m.addProperty("is_vip", isVip(user) ? "true" : "false");
            m.addProperty("valid_time", member.get("valid_time").getAsString());
            m.addProperty("created_at", member.get("created_at").getAsString());
            long days = (java.sql.Date.valueOf(member.get("valid_time").getAsString().substring(0, 10)).getTime()
                    - java.sql.Date.valueOf(today()).getTime()) / 86400000L;
            m.addProperty("member_day", Math.max(0, days));
        }
        // The rights on offer: members open them, others are led to the member card.
        m.add("member_ticket", s.array("member_tickets"));
        return s.json(ReplacementServer.wrap("member", m));
    }

    /** Marks an order paid: a talk becomes the user's, a membership starts or runs a year longer. */
    void pay(JsonObject order) {
        order.addProperty("paid", true);
        if (!"member".equals(order.get("kind").getAsString())) return;
        JsonObject user = ReplacementServer.byId(s.array("users"), order.get("user_id").getAsInt());
        JsonObject member = user.has("member") ? user.getAsJsonObject("member") : new JsonObject();
        String from = isVip(user) ? member.get("valid_time").getAsString().substring(0, 10) : today();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(java.sql.Date.valueOf(from));
        c.add(java.util.Calendar.YEAR, 1);
        if (!member.has("id")) {
            member.addProperty("id", user.get("id").getAsInt());
            member.addProperty("created_at", ReplacementServer.now());
        }
        member.addProperty("valid_time", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        user.add("member", member);
    }

    // ---- points

    private JsonObject points(JsonObject user) {
        JsonObject p = user.has("points") ? user.getAsJsonObject("points") : new JsonObject();
        user.add("points", p);
        JsonObject v = new JsonObject();
        v.addProperty("id", user.get("id").getAsInt());
        v.addProperty("score", p.has("score") ? p.get("score").getAsInt() : 0);
        v.addProperty("checkin", today().equals(p.has("checkin_day") ? p.get("checkin_day").getAsString() : ""));
        v.addProperty("checkin_count", p.has("checkin_count") ? p.get("checkin_count").getAsInt() : 0);
        // read and listen are counts (累计阅读N次 / 累计收听N期): the posts read and the talks heard, once a day each.
        int read = 0, listen = 0;
        for (JsonElement e : p.has("done") ? p.getAsJsonArray("done") : new JsonArray()) {
            if (e.getAsString().startsWith("read_post:")) read++;
            else if (e.getAsString().startsWith("listen_if_talk:")) listen++;
        }
        v.addProperty("read", read);
        v.addProperty("listen", listen);
        for (String task : new String[]{"review_app", "complete_profile"}) {
            v.addProperty(task, p.has(task) && p.get(task).getAsBoolean());
        }
        return v;
    }

    private ReplacementServer.Response completeTask(ReplacementServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return s.error(401, "unauthorized");
        String task = r.param("task_type");
        int score = 0;
        for (String[] t : TASKS) if (t[0].equals(task)) score = Integer.parseInt(t[1]);
        if (score == 0) return s.error(422, "unknown task");
        JsonObject p = user.has("points") ? user.getAsJsonObject("points") : new JsonObject();
        user.add("points", p);
        if (task.equals("checkin")) {
            if (today().equals(p.has("checkin_day") ? p.get("checkin_day").getAsString() : "")) return s.error(422, "今日已签到");
            p.addProperty("checkin_day", today());
            p.addProperty("checkin_count", (p.has("checkin_count") ? p.get("checkin_count").getAsInt() : 0) + 1);
        } else if (task.equals("read_post") || task.equals("listen_if_talk")) {
            String key = task + ":" + (task.equals("read_post") ? r.param("post_id") : r.param("if_talk_id")) + ":" + today();
            JsonArray done = p.has("done") ? p.getAsJsonArray("done") : new JsonArray();
            for (JsonElement e : done) if (e.getAsString().equals(key)) return s.message(200, "");
            done.add(key);
            p.add("done", done);
        } else {
            if (p.has(task) && p.get(task).getAsBoolean()) return s.message(200, "");
            p.addProperty(task, true);
        }
        p.addProperty("score", (p.has("score") ? p.get("score").getAsInt() : 0) + score);
        JsonObject record = new JsonObject();
        record.addProperty("user_id", user.get("id").getAsInt());
        record.addProperty("kind", "reward");
        record.addProperty("created_at", ReplacementServer.now());
        record.addProperty("task_type", task);
        record.addProperty("score", score);
        s.array("point_records").add(record);
        return s.message(201, "积分+" + score);
    }

    private ReplacementServer.Response details(ReplacementServer.Request r, String key, String kind) {
        JsonObject user = s.user(r);
        if (user == null) return s.error(401, "unauthorized");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("point_records")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == user.get("id").getAsInt() && kind.equals(o.get("kind").getAsString())) {
                JsonObject v = o.deepCopy();
                v.remove("user_id");
                v.remove("kind");
                list.add(0, v);
            }
        }
        return s.json(ReplacementServer.wrap(key, ReplacementServer.page(list, r.intParam("page", 1), 20)));
    }

    // ---- shop

    private JsonObject product(JsonObject p, JsonObject user) {
        JsonObject v = p.deepCopy();
        int score = user == null ? 0 : points(user).get("score").getAsInt();
        v.addProperty("is_exchange", score >= p.get("price").getAsInt());
        JsonArray mine = new JsonArray();
        for (JsonElement e : s.array("point_records")) {
            JsonObject o = e.getAsJsonObject();
            if (user != null && o.get("user_id").getAsInt() == user.get("id").getAsInt() && o.has("product_id")
                    && o.get("product_id").getAsInt() == p.get("id").getAsInt()) {
                JsonObject d = new JsonObject();
                d.add("name", o.get("name"));
                d.add("contact", o.get("contact"));
                d.add("address", o.get("address"));
                mine.add(d);
            }
        }
        v.addProperty("is_own", mine.size() > 0);
        v.add("consume_point_detail", mine);
        return v;
    }

    private ReplacementServer.Response exchange(ReplacementServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return s.error(401, "unauthorized");
        JsonObject p = ReplacementServer.byId(s.array("products"), r.intParam("product_id", 0));
        if (p == null) return s.error(404, "not found");
        if (p.get("inventory").getAsInt() <= 0) return s.error(422, "已兑完");
        JsonObject points = user.getAsJsonObject("points");
        int score = points == null || !points.has("score") ? 0 : points.get("score").getAsInt();
        int price = p.get("price").getAsInt();
        if (score < price) return s.error(422, "积分不足");
        points.addProperty("score", score - price);
        p.addProperty("inventory", p.get("inventory").getAsInt() - 1);
        JsonObject record = new JsonObject();
        record.addProperty("user_id", user.get("id").getAsInt());
        record.addProperty("kind", "consume");
        record.addProperty("created_at", ReplacementServer.now());
        record.addProperty("product_id", p.get("id").getAsInt());
        record.addProperty("product_name", p.get("name").getAsString());
        record.addProperty("product_score", price);
        record.addProperty("name", r.param("name"));
        record.addProperty("contact", r.param("contact"));
        record.addProperty("address", r.param("address"));
        s.array("point_records").add(record);
        return s.message(201, "兑换成功");
    }

    private List<JsonObject> notifications(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("user_id").getAsInt() == user.get("id").getAsInt()) out.add(0, n);
        }
        return out;
    }
}
