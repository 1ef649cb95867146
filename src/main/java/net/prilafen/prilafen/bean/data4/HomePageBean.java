/*
 * Wraps one PostsEntity under post, which stays null until setPost is called.
 */
package net.prilafen.prilafen.bean.data4;

import net.prilafen.prilafen.bean.PostsEntity;

public class HomePageBean {

    private PostsEntity post;

    public PostsEntity getPost() {
        return post;
    }

    public void setPost(PostsEntity post) {
        this.post = post;
    }
}
