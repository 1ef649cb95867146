/*
 * Loads news, either the detail of one item or a paged list, and article digests. The presenter is
 * built for one view. With the NewsView constructor, only the news methods may be called; with the
 * ArticleView constructor, only the article methods, because the other view field stays null. The
 * news list keeps a next-page counter: loadNewsFirstPage resets it to 2, and each successful
 * loadNewsNextPage advances it by one. loadArticles also stores each result through Hawk before
 * showing it. Every request goes under registry key 6, which execute() removes.
 */
package net.prilafen.prilafen.presenter;

import android.support.annotation.NonNull;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.ArticalData;
import net.prilafen.prilafen.bean.News;
import net.prilafen.prilafen.bean.NewsDetail;
import net.prilafen.prilafen.view.ArticleView;
import net.prilafen.prilafen.view.NewsView;

import rx.functions.Action1;

public class NewsPresenter extends BaseTask {
    private NewsView newsView;
    private ArticleView articleView;
    // next news page to request
    private int page = 1;
    /**
     * Used as the page size for news pages and for getArticlesPage.
     */
    private static final int PAGE_SIZE = 20;

    public NewsPresenter(NewsView newsView) {
        this.newsView = newsView;
        // Starts at 2 because loadNewsFirstPage fetches page 1 itself and resets page to 2.
        // loadNewsNextPage then asks for 2, 3, and so on.
        page = 2;
    }

    public NewsPresenter(ArticleView articleView) {
        this.articleView = articleView;
    }

    @Override
    public void execute() {
        // Removes the entry all five request methods add to.
        ListenerRegistry.INSTANCE.remove(6);
    }

    /**
     * On error the view gets null, so showNewsDetail must accept null.
     */
    public void loadNewsDetail(final int id) {
        ListenerRegistry.INSTANCE.getOrCreate(6)
                .add(ApiManager.INSTANCE.getMainService().getNewsDetail(id)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<NewsDetail>() {
                            @Override
                            public void call(NewsDetail detail) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<NewsDetail>() {
                            @Override
                            public void call(@NonNull NewsDetail detail) {
                                newsView.showNewsDetail(detail);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                newsView.showNewsDetail(null);
                            }
                        }));
    }

    /**
     * Always fetches page 1 and, on success, resets page to 2 so the next-page counter follows
     * the refreshed list.
     */
    public void loadNewsFirstPage() {
        ListenerRegistry.INSTANCE.getOrCreate(6)
                .add(ApiManager.INSTANCE.getMainService().getNews(1, PAGE_SIZE)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<News>() {
                            @Override
                            public void call(News news) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<News>() {
                            @Override
                            public void call(@NonNull News news) {
                                page = 2;
                                newsView.showNewsList(news.getNews(), false);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                newsView.showNewsList(null, false);
                            }
                        }));
    }

    /**
     * Asks for the current page. Success advances it, so with the counter at 2 the calls fetch 2,
     * 3 and so on. An error leaves the counter alone, so the next call retries the same page.
     * Results are always appended, and an error passes null with true.
     */
    public void loadNewsNextPage() {
        ListenerRegistry.INSTANCE.getOrCreate(6)
                .add(ApiManager.INSTANCE.getMainService().getNews(page, PAGE_SIZE)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<News>() {
                            @Override
                            public void call(News news) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<News>() {
                            @Override
                            public void call(@NonNull News news) {
                                page++;
                                newsView.showNewsList(news.getNews(), true);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                newsView.showNewsList(null, true);
                            }
                        }));
    }

    /**
     * doOnNext runs on the IO thread after subscribeOn, so the Hawk write happens off the main
     * thread and before the view sees the data. An error writes nothing and passes null to the
     * view.
     */
    public void loadArticles() {
        ListenerRegistry.INSTANCE.getOrCreate(6)
                .add(ApiManager.INSTANCE.getDigestService().getArticles()
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<ArticalData>() {
                            @Override
                            public void call(ArticalData articalData) {
                                // The newest digest is what ArticlePresenter.loadCachedArticles shows first.
                                com.orhanobut.hawk.Hawk.put("holoread", articalData);
                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArticalData>() {
                            @Override
                            public void call(@NonNull ArticalData articalData) {
                                articleView.showArticle(articalData, false);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                articleView.showArticle(null, false);
                            }
                        }));
    }

    /**
     * The sort value is passed through unchanged. This method keeps no page state and writes
     * nothing to Hawk. Its results are shown with true, the append flag, which is the opposite of
     * loadArticles.
     */
    public void loadArticlesPage(String sort) {
        ListenerRegistry.INSTANCE.getOrCreate(6)
                .add(ApiManager.INSTANCE.getDigestService().getArticlesPage(PAGE_SIZE, sort)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<ArticalData>() {
                            @Override
                            public void call(ArticalData articalData) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArticalData>() {
                            @Override
                            public void call(@NonNull ArticalData articalData) {
                                articleView.showArticle(articalData, true);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                articleView.showArticle(null, true);
                            }
                        }));
    }
}
