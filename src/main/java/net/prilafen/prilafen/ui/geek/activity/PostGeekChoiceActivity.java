/*
 * Shows the "极客之选" post list with two header lines on top, using PostListPresenter's
 * loadGeeksChoice instead of a column request. The headers are plain String items drawn by
 * HeaderAdapter, and posts go to ChoicePostAdapter or VideoViewHolder depending on their type. The
 * presenter's replies arrive through showPosts, showLoading and hideRefresh.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.NonNull;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.presenter2.PostListPresenter;
import net.prilafen.prilafen.ui.geek.adapter.ChoicePostAdapter;
import net.prilafen.prilafen.ui.geek.adapter.HeaderAdapter;
import net.prilafen.prilafen.ui.geek.adapter.VideoViewHolder;
import net.prilafen.prilafen.view.PostsEntityView;

public class PostGeekChoiceActivity extends RefreshBaseActivity implements PostsEntityView {

    private PostListPresenter presenter;
    private int columnId = 81;//专栏id
    private String title;
    private String subtitle;

    @Override
    void loadInitialData() {
        title = "极客之选";
        subtitle = "新鲜、有趣的硬件产品，第一时间为你呈现";
        // Title and subtitle are String list items, so this binder must be registered before
        // showPosts inserts them.
        adapter.register(String.class, new HeaderAdapter());
        adapter.register(PostsEntity.class)
                .to(new ChoicePostAdapter(this), new VideoViewHolder(this))
                .withClassLinker(new ClassLinker<PostsEntity>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<PostsEntity, ?>> index(int position, @NonNull PostsEntity postsEntity) {
                        // A post_type of "video" uses VideoViewHolder, and any other value uses
                        // ChoicePostAdapter.
                        return postsEntity.getPost_type().equals("video") ?
                                VideoViewHolder.class : ChoicePostAdapter.class;
                    }
                });
        presenter = new PostListPresenter(this);
        presenter.loadGeeksChoice(loadingMore);
    }

    @Override
    void loadMoreData() {
        presenter.loadGeeksChoice(loadingMore);
    }

    @Override
    void refreshData() {
        presenter.loadGeeksChoice(loadingMore);
    }

    @Override
    String getTitleText() {
        return "极客之选";
    }

    @Override
    public void showPosts(List<PostsEntity> postsEntities, boolean isLoadMore) {
        pageTracker.showContent();
        // A refresh rebuilds the list as title, subtitle and then posts, so 10 posts give 12
        // items. A load-more page only appends, which keeps the two headers at positions 0 and 1.
        if (!isLoadMore) {
            items.clear();
            items.add(title);
            items.add(subtitle);
        }
        items.addAll(postsEntities);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        addItem();
    }

    @Override
    public void hideRefresh() {
        // This screen ends loading through pageTracker.hideLoading rather than stopRefreshing.
        pageTracker.hideLoading();
    }

    @Override
    public void onDestroy() {
        // presenter is null if loadInitialData never ran, so the check skips detach in that case.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

}
