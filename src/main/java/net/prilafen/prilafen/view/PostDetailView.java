/*
 * Callbacks to show and hide post loading, show a PostsEntity list as comments, and show a Post
 * flagged by isRefresh.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostsEntity;

public interface PostDetailView {

    void showPostLoading();

    void hidePostLoading();

    void showComments(List<PostsEntity> comments);

    void showPost(Post post, boolean isRefresh);
}
