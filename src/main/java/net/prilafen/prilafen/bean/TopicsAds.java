package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * The ads of a topic.
 */
public class TopicsAds {

    private List<AdEntity> ads;

    public List<AdEntity> getAds() {
        return ads;
    }
}
