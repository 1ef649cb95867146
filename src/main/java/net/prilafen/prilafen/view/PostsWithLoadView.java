/*
 * Callbacks to hide load-more, show loading, and show PostsEntity lists flagged by isRefresh.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;

public interface PostsWithLoadView {

    void hideLoadMore();

    void showLoading();

    void showPosts(List<PostsEntity> posts,boolean isRefresh);

}
