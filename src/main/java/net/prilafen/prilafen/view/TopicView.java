/*
 * One callback showing a TopicsEntity flagged by isRefresh.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.TopicsEntity;

public interface TopicView {

    void showTopic(TopicsEntity topicsEntity, boolean isRefresh);
}
