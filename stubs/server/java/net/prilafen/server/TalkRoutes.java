/*
 * Part of the replacement server (see ReplacementServer): IF talks (lists, detail with is_own per
 * user, related, messages, listen and click counts, my talks), the audio files, and the orders
 * behind buying a talk or a membership. Payment is not taken here: an order stays unpaid until
 * payOrder is called, which only a test does. A member's "0 yuan" claim of a talk is an order
 * that needs no payment.
 */
package net.prilafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves talks from the if_talks array and tracks ownership through the orders array. order()
 * appends unpaid orders, and view() marks a talk is_own only when that user has a paid order for
 * its audio, so the detail, list, related and my_talks views agree once an order is paid.
 */
class TalkRoutes {
    private final ReplacementServer s;

    TalkRoutes(ReplacementServer s) {
        this.s = s;
    }

    void register() {
        s.get("/api/v1/if_talks/", r -> talks(r, false));
        s.get("/api/v1/if_talks/free", r -> talks(r, true));
        s.get("/api/v1/if_talks/{id}", r -> {
            JsonObject t = ReplacementServer.byId(s.array("if_talks"), r.intParam("id", 0));
            if (t == null) return s.error(404, "not found");
            return s.json(ReplacementServer.wrap("if_talk", view(t, s.user(r))));
        });
        s.get("/api/v1/if_talks/{id}/related", r -> {
            JsonArray out = new JsonArray();
            int id = r.intParam("id", 0);
            for (JsonElement e : s.array("if_talks")) {
                if (e.getAsJsonObject().get("id").getAsInt() != id && out.size() < 3) out.add(view(e.getAsJsonObject(), s.user(r)));
            }
            return s.json(ReplacementServer.wrap("if_talks", out));
        });
        s.get("/api/v1/if_talks/{id}/click", r -> count(r, "click_count"));
        s.patch("/api/v1/if_talks/{id}/listen", r -> count(r, "listen_count"));
        s.get("/api/v1/if_talks/{id}/messages", r -> {
            int id = r.intParam("id", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.array("talk_messages")) {
                if (e.getAsJsonObject().get("talk_id").getAsInt() == id) list.add(0, e.getAsJsonObject());
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : ReplacementServer.page(list, r.intParam("page", 1), 10)) out.add(message(e.getAsJsonObject()));
            return s.json(ReplacementServer.wrap("messages", out));
        });
        s.post("/api/v1/if_talks/{id}/messages", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            if (ReplacementServer.byId(s.array("if_talks"), r.intParam("id", 0)) == null) return s.error(404, "not found");
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) return s.error(422, "content empty");
            JsonObject m = new JsonObject();
            m.addProperty("id", s.nextId("talk_messages"));
            m.addProperty("talk_id", r.intParam("id", 0));
            m.addProperty("user_id", user.get("id").getAsInt());
            m.addProperty("content", content);
            s.array("talk_messages").add(m);
            return s.json(201, message(m));
        });
        s.get("/api/v1/my_talks/", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            List<JsonObject> owned = new ArrayList<>();
            for (JsonElement e : s.array("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("user_id").getAsInt() == user.get("id").getAsInt() && "audio".equals(o.get("kind").getAsString())
                        && o.get("paid").getAsBoolean()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", o.get("id").getAsInt());
                    item.addProperty("created_at", o.get("created_at").getAsString());
                    item.add("if_talk", view(talkOfAudio(o.get("audio_id").getAsInt()), user));
                    owned.add(0, item);
                }
            }
            JsonObject out = ReplacementServer.wrap("user_audios", ReplacementServer.page(owned, r.intParam("page", 1), 10));
            JsonObject meta = new JsonObject();
            meta.addProperty("total_count", owned.size());
            out.add("meta", meta);
            return s.json(out);
        });
        // The name in the path is ignored: every request gets the same silent clip from wav(), not
        // a stored file of that name; the video route below likewise returns 64 zero bytes for any
        // name.
        s.get("/audio/{name}", r -> new ReplacementServer.Response(200, wav(), "audio/wav"));
        s.get("/videos/{name}", r -> new ReplacementServer.Response(200, new byte[64], "video/mp4"));

        s.post("/api/v1/orders/close_pending", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            for (JsonElement e : s.array("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("user_id").getAsInt() == user.get("id").getAsInt() && !o.get("paid").getAsBoolean()) {
                    o.addProperty("closed", true);
                }
            }
            return s.message(200, "success");
        });
        s.post("/api/v1/audios/{id}/orders", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            JsonObject talk = talkOfAudio(r.intParam("id", 0));
            if (talk == null) return s.error(404, "not found");
            boolean member = "member".equals(r.param("order_type"));
            if (member && !ShopRoutes.isVip(user)) return s.error(403, "not a member");
            JsonObject o = order(user, "audio", member ? 0 : talk.getAsJsonObject("audio").get("price").getAsDouble());
            o.addProperty("audio_id", r.intParam("id", 0));
            o.addProperty("paid", member);
            return s.json(201, idOf(o));
        });
        s.post("/api/v1/members", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            String type = r.param("buy_type");
            JsonObject price = s.object("member_price");
            String key = "discount".equals(type) ? "discount_price" : "renew".equals(type) ? "renewal_price"
                    : "overdue".equals(type) ? "overdue_price" : "price";
            JsonObject o = order(user, "member", price.has(key) ? price.get(key).getAsDouble() : 0);
            o.addProperty("buy_type", type);
            return s.json(201, idOf(o));
        });
        s.get("/api/v1/orders/{id}/pay_url", r -> {
            JsonObject user = s.user(r);
            JsonObject o = ReplacementServer.byId(s.array("orders"), r.intParam("id", 0));
            if (user == null || o == null || o.get("user_id").getAsInt() != user.get("id").getAsInt()) return s.error(404, "not found");
            String no = "PF" + o.get("id").getAsInt();
            String url;
            if ("wxpay_mobile".equals(r.param("choice"))) {
                JsonObject req = new JsonObject();
                req.addProperty("appid", "YOUR_WECHAT_APP_ID");
                req.addProperty("partnerid", "1900000109");
                req.addProperty("package", "Sign=WXPay");
                req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                req.addProperty("prepayid", "wx" + no);
                req.addProperty("noncestr", Integer.toHexString(no.hashCode()));
                req.addProperty("sign", Integer.toHexString((no + "sign").hashCode()));
                url = req.toString();
            } else {
                url = "out_trade_no=\"" + no + "\"&total_fee=\"" + o.get("amount").getAsDouble() + "\"&subject=\"" + o.get("kind").getAsString() + "\"";
            }
            JsonObject out = new JsonObject();
            out.addProperty("url", url);
            return s.json(out);
        });
    }

    private ReplacementServer.Response talks(ReplacementServer.Request r, boolean free) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("if_talks")) {
            JsonObject t = e.getAsJsonObject();
            if (!free || freeNow(t) || t.getAsJsonObject("audio").get("price").getAsDouble() == 0) list.add(t);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : ReplacementServer.page(list, r.intParam("page", 1), 10)) out.add(view(e.getAsJsonObject(), s.user(r)));
        return s.json(ReplacementServer.wrap("if_talks", out));
    }

    /** Free for a time: is_free "true" until its free_date (if it has one) has passed. */
    private static boolean freeNow(JsonObject t) {
        if (!"true".equals(t.get("is_free").getAsString())) return false;
        return !t.has("free_date") || java.time.OffsetDateTime.parse(t.get("free_date").getAsString()).toInstant().isAfter(java.time.Instant.now());
    }

    /** A talk as the given user sees it: is_own from the user's paid orders. */
    JsonObject view(JsonObject talk, JsonObject user) {
        JsonObject v = talk.deepCopy();
        v.remove("click_count");
        boolean own = false;
        if (user != null) {
            int audio = talk.getAsJsonObject("audio").get("id").getAsInt();
            for (JsonElement e : s.array("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("user_id").getAsInt() == user.get("id").getAsInt() && o.has("audio_id")
                        && o.get("audio_id").getAsInt() == audio && o.get("paid").getAsBoolean()) {
                    own = true;
                    v.addProperty("buy_at", o.get("created_at").getAsString());
                }
            }
        }
        v.addProperty("is_own", own);
        return v;
    }

    private JsonObject talkOfAudio(int audioId) {
        for (JsonElement e : s.array("if_talks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.getAsJsonObject("audio").get("id").getAsInt() == audioId) return t;
        }
        return null;
    }

    private ReplacementServer.Response count(ReplacementServer.Request r, String field) {
        JsonObject t = ReplacementServer.byId(s.array("if_talks"), r.intParam("id", 0));
        if (t == null) return s.error(404, "not found");
        t.addProperty(field, t.has(field) ? t.get(field).getAsInt() + 1 : 1);
        return s.message(200, "success");
    }

    private JsonObject message(JsonObject m) {
        JsonObject u = ReplacementServer.byId(s.array("users"), m.get("user_id").getAsInt());
        JsonObject info = new JsonObject();
        info.addProperty("nickname", u == null ? "" : u.get("nickname").getAsString());
        info.addProperty("avatar_url", u == null || !u.has("avatar_url") ? "" : u.get("avatar_url").getAsString());
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject v = new JsonObject();
        v.addProperty("content", m.get("content").getAsString());
        v.add("messager_info", infos);
        if (m.has("reply")) {
            JsonObject child = new JsonObject();
            child.addProperty("content", m.get("reply").getAsString());
            v.add("children", child);
        }
        return v;
    }

    private JsonObject order(JsonObject user, String kind, double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.nextId("orders"));
        o.addProperty("user_id", user.get("id").getAsInt());
        o.addProperty("kind", kind);
        o.addProperty("amount", amount);
        o.addProperty("paid", false);
        o.addProperty("created_at", ReplacementServer.now());
        s.array("orders").add(o);
        return o;
    }

    private static JsonObject idOf(JsonObject o) {
        JsonObject out = new JsonObject();
        out.addProperty("id", o.get("id").getAsInt());
        return out;
    }

    /** One second of silence, the audio of every talk and digest. */
    static byte[] wav() {
        int rate = 8000, n = rate;
        byte[] b = new byte[44 + n];
        String head = "RIFF....WAVEfmt ";
        for (int i = 0; i < head.length(); i++) b[i] = (byte) head.charAt(i);
        le(b, 4, 36 + n);
        le(b, 16, 16);
        b[20] = 1;
        b[22] = 1;
        le(b, 24, rate);
        le(b, 28, rate);
        b[32] = 1;
        b[34] = 8;
        b[36] = 'd';
        b[37] = 'a';
        b[38] = 't';
        b[39] = 'a';
        le(b, 40, n);
        for (int i = 44; i < b.length; i++) b[i] = (byte) 128;
        return b;
    }

    private static void le(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
