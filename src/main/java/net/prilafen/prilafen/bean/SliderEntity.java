/*
 * Holds a list of PostsEntity items in posts, which is null until set; the getter returns the same
 * list reference it was given.
 */
package net.prilafen.prilafen.bean;

import java.util.List;

public class SliderEntity {

    private List<PostsEntity> posts;

    public void setPosts(List<PostsEntity> posts) {
        this.posts = posts;
    }

    public List<PostsEntity> getPosts() {
        return posts;
    }
}
