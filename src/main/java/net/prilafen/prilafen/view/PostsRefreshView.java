/*
 * Callbacks to show PostsEntity lists flagged by isRefresh and to set a refresh state.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;

public interface PostsRefreshView {

    void showPosts(List<PostsEntity> postsEntities, boolean isRefresh);

    void showRefresh(boolean isRefresh);


}
