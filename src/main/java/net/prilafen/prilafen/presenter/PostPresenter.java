/*
 * Loads posts, home data, messages and notifications from ApiManager's main service and passes
 * each result to whichever view the constructor received. The paged loaders share one page
 * counter. A refresh resets it to 1, the page number is frozen into a local for the request, and a
 * success moves it to that number plus one. The home feed also keeps a single-row greenDAO cache:
 * loadHomePosts writes page 1 there on a refresh, and loadCachedHome reads it back. Every
 * subscription is added to the ListenerRegistry entry for key 0, which execute removes.
 */
package net.prilafen.prilafen.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.prilafen.bean.HomePageNew;
import com.prilafen.bean.HomePageNewDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.Column;
import net.prilafen.prilafen.bean.Message;
import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostList;
import net.prilafen.prilafen.bean.data4.DataBean;
import net.prilafen.prilafen.utils.LogUtils;
import net.prilafen.prilafen.view.DataView;
import net.prilafen.prilafen.view.MessageView;
import net.prilafen.prilafen.view.PostPageView;
import net.prilafen.prilafen.view.PostView;
import net.prilafen.prilafen.view.PostsListView;
import net.prilafen.prilafen.view.PostsPagedListView;
import net.prilafen.prilafen.view.PostsRefreshView;
import net.prilafen.prilafen.view.PostsView;

/**
 * Each instance holds one view, so a presenter can only serve the methods that report to that
 * view. Their page counters are also separate.
 */
public class PostPresenter extends BaseTask {

    /**
     * Sent as the page size by every paged endpoint here, including both notification requests.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Each view field is set by exactly one constructor and stays null otherwise. The methods
     * dereference their own field without checking.
     */
    private DataView homePageView;
    private PostsView postsView;
    private PostsListView postView;
    private PostView postDetailView;
    private MessageView messageView;
    private PostPageView metaView;
    private PostsRefreshView columnView;
    private PostsPagedListView searchView;
    /**
     * Next page to request. A refresh (loadMore false) resets it to 1, and each accepted response
     * moves it on. Example: a refresh asks for page 1 and page becomes 2; the next load-more asks
     * for page 2 and page becomes 3.
     */
    private int page = 1;

    /**
     * Starts at 2, so a load-more (loadMore true) made before any refresh asks for page 2.
     */
    public PostPresenter(DataView view) {
        homePageView = view;
        page = 2;
    }

    /**
     * page keeps its initial 1 here. A load-more made before any refresh therefore asks for page
     * 1.
     */
    public PostPresenter(PostsRefreshView refreshView) {
        this.columnView = refreshView;
    }

    public PostPresenter(PostsListView postView) {
        this.postView = postView;
    }

    public PostPresenter(PostsView postsView) {
        this.postsView = postsView;
    }

    /**
     * loadPost, likePost, unlikePost and loadRelatedPosts report to this view, and none of them
     * read page.
     */
    public PostPresenter(PostView postView) {
        postDetailView = postView;
        page = 2;
    }

    public PostPresenter(MessageView messageView) {
        this.messageView = messageView;
        // Starting at 2 lets loadMoreMessages continue after the first page, which loadMessages
        // always requests as 1.
        this.page = 2;
    }

    public PostPresenter(PostPageView indicatorView) {
        metaView = indicatorView;
        page = 2;
    }

    public PostPresenter(PostsPagedListView pagedListView) {
        searchView = pagedListView;
        page = 2;
    }

    @Override
    public void execute() {
        // Key 0 is the entry every request method in this class adds its subscription to.
        ListenerRegistry.INSTANCE.remove(0);
    }

