package net.prilafen.prilafen.ui.geek.activity;

import java.util.List;

import net.prilafen.prilafen.bean.Author;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.presenter2.PostListPresenter;
import net.prilafen.prilafen.ui.geek.adapter.AuthorHeadViewHolder;
import net.prilafen.prilafen.ui.geek.adapter.AuthorPostViewHolder;
import net.prilafen.prilafen.view.PostsPageView;

/**
 * 作者主页：作者信息头部和作者的文章列表。
 *
 * Opened with the parcelable author under "mAuthor". The header row is the Author itself
 * (AuthorHeadViewHolder); its post count is the total the server reports for the author's posts.
 */
public class AuthorProfileActivity extends RefreshBaseActivity implements PostsPageView {

    private Author author;
    private PostListPresenter presenter;

    @Override
    void loadInitialData() {
        author = getIntent().getParcelableExtra("mAuthor");
        adapter.register(Author.class, new AuthorHeadViewHolder(this));
        adapter.register(PostsEntity.class, new AuthorPostViewHolder(this));
        presenter = new PostListPresenter((PostsPageView) this);
        // The first page is requested by refreshData, which runs on every resume.
        if (author != null) {
            items.add(author);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    void loadMoreData() {
        if (author != null) {
            presenter.loadAuthorPosts(loadingMore, String.valueOf(author.getId()));
        }
    }

    @Override
    void refreshData() {
        if (author != null) {
            presenter.loadAuthorPosts(loadingMore, String.valueOf(author.getId()));
        }
    }

    @Override
    String getTitleText() {
        return author != null && author.getNickname() != null ? author.getNickname() : "作者主页";
    }

    /**
     * A first page replaces the list below the header; later pages are appended.
     */
    @Override
    public void showPosts(int total, List<PostsEntity> posts, boolean isLoadMore) {
        pageTracker.showContent();
        author.setPostCount(total);
        if (!isLoadMore) {
            items.clear();
            items.add(author);
        }
        items.addAll(posts);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * No further page, or the request failed: the list ends here.
     */
    @Override
    public void showPageLoading() {
        addItem();
    }

    /**
     * The author has no posts: only the header stays.
     */
    @Override
    public void hidePageLoading() {
        pageTracker.showContent();
        author.setPostCount(0);
        items.clear();
        items.add(author);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
