/*
 * Callbacks to hide refresh, show loading, and show PostsEntity lists flagged by isRefresh.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;

public interface PostsEntityView {

    void hideRefresh();

    void showLoading();

    void showPosts(List<PostsEntity> postsEntities, boolean isRefresh);
}
