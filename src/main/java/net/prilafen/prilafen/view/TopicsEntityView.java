/*
 * Repeats TopicView's showTopic signature and adds a refresh state callback, without inheriting.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.TopicsEntity;

public interface TopicsEntityView {

    void showTopic(TopicsEntity topicsEntity, boolean isRefresh);

    void showRefresh(boolean isRefresh);
}
