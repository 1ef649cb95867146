/*
 * Part of the replacement server (see ReplacementServer): posts and their lists (columns, tags,
 * search, favorites, authors, related, hot, morning digest), likes, comments, topics, news and
 * click reports.
 */
package net.prilafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class PostRoutes {
    private final ReplacementServer s;

    PostRoutes(ReplacementServer s) {
        this.s = s;
    }

    void register() {
        s.get("/api/v1/posts", r -> {
            String q = r.param("query") == null ? "" : r.param("query");
            return list(r, p -> text(p, "title").contains(q) || text(p, "abstract").contains(q)
                    || text(p, "content").contains(q) || p.has("tags") && p.get("tags").toString().contains(q));
        });
        s.get("/api/v1/posts/hot_in_week", r -> {
            List<JsonObject> all = all();
            all.sort((a, b) -> Integer.compare(b.get("views").getAsInt(), a.get("views").getAsInt()));
            return s.json(postList(all.subList(0, Math.min(5, all.size())), s.user(r), all.size()));
        });
        s.get("/api/v1/posts/zaozhidao", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : s.array("morning_posts")) items.add(e.getAsJsonObject());
            return s.json(postList(ReplacementServer.page(items, r.intParam("page", 1), 10), s.user(r), items.size()));
        });
        s.get("/api/v1/posts/favorite_posts", r -> {
            JsonObject user = s.user(r);
            if (user == null) return s.error(401, "unauthorized");
            int id = user.get("id").getAsInt();
            return list(r, p -> likers(p).contains(id));
        });
        s.get("/api/v1/posts/by-tag/{tag}", r -> list(r, p -> p.has("tags") && contains(p.getAsJsonArray("tags"), r.param("tag"))));
        s.get("/api/v1/posts/author/{id}", r -> list(r, p -> {
            for (JsonElement a : p.getAsJsonArray("authors")) {
                if (a.getAsJsonObject().get("id").getAsString().equals(r.param("id"))) return true;
            }
            return false;
        }));
        s.get("/api/v1/columns/geeks_choice", r -> list(r, p -> p.has("geeks_choice") && p.get("geeks_choice").getAsBoolean()));
        s.get("/api/v1/admin/columns/{id}", r -> {
            int column = r.intParam("id", 0);
            List<JsonObject> items = filter(p -> p.has("column") && p.getAsJsonObject("column").get("id").getAsInt() == column);
            JsonObject c = new JsonObject();
            c.addProperty("id", column);
            c.addProperty("title", items.isEmpty() ? "" : items.get(0).getAsJsonObject("column").get("title").getAsString());
            c.add("posts", postList(ReplacementServer.page(items, r.intParam("page", 1), r.intParam("per", 20)), s.user(r), items.size()).get("posts"));
            return s.json(ReplacementServer.wrap("column", c));
        });
        s.get("/api/v1/posts/{id}", r -> {
            JsonObject p = find(r.intParam("id", 0));
            if (p == null) return s.error(404, "not found");
            return s.json(ReplacementServer.wrap("post", view(p, s.user(r))));
        });
        s.get("/api/v1/posts/{id}/related", r -> {
            JsonObject p = find(r.intParam("id", 0));
            if (p == null) return s.error(404, "not found");
            List<JsonObject> related = filter(o -> o != p && p.has("tags") && o.has("tags") && shareTag(p, o));
            return s.json(postList(related.subList(0, Math.min(3, related.size())), s.user(r), related.size()));
        });
        s.get("/api/v1/posts/{id}/click", r -> click(find(r.intParam("id", 0))));
        s.get("/api/v1/daily_recommendations/{id}/click", r -> {
            JsonObject clicks = s.object("recommendation_clicks");
            String id = r.param("id");
            clicks.addProperty(id, clicks.has(id) ? clicks.get(id).getAsInt() + 1 : 1);
            return s.message(200, "success");
        });
        s.post("/api/v1/posts/{id}/like", r -> like(r, true));
        s.post("/api/v1/posts/{id}/unlike", r -> like(r, false));

        s.get("/api/v1/posts/{id}/comments", this::comments);
        s.post("/api/v1/posts/{id}/comments", this::postComment);
        s.post("/api/v1/posts/{post_id}/comments/{id}/like", r -> likeComment(r, true));
        s.post("/api/v1/posts/{post_id}/comments/{id}/unlike", r -> likeComment(r, false));
        s.get("/api/v1/comments/{id}", r -> {
            JsonObject c = ReplacementServer.byId(s.array("comments"), r.intParam("id", 0));
            if (c == null) return s.error(404, "no message");
            return s.json(ReplacementServer.wrap("comment", comment(c, s.user(r))));
        });

        s.get("/api/v1/topics", r -> {
            List<JsonObject> topics = new ArrayList<>();
            for (JsonElement e : s.array("topics")) topics.add(topic(e.getAsJsonObject(), 0, 0));
            return s.json(ReplacementServer.wrap("topics", ReplacementServer.page(topics, r.intParam("page", 1), r.intParam("per", 10))));
        });
        s.get("/api/v1/topics/{id}", r -> {
            JsonObject t = ReplacementServer.byId(s.array("topics"), r.intParam("id", 0));
            if (t == null) return s.error(404, "not found");
            return s.json(ReplacementServer.wrap("topic", topic(t, r.intParam("page", 1), r.intParam("per", 10))));
        });
        s.get("/api/v1/ads/topic_ad", r -> {
            JsonArray ads = new JsonArray();
            for (JsonElement e : s.array("topic_ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("topic_id").getAsString().equals(r.param("topic_id"))) ads.add(ad);
            }
            return s.json(ReplacementServer.wrap("ads", ads));
        });
        s.get("/api/v1/news", r -> {
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement e : s.array("news")) news.add(e.getAsJsonObject());
            return s.json(ReplacementServer.wrap("news", ReplacementServer.page(news, r.intParam("page", 1), r.intParam("per", 20))));
        });
        s.get("/api/v1/news/{id}", r -> {
            JsonObject n = ReplacementServer.byId(s.array("news"), r.intParam("id", 0));
            if (n == null) return s.error(404, "not found");
            return s.json(ReplacementServer.wrap("new", n));
        });
    }

    // ---- posts

    private List<JsonObject> all() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("posts")) list.add(e.getAsJsonObject());
        list.sort((a, b) -> Integer.compare(b.get("published_timestamp").getAsInt(), a.get("published_timestamp").getAsInt()));
        return list;
    }

    private List<JsonObject> filter(Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : all()) if (keep.test(p)) out.add(p);
        return out;
    }

    JsonObject find(int id) {
        JsonObject p = ReplacementServer.byId(s.array("posts"), id);
        return p != null ? p : ReplacementServer.byId(s.array("morning_posts"), id);
    }

    private ReplacementServer.Response list(ReplacementServer.Request r, Predicate<JsonObject> keep) {
        List<JsonObject> items = filter(keep);
        return s.json(postList(ReplacementServer.page(items, r.intParam("page", 1), r.intParam("per", 20)), s.user(r), items.size()));
    }

    private JsonObject postList(Iterable<?> items, JsonObject user, int total) {
        JsonArray posts = new JsonArray();
        for (Object o : items) posts.add(view((JsonObject) o, user));
        JsonObject meta = new JsonObject();
        meta.addProperty("total_count", total);
        JsonObject out = ReplacementServer.wrap("posts", posts);
        out.add("meta", meta);
        return out;
    }

    /** A post as the given user sees it: liked, counts; internal fields left out. */
    JsonObject view(JsonObject post, JsonObject user) {
        JsonObject v = post.deepCopy();
        List<Integer> likers = likers(post);
        v.remove("likers");
        v.remove("offline");
        v.remove("geeks_choice");
        v.addProperty("liked", user != null && likers.contains(user.get("id").getAsInt()));
        v.addProperty("like_count", (post.has("like_count") ? post.get("like_count").getAsInt() : 0));
        int comments = 0;
        for (JsonElement c : s.array("comments")) {
            if (c.getAsJsonObject().get("post_id").getAsInt() == post.get("id").getAsInt()) comments++;
        }
        v.addProperty("comments_count", comments);
        return v;
    }

    private ReplacementServer.Response like(ReplacementServer.Request r, boolean like) {
        JsonObject user = s.user(r);
        if (user == null) return s.error(401, "unauthorized");
        JsonObject p = find(r.intParam("id", 0));
        if (p == null) return s.error(404, "not found");
        int id = user.get("id").getAsInt();
        List<Integer> likers = likers(p);
        if (like != likers.contains(id)) {
            JsonArray a = new JsonArray();
            for (int i : likers) if (i != id) a.add(i);
            if (like) a.add(id);
            p.add("likers", a);
            p.addProperty("like_count", Math.max(0, p.get("like_count").getAsInt() + (like ? 1 : -1)));
        }
        return s.message(200, "success");
    }

    private ReplacementServer.Response click(JsonObject p) {
        if (p == null) return s.error(404, "not found");
        p.addProperty("views", p.has("views") ? p.get("views").getAsInt() + 1 : 1);
        return s.message(200, "success");
    }

    private static List<Integer> likers(JsonObject o) {
        List<Integer> out = new ArrayList<>();
        if (o.has("likers")) for (JsonElement e : o.getAsJsonArray("likers")) out.add(e.getAsInt());
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static boolean shareTag(JsonObject a, JsonObject b) {
        for (JsonElement t : a.getAsJsonArray("tags")) if (contains(b.getAsJsonArray("tags"), t.getAsString())) return true;
        return false;
    }

    // ---- comments

    private ReplacementServer.Response comments(ReplacementServer.Request r) {
        JsonObject p = find(r.intParam("id", 0));
        if (p == null) return s.error(404, "not found");
        // An offline post answers 200 with "no message": the app reads that from a successful reply.
        if (p.has("offline") && p.get("offline").getAsBoolean()) return s.error(200, "no message");
        JsonObject user = s.user(r);
        List<JsonObject> top = new ArrayList<>();
        for (JsonElement e : s.array("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("post_id").getAsInt() == p.get("id").getAsInt() && !c.has("parent_id")) top.add(c);
        }
        top.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonElement c : ReplacementServer.page(top, r.intParam("page", 1), r.intParam("per", 30))) {
            out.add(comment(c.getAsJsonObject(), user));
        }
        return s.json(ReplacementServer.wrap("comments", out));
    }

    private JsonObject comment(JsonObject c, JsonObject user) {
        JsonObject v = new JsonObject();
        v.addProperty("id", c.get("id").getAsInt());
        v.addProperty("content", c.get("content").getAsString());
        v.addProperty("created_at", c.get("created_at").getAsString());
        List<Integer> likers = likers(c);
        v.addProperty("like_count", likers.size());
        v.addProperty("liked", user != null && likers.contains(user.get("id").getAsInt()));
        v.add("commenter_info", commenter(c));
        JsonArray children = new JsonArray();
        for (JsonElement e : s.array("comments")) {
            JsonObject child = e.getAsJsonObject();
            if (child.has("parent_id") && child.get("parent_id").getAsInt() == c.get("id").getAsInt()) {
                JsonObject cv = new JsonObject();
                cv.addProperty("id", child.get("id").getAsInt());
                cv.addProperty("parent_id", c.get("id").getAsInt());
                cv.addProperty("content", child.get("content").getAsString());
                cv.addProperty("created_at", child.get("created_at").getAsString());
                cv.add("commenter_info", commenter(child));
                children.add(cv);
            }
        }
        v.add("childrens", children);
        return v;
    }

    private JsonArray commenter(JsonObject c) {
        JsonObject u = ReplacementServer.byId(s.array("users"), c.get("user_id").getAsInt());
        JsonObject info = new JsonObject();
        info.addProperty("nickname", u == null ? "" : u.get("nickname").getAsString());
        info.addProperty("avatar_url", u == null || !u.has("avatar_url") ? "" : u.get("avatar_url").getAsString());
        JsonArray a = new JsonArray();
        a.add(info);
        return a;
    }

    private ReplacementServer.Response postComment(ReplacementServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return s.error(401, "unauthorized");
        if (user.has("banned") && user.get("banned").getAsBoolean()) return s.error(403, "banned");
        JsonObject p = find(r.intParam("id", 0));
        if (p == null) return s.error(404, "not found");
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) return s.error(422, "content empty");
        JsonObject c = new JsonObject();
        c.addProperty("id", s.nextId("comments"));
        c.addProperty("post_id", p.get("id").getAsInt());
        c.addProperty("user_id", user.get("id").getAsInt());
        c.addProperty("content", content);
        c.addProperty("created_at", ReplacementServer.now());
        String parent = r.param("parent_id");
        if (parent != null && !parent.isEmpty()) {
            JsonObject pc = ReplacementServer.byId(s.array("comments"), Integer.parseInt(parent));
            if (pc == null) return s.error(404, "no parent");
            c.addProperty("parent_id", pc.has("parent_id") ? pc.get("parent_id").getAsInt() : pc.get("id").getAsInt());
        }
        s.array("comments").add(c);
        JsonObject out = new JsonObject();
        out.addProperty("id", c.get("id").getAsInt());
        return s.json(201, out);
    }

    private ReplacementServer.Response likeComment(ReplacementServer.Request r, boolean like) {
        JsonObject user = s.user(r);
        if (user == null) return s.error(401, "unauthorized");
        JsonObject c = ReplacementServer.byId(s.array("comments"), r.intParam("id", 0));
        if (c == null) return s.error(404, "not found");
        int id = user.get("id").getAsInt();
        JsonArray a = new JsonArray();
        for (int i : likers(c)) if (i != id) a.add(i);
        if (like) a.add(id);
        c.add("likers", a);
        return s.message(200, "success");
    }

    // ---- topics

    private JsonObject topic(JsonObject t, int page, int per) {
        JsonObject v = t.deepCopy();
        v.remove("post_ids");
        List<JsonObject> posts = new ArrayList<>();
        if (t.has("post_ids")) {
            for (JsonElement id : t.getAsJsonArray("post_ids")) {
                JsonObject p = find(id.getAsInt());
                if (p != null) posts.add(p);
            }
        }
        v.addProperty("post_count", posts.size());
        if (page > 0) v.add("posts", postList(ReplacementServer.page(posts, page, per), null, posts.size()).get("posts"));
        return v;
    }
}
