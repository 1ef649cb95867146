/*
 * Same two callbacks as RightsDetailView, declared separately rather than inherited.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.RightsBean;

public interface RightsView {

    void showLoading();

    void showRights(RightsBean rightsBean);

}
