/*
 * Lists the user's favorite posts in the inherited refreshable list. This activity is both the
 * context and the view of a NotificationPresenter. The initial load, refresh and load-more all
 * call loadFavoritePosts with the inherited loadingMore flag. Results come back through showPosts,
 * which fills the shared items list and the inherited MultiType adapter, and each post is drawn by
 * one of two binders chosen per item by a class linker.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.NonNull;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.presenter2.NotificationPresenter;
import net.prilafen.prilafen.ui.geek.adapter.PostViewHolder;
import net.prilafen.prilafen.ui.geek.adapter.SmallImageViewHolder;
import net.prilafen.prilafen.view.PostsLoadMoreView;

public class MyFavoriteActivity extends RefreshBaseActivity implements PostsLoadMoreView {
    private NotificationPresenter presenter;

    @Override
    protected void loadInitialData() {
        presenter = new NotificationPresenter( this, this );
        presenter.loadFavoritePosts( loadingMore );

        adapter.register( PostsEntity.class )
                .to( new PostViewHolder( this ),
                        new SmallImageViewHolder( this ) )
                .withClassLinker( new ClassLinker<PostsEntity>() {
                    @Override
                    public Class<? extends ItemViewBinder<PostsEntity, ?>> index( int position, @NonNull PostsEntity item ) {
                        // Only a post that has a column whose title equals the fixed string below
                        // is drawn by SmallImageViewHolder. A post with no column, or with any
                        // other column title, falls back to PostViewHolder.
                        if (item.getColumn() != null) {
                            if (item.getColumn().getTitle().equals( "\u56fe\u8d4f" )) {
                                return SmallImageViewHolder.class;
                            } else {
                                return PostViewHolder.class;
                            }
                        } else {
                            return PostViewHolder.class;
                        }
                    }
                } );
    }

    @Override
    public void loadMoreData() {
        presenter.loadFavoritePosts( loadingMore );
    }

    @Override
    public void refreshData() {
        presenter.loadFavoritePosts( loadingMore );
    }

    @Override
    public String getTitleText() {
        return "\u6211\u7684\u6536\u85cf";
    }


    @Override
    public void showPosts( List<PostsEntity> posts, int pageOffset, boolean lastPage ) {
        pageTracker.hideLoading();
        // When lastPage is false the old items are dropped, so the incoming page replaces the
        // list. When it is true the posts are appended after what is already shown.
        if (!lastPage) {
            items.clear();
        }
        items.addAll( posts );
        adapter.setItems( items );
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRefresh( boolean loading ) {
    }

    @Override
    public void showLoadMore() {
        showErrorView();
    }

    @Override
    public void hideLoadMore() {
        finishLoadMore();
    }
}
