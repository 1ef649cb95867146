/*
 * Lists posts for a single tag, which is read from the launch extras under "tag", using
 * RefreshBaseActivity's shared items list and adapter. PostListPresenter serves the first page,
 * refreshes and further pages through loadTagPosts, and the inherited loadingMore flag tells it
 * which of these is meant. Results return through showPosts, while showLoading and hideLoadMore
 * map onto the base helpers addItem and showErrorView.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.os.Bundle;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.presenter2.PostListPresenter;
import net.prilafen.prilafen.ui.geek.adapter.PostTagViewHolder;
import net.prilafen.prilafen.view.PostsWithLoadView;

public class PostTagActivity extends RefreshBaseActivity implements PostsWithLoadView {

    private String tag;

    private PostListPresenter presenter;


    @Override
    protected void loadInitialData() {
        // Without extras, no request is made and tag stays null, so the title is null too. The
        // view holder is registered in either case.
        presenter = new PostListPresenter(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tag = bundle.getString("tag");
            presenter.loadTagPosts(loadingMore, tag);
        }
        adapter.register(PostsEntity.class, new PostTagViewHolder(this));
    }

    @Override
    public void loadMoreData() {
        presenter.loadTagPosts(loadingMore, tag);
    }

    @Override
    public void refreshData() {
        // Refresh and load-more both go through loadTagPosts; the inherited loadingMore flag
        // decides which.
        presenter.loadTagPosts(loadingMore, tag);
    }

    @Override
    String getTitleText() {
        // Returns the tag from the extras, or null when none were given.
        return tag;
    }

    /**
     * A first page or refresh replaces the items, and a load-more page is appended to them.
     */
    @Override
    public void showPosts(List<PostsEntity> posts, boolean isLoadMore) {
        PageTracker.stop();
        if (!isLoadMore) {
            items.clear();
        }
        items.addAll(posts);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        addItem();
    }

    @Override
    public void hideLoadMore() {
        showErrorView();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }


}
