/*
 * Callbacks to show an int count, a titled exchange message, and an IntegrateBean.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.IntegrateBean;

public interface IntegrateView {

    void showIntegrateCount(int count);

    void showExchangeMessage(String title, String message);

    void showIntegrate(IntegrateBean bean);
}
