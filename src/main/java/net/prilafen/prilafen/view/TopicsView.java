/*
 * Callbacks for loading and refresh states, and for PostsEntity lists and TopicList beans, each in
 * a first and a more variant.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.TopicList;

public interface TopicsView {

    void showLoading();

    void showPosts(List<PostsEntity> postsEntities, boolean isRefresh);

    void showTopics(TopicList topics, boolean isRefresh);

    void showRefresh(boolean isRefresh);

    void hideLoading();

    /**
     * Both more variants still take a flag named isRefresh, not isLoadMore.
     */
    void showMorePosts(List<PostsEntity> postsEntities, boolean isRefresh);

    void showMoreTopics(TopicList topics, boolean isRefresh);
}
