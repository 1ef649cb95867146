/*
 * Callbacks to show AllArticle lists, each flagged by isRefresh, and to set a refresh state.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.AllArticle;

public interface ArticleListView {

    void showArticles(List<AllArticle> articleBeans, boolean isRefresh);

    void showRefresh(boolean isRefresh);

}
