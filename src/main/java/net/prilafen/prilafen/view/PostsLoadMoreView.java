/*
 * Callbacks for load-more and refresh states and for a numbered page of PostsEntity items.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;

public interface PostsLoadMoreView {

    void showLoadMore();

    void hideLoadMore();

    void showPosts(List<PostsEntity> postsEntities, int page, boolean isRefresh);

    void showRefresh(boolean isRefresh);

}
