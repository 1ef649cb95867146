/*
 * Sends several post-list requests (search, tag, author, column, featured) to one PostPresenter
 * model and passes the replies to a single stored view. Each constructor stores one view and gives
 * the model this presenter under one callback interface. hostView is reached from the column
 * callbacks, refreshView from the paged showPosts and showSearchFailed, moreView from the
 * two-argument showPosts and showRefresh, and adapterView from the author callbacks. The fields
 * the other constructors would set stay null.
 */
package net.prilafen.prilafen.presenter2;

import java.util.List;

import net.prilafen.prilafen.presenter.PostPresenter;
import net.prilafen.prilafen.view.PostsEntityView;
import net.prilafen.prilafen.view.PostsListView;
import net.prilafen.prilafen.view.PostsPageView;
import net.prilafen.prilafen.view.PostPageView;
import net.prilafen.prilafen.view.PostsPagedView;
import net.prilafen.prilafen.view.PostsRefreshView;
import net.prilafen.prilafen.view.PostsWithLoadView;
import net.prilafen.prilafen.view.PostsView;
import net.prilafen.prilafen.bean.PostsEntity;

public class PostListPresenter extends BasePresenter implements PostsView, PostsListView, PostPageView, PostsRefreshView {

    private PostsEntityView hostView;
    private PostsPagedView refreshView;
    private PostsWithLoadView moreView;
    private PostsPageView adapterView;

    /**
     * The cast picks which PostPresenter constructor overload runs, and with it which callback
     * interface the model sees.
     */
    public PostListPresenter(PostsEntityView hostView) {
        this.model = new PostPresenter((PostsListView) this);
        this.hostView = hostView;
    }

    public PostListPresenter(PostsPagedView refreshView) {
        this.refreshView = refreshView;
        this.model = new PostPresenter((PostPageView) this);
    }

    public PostListPresenter(PostsWithLoadView moreView) {
        this.moreView = moreView;
        this.model = new PostPresenter((PostsRefreshView) this);
    }

    public PostListPresenter(PostsPageView adapterView) {
        this.adapterView = adapterView;
        this.model = new PostPresenter((PostsView) this);
    }

    public void searchPosts(boolean loadMore, String query) {
        ((PostPresenter) model).searchPosts(loadMore, query);
    }

    public void loadTagPosts(boolean loadMore, String tag) {
        ((PostPresenter) model).loadTagPosts(loadMore, tag);
    }

    /**
     * The author id is passed to the model's loadUserPosts.
     */
    public void loadAuthorPosts(boolean loadMore, String authorId) {
        ((PostPresenter) model).loadUserPosts(loadMore, authorId);
    }

    public void loadColumnPosts(boolean loadMore, int columnId) {
        ((PostPresenter) model).loadColumnPosts(loadMore, columnId);
    }

    public void loadGeeksChoice(boolean loadMore) {
        ((PostPresenter) model).loadGeeksChoice(loadMore);
    }

    @Override
    public void showPosts(int refreshNum, List<PostsEntity> posts, boolean beginning) {
        // The list is passed on with no empty check, unlike the other list callbacks.
        refreshView.showPosts(refreshNum, posts, beginning);
    }

    @Override
    public void showSearchFailed(boolean refresh) {
        // Only a failed search that is not a refresh hides the empty state; a failed refresh
        // changes nothing.
        if (!refresh) {
            refreshView.hideEmpty();
        }
    }

    @Override
    public void showPosts(List<PostsEntity> posts, boolean beginning) {
        // Null and empty lists are handled the same way. At the start of a load the view shows its
        // loading state, and on a later page the load-more footer is hidden.
        if (posts == null || posts.size() == 0) {
            if (beginning) {
                moreView.showLoading();
            } else {
                moreView.hideLoadMore();
            }
        } else {
            moreView.showPosts(posts, beginning);
        }
    }

    @Override
    public void showRefresh(boolean refresh) {
        if (!refresh) {
            moreView.hideLoadMore();
        }
    }

    @Override
    public void showColumnPosts(List<PostsEntity> posts, boolean beginning) {
        // An empty first page shows loading on the host view; an empty later page only hides its
        // refresh indicator.
        if (posts == null || posts.size() == 0) {
            if (beginning) {
                hostView.showLoading();
            } else {
                hostView.hideRefresh();
            }
        } else {
            hostView.showPosts(posts, beginning);
        }
    }

    @Override
    public void showColumnPostsFailed(boolean refresh) {
        if (!refresh) {
            hostView.hideRefresh();
        }
    }

    @Override
    public void showAuthorPosts(int refreshNum, List<PostsEntity> posts, boolean beginning) {
        // Here an empty first page calls hidePageLoading and an empty later page calls
        // showPageLoading.
        if (posts == null || posts.size() == 0) {
            if (beginning) {
                adapterView.hidePageLoading();
            } else {
                adapterView.showPageLoading();
            }
        } else {
            adapterView.showPosts(refreshNum, posts, beginning);
        }
    }

    @Override
    public void showAuthorPostsFailed(boolean refresh) {
        // Only a finished refresh (false) touches the view. True is ignored here and in the other
        // failure callbacks.
        if (!refresh) {
            adapterView.showPageLoading();
        }
    }


}
