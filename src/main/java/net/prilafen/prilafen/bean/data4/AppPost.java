package net.prilafen.prilafen.bean.data4;

import net.prilafen.prilafen.bean.AdEntity;

/**
 * An ad in the home feed.
 */
public class AppPost {

    private AdEntity ad;

    public AdEntity getAd() {
        return ad;
    }
}
