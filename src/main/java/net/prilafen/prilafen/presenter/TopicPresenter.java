/*
 * Loads topic lists and hot posts from a local greenDAO cache and from the network with RxJava 1,
 * doing database and network work on the io scheduler and handing results to a view on the Android
 * main thread. The load methods read back the single cached JSON row. The refresh methods fetch
 * from the service, overwrite that row on the io thread and then update the view. Every
 * subscription goes into registry group 0, which execute removes. Topic detail paging shares the
 * page counter: loadTopicPage resets it and loadMoreTopics advances it.
 */
package net.prilafen.prilafen.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.prilafen.bean.ChosenPost;
import com.prilafen.bean.ChosenPostDao;
import com.prilafen.bean.HotPost;
import com.prilafen.bean.HotPostDao;

import java.util.List;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.view.TopicsView;
import net.prilafen.prilafen.view.TopicsEntityView;
import net.prilafen.prilafen.bean.PostList;
import net.prilafen.prilafen.bean.TopicList;
import net.prilafen.prilafen.bean.Topics;
import net.prilafen.prilafen.utils.LogUtils;

public class TopicPresenter extends BaseTask {

    /**
     * Set only by the TopicsView constructor. The list and hot-post methods dereference it, so
     * they need a presenter built that way.
     */
    private TopicsView postView;
    /**
     * Set only by the TopicsEntityView constructor and read only by loadTopicPage and
     * loadMoreTopics.
     */
    private TopicsEntityView topicView;
    /**
     * Next detail page for loadMoreTopics. Both constructors overwrite this initializer with 2,
     * matching the value loadTopicPage sets after it fetches page 1.
     */
    private int page = 1;

    public TopicPresenter(TopicsView postView) {
        this.postView = postView;
        this.page = 2;
    }

    public TopicPresenter(TopicsEntityView topicView) {
        this.topicView = topicView;
        this.page = 2;
    }

    @Override
    public void execute() {
        // Drops registry group 0, the group that every request of this presenter is added to.
        ListenerRegistry.INSTANCE.remove(0);
    }

