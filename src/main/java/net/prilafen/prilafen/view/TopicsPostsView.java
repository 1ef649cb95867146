/*
 * Callbacks to show a TopicsEntity list and a PostsEntity list, each flagged by isRefresh, plus a
 * refresh state.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.TopicsEntity;

public interface TopicsPostsView {

    void showTopics(List<TopicsEntity> topicsEntities, boolean isRefresh);

    void showRefresh(boolean isRefresh);

    void showPosts(List<PostsEntity> postsEntities, boolean isRefresh);
}
