/*
 * Callbacks to show a loading state and one RightsBean.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.RightsBean;

public interface RightsDetailView {

    void showLoading();

    void showRights(RightsBean rightsBean);
}
