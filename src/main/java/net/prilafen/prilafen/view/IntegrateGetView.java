/*
 * Callbacks to show and hide a loading state, show an IntegrateGetBean flagged by isRefresh, and
 * report a pay error.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.IntegrateGetBean;

public interface IntegrateGetView {

    void showGetLoading();

    void hideGetLoading();

    void showIntegrateGet(IntegrateGetBean bean, boolean isRefresh);

    void showPayError();
}
