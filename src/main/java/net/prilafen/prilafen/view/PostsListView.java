package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;

/**
 * PostsEntity list and the showColumnPostsFailed callback; no page number is passed.
 */
public interface PostsListView {

    void showColumnPosts(List<PostsEntity> postsEntities, boolean isRefresh);

    void showColumnPostsFailed(boolean isRefresh);
}
