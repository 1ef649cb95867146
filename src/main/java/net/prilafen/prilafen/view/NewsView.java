/*
 * Declares both the NewsListView and NewsDetailView callbacks with identical signatures, without
 * extending either interface.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.NewsDetail;
import net.prilafen.prilafen.bean.NewsEntity;

public interface NewsView {

    void showNewsList(List<NewsEntity> newsList, boolean isRefresh);

    void showNewsDetail(NewsDetail newsDetail);

}
