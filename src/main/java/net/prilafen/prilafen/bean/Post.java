/*
 * Wraps one PostsEntity in the post field, which is null until setPost assigns it.
 */
package net.prilafen.prilafen.bean;

public class Post {

    private PostsEntity post;

    public void setPost(PostsEntity posts) {
        this.post = posts;
    }

    public PostsEntity getPost() {
        return post;
    }
}
