/*
 * Callbacks to show a PostsEntity list, one Post, post content as a string, collected posts, and a
 * refresh state.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostsEntity;

public interface PostView {

    void showPosts(List<PostsEntity> postsEntities, boolean isRefresh);

    void showPost(Post post, boolean isRefresh);

    void showPostContent(String content, boolean isRefresh);

    void showRefresh(boolean isRefresh);

    /**
     * Collected posts arrive as a single string, not as a list of entities.
     */
    void showCollectedPosts(String content, boolean isRefresh);

}