    public void loadChosenTopics() {


        // The cache read runs inside OnSubscribe, which subscribeOn moves to the io scheduler, so
        // the database query stays off the main thread. One value, possibly null, is emitted and
        // then the stream completes.
        rx.Observable<TopicList> observable = rx.Observable
                .create(new rx.Observable.OnSubscribe<TopicList>() {
                    @Override
                    public void call(rx.Subscriber<? super TopicList> subscriber) {
                        TopicList topics = readChosenCache();
                        subscriber.onNext(topics);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        // A null value means no cached row yet, so the view only hides its loading state. An
        // exception thrown by the query or by Gson inside call is routed to the error action and
        // is handled the same way.
        ListenerRegistry.INSTANCE.getOrCreate(0)
                .add(observable.subscribe(new rx.functions.Action1<TopicList>() {
                    @Override
                    public void call(TopicList topicList) {
                        if(topicList!=null) {
                            postView.showMoreTopics(topicList, false);
                        } else
                        {
                            postView.hideLoading();
                        }

                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        postView.hideLoading();
                    }
                }));



    }

    /**
     * Returns the first HotPost row's stored JSON parsed into a PostList, or null when the table
     * has no rows. saveHotPosts empties the table before it inserts, so after a save the first row
     * is the one it wrote.
     */
    private PostList readHotPostCache() {

        List<HotPost> posts = PrilaFenApp.getGreenDaoHelper().getDaoSession().getHotPostDao().queryBuilder().build().list();

        if(posts == null || posts.isEmpty()) {
            return null;
        }

        return PrilaFenApp.getGson().fromJson(posts.get(0).getHotlistjson(), PostList.class);

    }

    /**
     * Same lookup as readHotPostCache, but for the ChosenPost table and parsed into a TopicList.
     * Returns null when no row is stored.
     */
    private TopicList readChosenCache() {

        List<ChosenPost> posts = PrilaFenApp.getGreenDaoHelper().getDaoSession().getChosenPostDao().queryBuilder().build().list();

        if(posts == null || posts.isEmpty()) {
            return null;
        }

        return PrilaFenApp.getGson().fromJson(posts.get(0).getChosenlistjson(), TopicList.class);

    }

    /**
     * Replaces the hot-post cache with one row that holds the whole list as JSON. Both delete
     * calls run before the insert, so no older row is left for readHotPostCache to pick up first.
     * It is called on the io thread from refreshHotPosts.
     */
    private void saveHotPosts(PostList list) {
        HotPostDao hotPostDao = PrilaFenApp.getGreenDaoHelper().getDaoSession().getHotPostDao();

        hotPostDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        hotPostDao.deleteAll();

        String json = PrilaFenApp.getGson().toJson(list);
        hotPostDao.insert(new HotPost(null, json));
    }

    /**
     * Same delete-then-insert replacement for the ChosenPost table, which readChosenCache reads
     * back. It is called on the io thread from refreshChosenTopics.
     */
    private void saveChosenTopics(TopicList list) {
        ChosenPostDao chosenPostDao = PrilaFenApp.getGreenDaoHelper().getDaoSession().getChosenPostDao();

        chosenPostDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        chosenPostDao.deleteAll();

        String json = PrilaFenApp.getGson().toJson(list);
        chosenPostDao.insert(new ChosenPost(null, json));
    }





    /**
     * Shows cached hot posts without touching the network. On an empty cache or a read failure the
     * view is told to show loading, whereas loadChosenTopics hides loading in that case.
     */
    public void loadHotPosts() {

        rx.Observable<PostList> observable = rx.Observable
                .create(new rx.Observable.OnSubscribe<PostList>() {
                    @Override
                    public void call(rx.Subscriber<? super PostList> subscriber) {
                        PostList posts = readHotPostCache();
                        subscriber.onNext(posts);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        ListenerRegistry.INSTANCE.getOrCreate(0)
                .add(observable.subscribe(new rx.functions.Action1<PostList>() {
                    @Override
                    public void call(PostList postList) {
                        if(postList!=null) {
                            postView.showPosts(postList.getPosts(), false);
                        } else
                        {
                            postView.showLoading();
                        }

                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        postView.showLoading();
                    }
                }));
    }

    public void refreshHotPosts() {
        // doOnNext sits before observeOn, so saveHotPosts runs on the io thread. A null response,
        // or one whose post list is null, is not cached. If saving throws, the error reaches the
        // error action, and showRefresh(false) is called instead of showing the posts.
        ListenerRegistry.INSTANCE.getOrCreate(0)
                .add(ApiManager.INSTANCE.getMainService().getHotPostsInWeek()
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new rx.functions.Action1<PostList>() {
                            @Override
                            public void call(PostList list) {
                                if(list !=null && list.getPosts()!=null )saveHotPosts(list);
                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<PostList>() {
                            @Override
                            public void call(@Nullable PostList postList) {
                                // Posts are passed on even when getPosts() returns null, as long
                                // as the list object itself is not null. A null list object leaves
                                // the view unchanged.
                                if(postList !=null) {
                                    postView.showMorePosts(postList.getPosts(),false);
                                }

                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                postView.showRefresh(false);
                            }
                        }));
    }

    public void refreshChosenTopics() {
        // Requests topics with the fixed arguments 1 and 3, caches any non-null result on the io
        // thread and then passes it to showTopics. A failure only calls showRefresh(false).
        ListenerRegistry.INSTANCE.getOrCreate(0)
                .add(ApiManager.INSTANCE.getMainService().getTopics(1,3)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new rx.functions.Action1<TopicList>() {
                            @Override
                            public void call(TopicList list) {
                                if(list != null)saveChosenTopics(list);
                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<TopicList>() {
                            @Override
                            public void call(TopicList topicList) {
                              // This handler has no null check, so a null list is passed to
                              // showTopics as it is.
                              postView.showTopics(topicList, false);
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                postView.showRefresh(false);
                            }
                        }));
    }

    /**
     * Fetches page 1 of the topic detail, with 10 items per page, for topicView.
     */
    public void loadTopicPage(int topicId) {
        ListenerRegistry.INSTANCE.getOrCreate(0)
                .add(ApiManager.INSTANCE.getMainService().getTopicDetail(topicId,1,10)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new rx.functions.Action1<Topics>() {
                            @Override
                            public void call(Topics list) {
                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<Topics>() {
                            @Override
                            public void call(@Nullable Topics postList) {
                                // Reset on every delivered value, null or not, so a following
                                // loadMoreTopics asks for page 2.
                                page = 2;
                                if (postList != null) {
                                    topicView.showTopic(postList.getTopic(), false);
                                }
                                else {
                                    // A null response and a failed request both reach the view as
                                    // showTopic(null, false).
                                    topicView.showTopic(null, false);
                                }
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                topicView.showTopic(null, false);
                            }
                        }));
    }

    /**
     * page is read when this method builds the request, and it only changes after a response. Two
     * calls made before the first answer both ask for the same page.
     */
    public void loadMoreTopics(int topicId) {

        ListenerRegistry.INSTANCE.getOrCreate(0)
                .add(ApiManager.INSTANCE.getMainService().getTopicDetail(topicId,page,10)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new rx.functions.Action1<Topics>() {
                            @Override
                            public void call(Topics list) {
                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<Topics>() {
                            @Override
                            public void call(Topics postList) {
                                if (postList != null) {
                                    // Advanced only after a non-null response. Example: after
                                    // loadTopicPage, page is 2, so this call requests page 2 and
                                    // on success sets page to 3 for the next call. A null result
                                    // or an error leaves page unchanged, so the next call requests
                                    // the same page again.
                                    page++;
                                    topicView.showTopic(postList.getTopic(), true);
                                }
                                else {
                                    topicView.showTopic(null, true);
                                }
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(@NonNull Throwable throwable) {
                                // The error message is logged, and then the view gets the same
                                // showTopic(null, true) call as for a null result.
                                LogUtils.log(throwable.getLocalizedMessage());
                                topicView.showTopic(null, true);
                            }
                        }));
    }
}
