/*
 * One callback showing a single NewsDetail bean.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.NewsDetail;

public interface NewsDetailView {

    void showNewsDetail(NewsDetail newsDetail);

}
