/*
 * Shows a refreshable list of news from ArticlePresenter. loadNews serves the first page and
 * refreshes, loadNextPage serves further pages, and both answer through showNewsList. The title is
 * a fixed string.
 */
package net.prilafen.prilafen.ui.geek.activity;

import java.util.List;

import net.prilafen.prilafen.bean.NewsEntity;
import net.prilafen.prilafen.presenter2.ArticlePresenter;
import net.prilafen.prilafen.ui.geek.adapter.QuickNewsDetailViewHolder;
import net.prilafen.prilafen.view.NewsListView;

public class QucikNewsActivity extends RefreshBaseActivity implements NewsListView {

    private ArticlePresenter presenter;


    @Override
    protected void loadInitialData() {
        presenter = new ArticlePresenter(this, this);
        presenter.loadNews();
        adapter.register(NewsEntity.class, new QuickNewsDetailViewHolder(this));
    }

    @Override
    public void loadMoreData() {
        presenter.loadNextPage();
    }

    @Override
    public void refreshData() {
        presenter.loadNews();
    }

    @Override
    String getTitleText() {
        return "极客快讯";
    }

    @Override
    public void showNewsList(List<NewsEntity> news, boolean isLoadMore) {
        PageTracker.stop();
        if (news == null && !isLoadMore) {
            showErrorView();
        } else {
            // An empty or failed load-more page adds an item and leaves the loaded news unchanged.
            if ((news == null || news.size() == 0) && isLoadMore) {
                addItem();
            } else {
                if (!isLoadMore) {
                    items.clear();
                }
                items.addAll(news);
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }
}
