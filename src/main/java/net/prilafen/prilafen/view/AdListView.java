/*
 * Callbacks to show a loading state, a list of AdEntity items, and an ad URL paired with a name.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.AdEntity;

public interface AdListView {

    void showLoading();

    void showAds(List<AdEntity> adEntityList);

    void showAdUrl(String adUrl, String name);

}
