package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;

/**
 * PostsEntity list and the showRefresh3 indicator; no page number is passed.
 */
public interface PostsListView {

    void showPosts2(List<PostsEntity> postsEntities, boolean isRefresh);

    void showRefresh3(boolean isRefresh);
}
