/*
 * Wraps the topics array of a reply as a list of TopicsEntity.
 */
package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * A page of topics.
 */
public class TopicList {

    private List<TopicsEntity> topics;

    public List<TopicsEntity> getTopics() {
        return topics;
    }
}
