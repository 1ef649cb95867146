/*
 * Callbacks to show a TopicsAds bean and a boolean toggle passed as health.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.TopicsAds;

public interface TopicsAdsView {

    void showTopicsAds(TopicsAds topicsAds);

    void showToggle(boolean health);
}
