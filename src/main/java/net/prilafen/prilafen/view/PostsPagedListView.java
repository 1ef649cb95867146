/*
 * Callbacks to show PostsEntity items with a trailing page number, show toast text, and set a
 * refresh state.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;

public interface PostsPagedListView {

    void showPosts(List<PostsEntity> postsEntities, int page, boolean isRefresh);

    void showToast(String s);

    void showRefresh(boolean isRefresh);
}
