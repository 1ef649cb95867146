/*
 * Callbacks to show loading, DataBean content with either a refresh flag or refresh and load-more
 * flags, and separate refresh and load-more states.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.data4.DataBean;

public interface DataView {

    void showLoading();

    void showData(DataBean dataBean, boolean isRefresh);

    void showDataWithMore(DataBean dataBean, boolean isRefresh, boolean isLoadMore);

    void showRefresh(boolean isRefresh);

    public void setLoadMore(boolean isLoadMore);
}
