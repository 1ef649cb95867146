/*
 * Callbacks to hide loading and refresh states and to show IFTalkBean lists flagged by isRefresh.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.IFTalkBean;

public interface IFTalkListView {

    void hideLoading();

    void hideRefresh();

    void showIFTalks(List<IFTalkBean> iftalks, boolean isRefresh);

}
