package net.prilafen.prilafen.ui.geek.activity;

import java.util.List;

import net.prilafen.prilafen.bean.AllArticle;
import net.prilafen.prilafen.presenter2.ArticlePresenter;
import net.prilafen.prilafen.ui.geek.adapter.ArticleAdapter;
import net.prilafen.prilafen.view.ArticleListView;

/**
 * 极客快讯：聚合的资讯摘要（digest host 的 articles），点开一条可看摘要、分享卡片或阅读原文。
 *
 * Opened from the home banner's quick-news button, with no extras. The first page shows the
 * cached digest ("holoread") when there is one, else loads it; a refresh loads the newest
 * articles and load-more continues after the last shown article.
 */
public class GeekQuickNewsActivity extends RefreshBaseActivity implements ArticleListView {

    private ArticlePresenter presenter;

    @Override
    void loadInitialData() {
        adapter.register(AllArticle.class, new ArticleAdapter(this));
        presenter = new ArticlePresenter(this, (ArticleListView) this);
        presenter.loadCachedArticles();
    }

    @Override
    void loadMoreData() {
        presenter.loadArticlesSince();
    }

    /**
     * Pull to refresh and every resume: the newest articles replace the list.
     */
    @Override
    void refreshData() {
        presenter.loadArticles();
    }

    @Override
    String getTitleText() {
        return "极客快讯";
    }

    /**
     * isNextPage false: the articles replace the list; true: they are appended, and an empty next
     * page ends the list.
     */
    @Override
    public void showArticles(List<AllArticle> articles, boolean isNextPage) {
        pageTracker.showContent();
        if (!isNextPage) {
            items.clear();
            items.addAll(articles);
        } else if (articles.size() == 0) {
            addItem();
            return;
        } else {
            items.addAll(articles);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * No articles arrived: an empty first load shows the error view, a failed next page ends the
     * list.
     */
    @Override
    public void showRefresh(boolean isNextPage) {
        if (isNextPage) {
            addItem();
        } else if (items.size() == 0) {
            showErrorView();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        presenter.loadArticles();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
