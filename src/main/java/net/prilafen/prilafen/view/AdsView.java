/*
 * Callbacks to show an Ads bean and a boolean toggle state passed as health.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.Ads;

public interface AdsView {
    
    void showAds(Ads ads);

    void showToggle(boolean health);

}
