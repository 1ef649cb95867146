/*
 * Callbacks to show a loading state and a MorningListBean flagged by isRefresh.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.data4.MorningListBean;

public interface MorningListView {

    void showLoading();

    void showMorningList(MorningListBean bean, boolean isRefresh);
}
