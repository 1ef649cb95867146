/*
 * Callbacks to show and hide page loading and to show PostsEntity items with the page number
 * passed first.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;

public interface PostsPageView {
    
    void showPageLoading();

    void hidePageLoading();

    void showPosts(int page, List<PostsEntity> postsEntities, boolean isRefresh);
}
