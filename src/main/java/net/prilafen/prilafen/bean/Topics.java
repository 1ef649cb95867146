/*
 * Wraps one TopicsEntity in the topic field, which is null until setTopic assigns it.
 */
package net.prilafen.prilafen.bean;

public class Topics {


    private TopicsEntity topic;



    public TopicsEntity getTopic() {
        return topic;
    }

    public void setTopic(TopicsEntity topic) {
        this.topic = topic;
    }




}
