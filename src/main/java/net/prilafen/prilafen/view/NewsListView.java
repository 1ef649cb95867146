/*
 * One callback showing a NewsEntity list flagged by isRefresh.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.NewsEntity;

public interface NewsListView {

    void showNewsList(List<NewsEntity> newsList, boolean isRefresh);

}
