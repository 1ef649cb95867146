/*
 * Callbacks to show a loading state and a list of MorningPostBean items flagged by isRefresh.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.data4.MorningPostBean;

public interface MorningPostView {

    void showLoading();

    void showMorningPosts(List<MorningPostBean> morningPostBeans, boolean isRefresh);

}
