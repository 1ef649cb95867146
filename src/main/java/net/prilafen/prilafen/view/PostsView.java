/*
 * Callbacks for author posts: a numbered page of PostsEntity items, or a failure flagged by
 * isRefresh.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;

public interface PostsView {

    void showAuthorPosts(int page, List<PostsEntity> postsEntities, boolean isRefresh);

    void showAuthorPostsFailed(boolean isRefresh);

}
