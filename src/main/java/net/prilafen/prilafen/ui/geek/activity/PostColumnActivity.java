/*
 * Shows a scrolling list of posts for one column, chosen by the "id" intent extra, on top of
 * RefreshBaseActivity's list, adapter and refresh handling. loadInitialData picks the title and
 * list binder from the id, registers the binders, and then requests the first page. Load-more and
 * refresh send the same request. The presenter answers through showPosts, showLoading and
 * hideRefresh, and it is detached when the activity is destroyed.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.NonNull;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import me.drakeet.multitype.ItemViewBinder;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.presenter2.PostListPresenter;
import net.prilafen.prilafen.ui.geek.adapter.GeekOutAdapter;
import net.prilafen.prilafen.ui.geek.adapter.VideoViewHolder;
import net.prilafen.prilafen.view.PostsEntityView;

public class PostColumnActivity extends RefreshBaseActivity implements OnLoadMoreListener, OnRefreshListener, PostsEntityView {

    private PostListPresenter presenter;
    private int columnId = 250;//专栏id
    private String title;
    private GeekOutAdapter adapter3;

    @Override
    void loadInitialData() {

        // A missing extra yields 250, the same value as the field's default.
        columnId = getIntent().getIntExtra("id", 250);//默认id为极客出行

        // Ids 250, 86, 85, 12 and 179 each get their own title. Any other id, for example 7, falls
        // to the last branch. The chosen string is also passed to the adapter.
        if (columnId == 250) {
            title = "极客出行";
            adapter3 = new GeekOutAdapter(this, "极客出行");
        } else if (columnId == 86) {
            title = "每日必读";
            adapter3 = new GeekOutAdapter(this, "每日必读");
        } else if (columnId == 85) {
            title = "产品观察";
            adapter3 = new GeekOutAdapter(this, "产品观察");
        } else if (columnId == 12) {
            title = "极客现场";
            adapter3 = new GeekOutAdapter(this, "极客现场");
        } else if (columnId == 179) {
            title = "综合报道";
            adapter3 = new GeekOutAdapter(this, "综合报道");
        } else {
            title = "顶楼topview";
            adapter3 = new GeekOutAdapter(this, "顶楼topview");
        }

        presenter = new PostListPresenter(this);
        // One PostsEntity type is split over two binders, and the linker picks one per item. For
        // example, post_type "video" goes to VideoViewHolder, while "article" or any other value
        // goes to GeekOutAdapter. Registration comes before the first load so that delivered posts
        // already have a binder.
        adapter.register(PostsEntity.class)
                .to(adapter3, new VideoViewHolder(this))
                .withClassLinker(new me.drakeet.multitype.ClassLinker<PostsEntity>() {
                    @Override
                    public Class<? extends ItemViewBinder<PostsEntity, ?>> index(int position, @NonNull PostsEntity postsEntity) {
                        return postsEntity.getPost_type().equals("video") ?
                                VideoViewHolder.class : GeekOutAdapter.class;
                    }
                });
        presenter.loadColumnPosts(loadingMore, columnId);
    }

    @Override
    void loadMoreData() {
        // This is the same call as refreshData and the initial load. Only the inherited
        // loadingMore flag and columnId reach the presenter.
        presenter.loadColumnPosts(loadingMore, columnId);
    }

    @Override
    void refreshData() {
        presenter.loadColumnPosts(loadingMore, columnId);
    }

    @Override
    String getTitleText() {
        return title;
    }

    @Override
    public void showPosts(List<PostsEntity> postsEntities, boolean isLoadMore) {
        pageTracker.showContent();
        // A refresh reply replaces the list and a load-more reply appends to it; for example, 10
        // existing items plus a page of 10 gives 20. The whole adapter is then redrawn.
        if (!isLoadMore) {
            items.clear();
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
        stopRefreshing();
    }

    @Override
    public void onDestroy() {
        // presenter is null when loadInitialData never ran. It is detached before the base
        // teardown.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

}
