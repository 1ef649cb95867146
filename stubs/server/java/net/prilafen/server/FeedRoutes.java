/*
 * Part of the replacement server (see ReplacementServer): the home feed, ads, the A/B group, the
 * game switch, and the digest host's articles.
 */
package net.prilafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FeedRoutes {
    private final ReplacementServer s;

    FeedRoutes(ReplacementServer s) {
        this.s = s;
    }

    void register() {
        s.get("/api/v4/", this::home);
        s.get("/api/v1/ads", r -> s.json(s.object("ads")));
        s.get("/api/v1/relatives", r -> {
            String device = r.param("device_id");
            JsonObject o = new JsonObject();
            o.addProperty("type", device != null && (device.hashCode() & 1) == 1 ? "B" : "A");
            return s.json(o);
        });
        s.get("/api/v1/games/time", r -> s.message(200,
                s.object("settings").has("game") && s.object("settings").get("game").getAsBoolean() ? "true" : "false"));
        s.get("/v1/articles", r -> articles(null, 20));
        s.get("/api/v1/articles", r -> articles(r.param("last"), r.intParam("count", 20)));
    }

    /** Posts newest first. */
    List<JsonObject> posts() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("posts")) list.add(e.getAsJsonObject());
        list.sort((a, b) -> Integer.compare(b.get("published_timestamp").getAsInt(), a.get("published_timestamp").getAsInt()));
        return list;
    }

    /**
     * The digest host's pages, as the app reads them (it shows each answer reversed, and drops the
     * first article of a next page): without "last", the newest {@code count} articles, oldest
     * first; with "last" (updated_at, epoch seconds), the article of that time first, then the
     * {@code count - 1} articles before it, oldest first.
     */
    private ReplacementServer.Response articles(String last, int count) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("articles")) list.add(e.getAsJsonObject());
        list.sort((a, b) -> Long.compare(b.get("updated_at").getAsLong(), a.get("updated_at").getAsLong()));
        boolean next = last != null && !last.isEmpty();
        long before = next ? Long.parseLong(last) : Long.MAX_VALUE;
        JsonObject anchor = null;
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject a : list) {
            long time = a.get("updated_at").getAsLong();
            if (time > before) continue;
            if (next && time == before && anchor == null) {
                anchor = a;
            } else if (page.size() < (next ? count - 1 : count)) {
                page.add(a);
            }
        }
        Collections.reverse(page);
        JsonArray out = new JsonArray();
        if (anchor != null) out.add(anchor);
        for (JsonObject a : page) out.add(a);
        return s.json(ReplacementServer.wrap("data", out));
    }

    private ReplacementServer.Response home(ReplacementServer.Request r) {
        int page = r.intParam("page", 1);
        int per = s.object("settings").has("home_per") ? s.object("settings").get("home_per").getAsInt() : 10;
        JsonObject out = new JsonObject();
        out.add("banner", s.array("banners"));
        JsonArray morning = s.array("morning_posts");
        if (morning.size() > 0) out.add("early_post", ReplacementServer.wrap("post", morning.get(0)));
        JsonArray appPosts = new JsonArray();
        JsonObject ads = s.object("ads");
        if (ads.has("app_post")) appPosts = ads.getAsJsonArray("app_post");
        out.add("app_post", appPosts);
        JsonArray talks = new JsonArray();
        for (JsonElement t : s.array("if_talks")) {
            if (talks.size() == 3) break;
            talks.add(ReplacementServer.wrap("if_talk", t));
        }
        out.add("if_talks", talks);
        JsonArray items = new JsonArray();
        for (JsonElement p : ReplacementServer.page(posts(), page, per)) items.add(ReplacementServer.wrap("post", p));
        out.add("homepage_posts", items);
        return s.json(out);
    }
}
