/*
 * Callbacks to show and hide a pay loading state, show an IntegratePayBean result flagged by
 * isRefresh, and report a pay error.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.IntegratePayBean;

public interface IntegratePayView {

    void showPayLoading();

    void hidePayLoading();

    void showPayResult(IntegratePayBean bean, boolean isRefresh);

    void showPayError();

}