    /**
     * The response and the error are both ignored, but the subscription is still registered under
     * key 0.
     */
    public void reportRecommendationClick(final String id) {
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().clickDailyRecommendation(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                    @Override
                    public void call(retrofit2.Response<String> stringResponse) {
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    /**
     * 从本地缓存读取首页数据
     */
    public void loadCachedHome() {
        // Observable.create wraps the database read so it runs on the io scheduler. readCachedHome
        // emits null when nothing is cached.
        ListenerRegistry.INSTANCE.getOrCreate(0).add(rx.Observable.create(new rx.Observable.OnSubscribe<DataBean>() {
            @Override
            public void call(rx.Subscriber<? super DataBean> subscriber) {
                subscriber.onNext(readCachedHome());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<DataBean>() {
                    @Override
                    public void call(DataBean home) {
                        // A cached copy is shown with false. Both an empty cache and a failure
                        // while reading or parsing fall back to showLoading.
                        if (home != null) {
                            homePageView.showData(home, false);
                        } else {
                            homePageView.showLoading();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        homePageView.showLoading();
                    }
                }));
    }

    private DataBean readCachedHome() {
        HomePageNewDao homePageNewDao = PrilaFenApp.getGreenDaoHelper().getDaoSession().getHomePageNewDao();
        // cacheHome deletes every row before inserting one, so get(0) reads the copy it last
        // wrote.
        List<HomePageNew> homePageNews = homePageNewDao.queryBuilder().build().list();
        if (homePageNews == null || homePageNews.isEmpty()) {
            return null;
        } else {
            // The stored string is parsed back with the same app-wide Gson instance that cacheHome
            // serialised it with.
            return PrilaFenApp.getGson().fromJson(homePageNews.get(0).getHomenewjson(), DataBean.class);
        }
    }

    public void loadHomePosts(final boolean loadMore, final String token) {
        // requested freezes the page number for this request, so the success callback counts from
        // it even if page changes while the request is in flight.
        if (!loadMore) page = 1;
        final int requested = page;
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().getDataV4(requested, token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<DataBean>() {
                    @Override
                    public void call(DataBean homePage) {
                        // Only refresh responses are cached, so the stored copy is always page 1.
                        // That is the copy loadCachedHome later shows.
                        if (!loadMore) {
                            cacheHome(homePage);
                        }
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<DataBean>() {
                    @Override
                    public void call(@NonNull DataBean homePage) {
                        // An empty page leaves page unchanged, so the next load-more asks for the
                        // same page again. The view is updated either way. Counting from the page
                        // asked for keeps two refreshes in flight from skipping page 2.
                        if (homePage.getHomepage_posts().size() > 0) {
                            page = requested + 1;
                        }
                        homePageView.showDataWithMore(homePage, loadMore, false);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure calls showRefresh(true) whether or not it was a load-more, and
                        // page stays unchanged.
                        homePageView.showRefresh(true);
                    }
                }));
    }

    private void cacheHome(DataBean homePage) {
        HomePageNewDao homePageNewDao = PrilaFenApp.getGreenDaoHelper().getDaoSession().getHomePageNewDao();
        // Every existing row is removed first, so the table holds only the newest page-1 snapshot.
        // This runs inside doOnNext on the io thread, before the main-thread callback.
        homePageNewDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        String homeString = PrilaFenApp.getGson().toJson(homePage);
        homePageNewDao.insert(new HomePageNew(null, homeString));
    }

    public void likePost(final int id, String token) {
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().likePost(id, token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                    @Override
                    public void call(@NonNull retrofit2.Response<String> stringResponse) {
                        // Any HTTP status arrives here with the body passed as is. Only a
                        // transport or conversion failure takes the empty-string path.
                        postDetailView.showPostContent(stringResponse.body(), true);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        postDetailView.showPostContent("", false);
                    }
                }));
    }

    /**
     * On error the view gets an empty string and false, matching likePost.
     */
    public void unlikePost(int id, String token) {
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().unlikePost(id, token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                    @Override
                    public void call(@NonNull retrofit2.Response<String> stringResponse) {
                        // The unlike result goes to showCollectedPosts, not showPostContent as
                        // likePost uses.
                        postDetailView.showCollectedPosts(stringResponse.body(), true);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        postDetailView.showCollectedPosts("", false);
                    }
                }));
    }

    public void loadGeeksChoice(final boolean loadMore) {
        if (!loadMore) page = 1;
        final int requested = page;
        // page equals requested at this point, so the request and the later page update refer to
        // the same number.
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().getGeeksChoiceColumns(page, PAGE_SIZE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<PostList>() {
                    @Override
                    public void call(PostList postList) {
                        // A null posts list counts as a failure and leaves page as it was. For
                        // example, a refresh asks for page 1, gets a list, and page becomes 2.
                        if (postList.getPosts() != null) {
                            page = requested + 1;
                            postView.showColumnPosts(postList.getPosts(), loadMore);
                        } else {
                            postView.showColumnPostsFailed(loadMore);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {
                        postView.showColumnPostsFailed(loadMore);
                    }
                }));
    }

    /**
     * 加载专栏
     */
    public void loadColumnPosts(final boolean loadMore, int id) {
        if (!loadMore) page = 1;
        final int requested = page;
        // id selects the column. Paging follows the same refresh/load-more rule as the other list
        // loaders and reports to postView, like loadGeeksChoice.
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().getAdminColumn(id, page, PAGE_SIZE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Column>() {
                    @Override
                    public void call(Column column) {
                        // A null Column or a missing inner column counts as a failure and leaves
                        // page unchanged. Only a present column advances page and shows its posts.
                        if (column == null || column.getColumn() == null) {
                            postView.showColumnPostsFailed(loadMore);
                        } else {
                            page = requested + 1;
                            postView.showColumnPosts(column.getColumn().getPosts(), loadMore);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {
                        LogUtils.log(throwable.getLocalizedMessage());
                        postView.showColumnPostsFailed(loadMore);
                    }
                }));
    }

    public void loadTagPosts(final boolean loadMore, String query) {
        if (!loadMore) page = 1;
        final int requested = page;
        // This uses the same searchPosts endpoint as searchPosts below, but reports to columnView.
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().searchPosts(query, page, PAGE_SIZE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<PostList>() {
                    @Override
                    public void call(PostList posts) {

                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<PostList>() {
                    @Override
                    public void call(@Nullable PostList posts) {
                        // Any non-null PostList advances page, even when its posts list is empty
                        // or null. Only a null response calls showRefresh.
                        if (posts != null) {
                            page = requested + 1;
                            columnView.showPosts(posts.getPosts(), loadMore);
                        } else {
                            columnView.showRefresh(loadMore);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {
                        LogUtils.log(throwable.getLocalizedMessage());
                        columnView.showRefresh(loadMore);
                    }
                }));
    }

    /**
     * 加载文章
     */
    public void loadPost(int id, String token) {
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().getPost(id, token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<Post>() {
                    @Override
                    public void call(Post post) {

                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Post>() {
                    @Override
                    public void call(Post postDetail) {
                        // Success passes the post with false, and failure passes a null Post with
                        // true, so the flag is opposite in the two paths.
                        postDetailView.showPost(postDetail, false);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {
                        postDetailView.showPost((Post) null, true);
                    }
                }));
    }

    /**
     * Sends postId with the fixed string "app". Both the response and the error are
     * ignored.
     */
    public void reportPostClick(int postId) {
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().clickPost(postId, "app")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<retrofit2.Response<String>>() {
                    @Override
                    public void call(retrofit2.Response<String> string) {

                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                    @Override
                    public void call(retrofit2.Response<String> string) {

                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {

                    }
                }));
    }

    public void loadRelatedPosts(int id) {
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().getRelatedPosts(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<PostList>() {
                    @Override
                    public void call(PostList postList) {

                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<PostList>() {
                    @Override
                    public void call(@NonNull PostList postList) {
                        // A null or empty list is reported exactly as a failure is, as null with
                        // false. The view cannot tell "no related posts" from an error.
                        if (postList.getPosts() == null || postList.getPosts().size() == 0) {
                            postDetailView.showPosts(null, false);
                        } else {
                            postDetailView.showPosts(postList.getPosts(), true);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {
                        LogUtils.log(throwable.getLocalizedMessage());
                        postDetailView.showPosts(null, false);
                    }
                }));
    }

    public void searchPosts(final boolean loadMore, String query) {
        if (!loadMore) page = 1;
        final int requested = page;
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().searchPosts(query, page, PAGE_SIZE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<PostList>() {
                    @Override
                    public void call(@Nullable PostList posts) {
                        // page advances for any non-null response. The view is only called when
                        // both meta and posts are present.
                        if (posts != null) {
                            page = requested + 1;
                        }
                        if (posts.getMeta() != null && posts.getPosts() != null) {
                            metaView.showPosts(posts.getMeta().getTotal_count(), posts.getPosts(), loadMore);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only transport or conversion errors reach showSearchFailed. A response
                        // missing meta or posts produces no view call from the branch above.
                        metaView.showSearchFailed(loadMore);
                    }
                }));
    }

    public void loadFavoritePosts(final boolean loadMore, String token) {
        if (!loadMore) page = 1;
        final int requested = page;
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().getFavoritePosts(token, page, PAGE_SIZE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<PostList>() {
                    @Override
                    public void call(PostList posts) {
                        if (posts != null) {
                            page = requested + 1;
                            // The total count comes from meta, and posts and the total go to the
                            // view together with the loadMore flag.
                            searchView.showPosts(posts.getPosts(), posts.getMeta().getTotal_count(), loadMore);
                        } else {
                            searchView.showRefresh(loadMore);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        searchView.showRefresh(loadMore);
                    }
                }));
    }

    public void loadUserPosts(final boolean loadMore, String id) {
        if (!loadMore) page = 1;
        final int requested = page;
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().getAuthorPosts(id, page, PAGE_SIZE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<PostList>() {
                    @Override
                    public void call(PostList postList) {
                        if (postList != null) {
                            page = requested + 1;
                            // A missing meta is reported as a total of 0 rather than as a failure.
                            postsView.showAuthorPosts(postList.getMeta() != null ? postList.getMeta().getTotal_count() : 0, postList.getPosts(), loadMore);
                        } else {
                            postsView.showAuthorPostsFailed(loadMore);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        postsView.showAuthorPostsFailed(loadMore);
                    }
                }));
    }

    public void loadMessages(String token) {
        // Always asks for page 1 and does not reset page before the request. The page counter only
        // changes in the success callback.
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().getNotifications(token, 1, PAGE_SIZE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<ArrayList<Message>>() {
                    @Override
                    public void call(ArrayList<Message> messages) {

                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<ArrayList<Message>>() {
                    @Override
                    public void call(ArrayList<Message> messages) {
                        if (messages != null) {
                            // Setting 2 directly, rather than counting from a frozen request
                            // number, makes the next loadMoreMessages ask for page 2.
                            page = 2;
                        }
                        // Null messages are still passed to the view with false. The error path
                        // sends the same null.
                        messageView.showMessages(messages, false);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {
                        messageView.showMessages(null, false);
                    }
                }));
    }

    public void loadMoreMessages(String token) {
        // page is read when the request is built. Unlike the other loaders, the callback
        // increments the live field. For example, after loadMessages page is 2, so this asks for 2
        // and page becomes 3.
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().getNotifications(token, page, PAGE_SIZE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<ArrayList<Message>>() {
                    @Override
                    public void call(ArrayList<Message> messages) {

                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<ArrayList<Message>>() {
                    @Override
                    public void call(ArrayList<Message> messages) {
                        if (messages != null) {
                            page++;
                        }
                        messageView.showMessages(messages, true);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {
                        LogUtils.log(throwable.getLocalizedMessage());
                        messageView.showMessages(null, true);
                    }
                }));
    }

    public void loadUnreadNotifications(String token) {
        ListenerRegistry.INSTANCE.getOrCreate(0).add(ApiManager.INSTANCE.getMainService().getUnreadNotifications(token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<retrofit2.Response<String>>() {
                    @Override
                    public void call(retrofit2.Response<String> stringResponse) {

                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                    @Override
                    public void call(@NonNull retrofit2.Response<String> stringResponse) {
                        if (stringResponse.isSuccessful()) {
                            // The unread count result is shown as a toast on searchView, so only
                            // the PostsPagedListView constructor supports this method.
                            searchView.showToast(stringResponse.body());
                        } else {
                            try {
                                searchView.showToast(stringResponse.errorBody().string());
                            } catch (IOException e) {
                                // If the error body cannot be read, the view gets no call at all.
                                // A transport error instead shows an empty toast.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {
                        LogUtils.log(throwable.getLocalizedMessage());
                        searchView.showToast("");
                    }
                }));
    }
}
