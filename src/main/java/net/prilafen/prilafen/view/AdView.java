/*
 * Callbacks to show a loading state and a single AdEntity.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.AdEntity;

public interface AdView {
    
    void showLoading();

    void showAd(AdEntity ad);
}
