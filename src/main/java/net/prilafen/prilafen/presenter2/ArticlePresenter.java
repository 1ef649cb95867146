/*
 * Connects article and news screens to a NewsPresenter model. The load methods forward requests to
 * the model, and the model calls back through the NewsView or ArticleView methods here, which pass
 * results to the screen view. Each constructor stores one screen view and leaves the other two
 * null, so only callbacks for that view may arrive. The cast on this selects which model
 * constructor receives the callback. showArticle records the updatedAt of an item it shows, and
 * loadArticlesSince sends that value back to the model.
 */
package net.prilafen.prilafen.presenter2;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

import net.prilafen.prilafen.bean.AllArticle;
import net.prilafen.prilafen.bean.ArticalData;
import net.prilafen.prilafen.bean.NewsDetail;
import net.prilafen.prilafen.bean.NewsEntity;
import net.prilafen.prilafen.presenter.NewsPresenter;
import net.prilafen.prilafen.view.ArticleListView;
import net.prilafen.prilafen.view.ArticleView;
import net.prilafen.prilafen.view.NewsDetailView;
import net.prilafen.prilafen.view.NewsListView;
import net.prilafen.prilafen.view.NewsView;

public class ArticlePresenter extends BasePresenter implements NewsView, ArticleView {

    private Activity activity;
    private NewsDetailView newsDetailView;
    private NewsListView listView;
    private ArticleListView cachedView;

    /**
     * Changed only by showArticle when it shows a non-empty list; read by loadArticlesSince.
     */
    private String lastUpdatedAt = "";

    public ArticlePresenter(Activity activity, NewsDetailView newsDetailView) {
        this.model = new NewsPresenter((NewsView) this);
        this.newsDetailView = newsDetailView;
        this.activity = activity;
    }

    public ArticlePresenter(Activity activity, NewsListView listView) {
        this.model = new NewsPresenter((NewsView) this);
        this.listView = listView;
        this.activity = activity;
    }

    public ArticlePresenter(Activity activity, ArticleListView cachedView) {
        this.model = new NewsPresenter((ArticleView) this);
        this.cachedView = cachedView;
        this.activity = activity;
    }

    public void loadNews() {
        ((NewsPresenter) this.model).loadNewsFirstPage();
    }

    public void loadNewsDetail(int id) {
        ((NewsPresenter) this.model).loadNewsDetail(id);
    }

    public void loadNextPage() {
        ((NewsPresenter) this.model).loadNewsNextPage();
    }

    public void loadArticles() {
        ((NewsPresenter) this.model).loadArticles();
    }

    public void loadCachedArticles() {
        // If the "holoread" key yields null, the articles are requested from the model; otherwise
        // the stored data is shown as a first page (nextPage false).
        ArticalData articalData = com.orhanobut.hawk.Hawk.get("holoread");
        if (articalData == null) {
            loadArticles();
        } else {
            showArticle(articalData, false);
        }
    }

    public void loadArticlesSince() {
        ((NewsPresenter) this.model).loadArticlesPage(lastUpdatedAt);
    }

    @Override
    public void showNewsList(List<NewsEntity> list, boolean refresh) {
        listView.showNewsList(list, refresh);
    }

    @Override
    public void showNewsDetail(NewsDetail detail) {
        newsDetailView.showNewsDetail(detail);
    }

    @Override
    public void showArticle(ArticalData article, boolean nextPage) {
        if (article == null || article.getData() == null) {
            cachedView.showRefresh(nextPage);
            return;
        }

        List<AllArticle> allArticles = article.getData();
        // On a next page the first element is dropped before reversing. For example, [a, b, c]
        // becomes [b, c] and then [c, b], and lastUpdatedAt takes b's updatedAt.
        if (allArticles.size() > 0 && nextPage) {
            allArticles.remove(0);
        }

        if (allArticles.size() > 0) {
            Collections.reverse(allArticles);
        }

        cachedView.showArticles(allArticles, nextPage);
        if (allArticles.size() > 0) {
            lastUpdatedAt = allArticles.get(article.getData().size() - 1).getUpdatedAt();
        }
    }
}
