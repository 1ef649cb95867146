/*
 * Callbacks to show one InterateGoodsBean and to set a refresh state.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.InterateGoodsBean;

public interface GoodsView {
    
    void showGoods(InterateGoodsBean goodsBean);

    void showRefresh(boolean isRefresh);

}
