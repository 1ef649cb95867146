/*
 * Callbacks to show a numbered page of PostsEntity items and to hide an empty state.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;

public interface PostsPagedView {

    void showPosts(int page, List<PostsEntity> postsEntities, boolean isRefresh);

    void hideEmpty();
}
