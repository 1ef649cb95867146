package net.prilafen.prilafen.presenter;

import android.support.annotation.NonNull;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.ArticalData;
import net.prilafen.prilafen.bean.News;
import net.prilafen.prilafen.bean.NewsDetail;
import net.prilafen.prilafen.view.ArticleView;
import net.prilafen.prilafen.view.NewsView;

import i.d.c_2;

/**
 * Each constructor sets only its own view and leaves the other null. News methods need the
 * NewsView constructor, and article methods need the ArticleView one.
 */
public class NewsPresenter extends BaseTask {
    private NewsView newsView;
    private ArticleView articleView;
    // next news page to request
    private int page = 1;
    /**
     * One size used for both news pages and article pages.
     */
    private static final int PAGE_SIZE = 20;

    public NewsPresenter(NewsView newsView) {
        this.newsView = newsView;
        // Starts at 2 because loadNewsFirstPage fetches page 1 itself without touching page.
        // loadNewsNextPage then asks for 2, 3, and so on.
        page = 2;
    }

    /**
     * page keeps its value of 1 here; the article methods never read it.
     */
    public NewsPresenter(ArticleView articleView) {
        this.articleView = articleView;
    }

    @Override
    public void execute() {
        ListenerRegistry.INSTANCE.remove(6);
    }

    /**
     * An error passes null to showNewsDetail, so the view must accept null.
     */
    public void loadNewsDetail(final int id) {
        ListenerRegistry.INSTANCE.getOrCreate(6)
                .a(ApiManager.INSTANCE.getMainService().getNewsDetail(id)
                        .d(i.i.c_2.e())
                        .c(new c_2<NewsDetail>() {
                            @Override
                            public void a(NewsDetail detail) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new c_2<NewsDetail>() {
                            @Override
                            public void a(@NonNull NewsDetail detail) {
                                newsView.showNewsDetail(detail);
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                newsView.showNewsDetail(null);
                            }
                        }));
    }

    /**
     * Always fetches page 1 and never resets page. After this call the next-page counter still
     * points past whatever was last loaded.
     */
    public void loadNewsFirstPage() {
        ListenerRegistry.INSTANCE.getOrCreate(6)
                .a(ApiManager.INSTANCE.getMainService().getNewsList(1, PAGE_SIZE)
                        .d(i.i.c_2.e())
                        .c(new c_2<News>() {
                            @Override
                            public void a(News news) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new c_2<News>() {
                            @Override
                            public void a(@NonNull News news) {
                                newsView.showNewsList(news.getNews(), false);
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                newsView.showNewsList(null, false);
                            }
                        }));
    }

    /**
     * page advances only on success, so after an error the same page is requested again. Example:
     * starting from 2, a success fetches page 2 and leaves 3. An error passes a null list with
     * true.
     */
    public void loadNewsNextPage() {
        ListenerRegistry.INSTANCE.getOrCreate(6)
                .a(ApiManager.INSTANCE.getMainService().getNewsList(page, PAGE_SIZE)
                        .d(i.i.c_2.e())
                        .c(new c_2<News>() {
                            @Override
                            public void a(News news) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new c_2<News>() {
                            @Override
                            public void a(@NonNull News news) {
                                page++;
                                newsView.showNewsList(news.getNews(), true);
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                newsView.showNewsList(null, true);
                            }
                        }));
    }

    public void loadArticles() {
        ListenerRegistry.INSTANCE.getOrCreate(6)
                .a(ApiManager.INSTANCE.getDigestService().getArticles()
                        .d(i.i.c_2.e())
                        .c(new c_2<ArticalData>() {
                            @Override
                            public void a(ArticalData articalData) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new c_2<ArticalData>() {
                            @Override
                            public void a(@NonNull ArticalData articalData) {
                                articleView.showArticle(articalData, false);
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                articleView.showArticle(null, false);
                            }
                        }));
    }

    /**
     * Sends the page size and sort but no page number. The result is always shown with true, and
     * an error passes null with true.
     */
    public void loadArticlesPage(String sort) {
        ListenerRegistry.INSTANCE.getOrCreate(6)
                .a(ApiManager.INSTANCE.getDigestService().getArticlesPage(PAGE_SIZE, sort)
                        .d(i.i.c_2.e())
                        .c(new c_2<ArticalData>() {
                            @Override
                            public void a(ArticalData articalData) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new c_2<ArticalData>() {
                            @Override
                            public void a(@NonNull ArticalData articalData) {
                                articleView.showArticle(articalData, true);
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                articleView.showArticle(null, true);
                            }
                        }));
    }
}
