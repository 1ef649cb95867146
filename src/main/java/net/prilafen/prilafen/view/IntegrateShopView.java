/*
 * Callbacks to show an int count, a titled message, goods lists and detail, an IntegrateBean, get
 * and pay beans, and refresh and load-more states.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.IntegrateBean;
import net.prilafen.prilafen.bean.IntegrateGetBean;
import net.prilafen.prilafen.bean.IntegratePayBean;
import net.prilafen.prilafen.bean.InterateGoodsBean;

public interface IntegrateShopView {

    void showIntegrateCount(int count);

    /**
     * Title and message arrive as two separate strings, unlike the single-string showMessage
     * callbacks in other interfaces of this package.
     */
    void showMessage(String title, String message);

    void showGoods(List<InterateGoodsBean> data, boolean isRefresh);

    void showIntegrateDetail(IntegrateBean bean);

    void showIntegrateGet(IntegrateGetBean bean, boolean isRefresh);

    void showIntegratePay(IntegratePayBean bean, boolean isRefresh);

    void showGoodsDetail(InterateGoodsBean bean);

    void showRefresh(boolean isRefresh);

    void showLoadMore(boolean isLoadMore);

}
