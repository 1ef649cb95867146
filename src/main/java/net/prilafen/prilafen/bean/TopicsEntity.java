/*
 * Holds a topic's title, description, post count and banner URL, plus its posts when the topic
 * itself is loaded; the list is null otherwise.
 */
package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * 专题, with its posts when the topic itself is loaded.
 */
public class TopicsEntity {

    private String title;
    private String description;
    private int post_count;
    private String app_banner_url;
    private List<PostsEntity> posts;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPost_count() {
        return post_count;
    }

    public String getApp_banner_url() {
        return app_banner_url;
    }

    public List<PostsEntity> getPosts() {
        return posts;
    }
}
