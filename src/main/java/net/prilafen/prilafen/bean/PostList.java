/*
 * Holds one page of posts and, under meta, the total count the server reports for the whole list.
 */
package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * A page of posts and the total count.
 */
public class PostList {

    private List<PostsEntity> posts;
    private MetaBean meta;

    public List<PostsEntity> getPosts() {
        return posts;
    }

    public MetaBean getMeta() {
        return meta;
    }

    /**
     * Maps the nested meta object; total_count is 0 when the key is missing.
     */
    public static class MetaBean {

        private int total_count;

        public int getTotal_count() {
            return total_count;
        }
    }
}
