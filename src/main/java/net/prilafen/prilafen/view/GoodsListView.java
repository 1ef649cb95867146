/*
 * Callbacks to hide load-more, show loading, and show InterateGoodsBean lists flagged by
 * isRefresh.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.InterateGoodsBean;

public interface GoodsListView {

    void hideLoadMore();

    void showLoading();

    void showGoods(List<InterateGoodsBean> data, boolean isRefresh);


}
