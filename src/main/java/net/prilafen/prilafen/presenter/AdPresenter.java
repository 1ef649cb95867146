package net.prilafen.prilafen.presenter;

import android.support.annotation.NonNull;

import java.io.IOException;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.ABTest;
import net.prilafen.prilafen.bean.Ads;
import net.prilafen.prilafen.bean.TopicsAds;
import net.prilafen.prilafen.utils.LogUtils;
import net.prilafen.prilafen.view.AbTestView;
import net.prilafen.prilafen.view.AdsView;
import net.prilafen.prilafen.view.ShareView;
import net.prilafen.prilafen.view.ToggleView;
import net.prilafen.prilafen.view.TopicsAdsView;

/**
 * Presenter for ad, topic-ad, A/B test, sign-in and share-settings requests. Each constructor
 * fills only some view fields, so call only the methods whose view was supplied: loadTopicsAds
 * needs the TopicsAdsView constructor, and authenticate, loadABTest and loadSettings need the
 * four-view one.
 */
public class AdPresenter extends BaseTask {

    private AdsView adsView;
    private ToggleView authView;
    private TopicsAdsView topicsView;
    private AbTestView abTestView;
    private ShareView pageView;

    public AdPresenter(AdsView view) {
        adsView = view;
    }

    public AdPresenter(TopicsAdsView view) {
        topicsView = view;
    }

    public AdPresenter(ToggleView authView, AdsView adView, AbTestView abTestView, ShareView pageView) {
        this.authView = authView;
        this.adsView = adView;
        this.abTestView = abTestView;
        this.pageView = pageView;
    }

    @Override
    public void execute() {
        // Every request in this class is added under registry key 5, so this single remove call
        // covers all of them. Keep it in step with the getOrCreate(5) calls below.
        ListenerRegistry.INSTANCE.remove(5);
    }

    /**
     * Sends the three credentials and reports the outcome through authView. showToggle(true) is
     * reached only from the else branch's IOException and from the error callback.
     */
    public void authenticate(String name, String pass, String code) {
        ListenerRegistry.INSTANCE.getOrCreate(5).a(ApiManager.INSTANCE.getUserService().authenticate(name, pass, code)
                .d(i.i.c_2.e())
                .c(new i.d.c_2<h.l<String>>() {
                    @Override
                    public void a(h.l<String> stringResponse) {

                    }
                })
                .a(i.a.b.a_2.a())
                .b(new i.d.c_2<h.l<String>>() {
                    @Override
                    public void a(@NonNull h.l<String> stringResponse) {
                        if (stringResponse.e()) {
                            authView.showToast(stringResponse.f());
                        } else {
                            // Reading the fallback message can throw IOException. In that case no
                            // toast is shown and showToggle(true) is called, the same as when the
                            // request errors.
                            try {
                                authView.showToast(stringResponse.g().g());
                            } catch (IOException e) {
                                authView.showToggle(true);
                                e.printStackTrace();
                            }
                        }
                    }
                }, new i.d.c_2<Throwable>() {
                    @Override
                    public void a(@NonNull Throwable throwable) {
                        LogUtils.log("===" + throwable.getLocalizedMessage());
                        authView.showToggle(true);
                    }
                }));
    }

    /**
     * Works with either constructor that takes an AdsView. Any error calls showToggle(true) on
     * that same view.
     */
    public void loadAds() {
        ListenerRegistry.INSTANCE.getOrCreate(5).a(ApiManager.INSTANCE.getMainService().getAds()
                .d(i.i.c_2.e())
                .c(new i.d.c_2<Ads>() {
                    @Override
                    public void a(Ads ads) {

                    }
                })
                .a(i.a.b.a_2.a())
                .b(new i.d.c_2<Ads>() {
                    @Override
                    public void a(Ads aDs) {
                        adsView.showAds(aDs);
                    }
                }, new i.d.c_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        adsView.showToggle(true);
                    }
                }));
    }

    public void loadTopicsAds(final int topicId) {
        ListenerRegistry.INSTANCE.getOrCreate(5).a(ApiManager.INSTANCE.getMainService().getTopicsAds(topicId)
                .d(i.i.c_2.e())
                .c(new i.d.c_2<TopicsAds>() {
                    @Override
                    public void a(TopicsAds topicsAds) {

                    }
                })
                .a(i.a.b.a_2.a())
                .b(new i.d.c_2<TopicsAds>() {
                    @Override
                    public void a(TopicsAds topicsAds) {
                        topicsView.showTopicsAds(topicsAds);
                    }
                }, new i.d.c_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        topicsView.showToggle(true);
                    }
                }));
    }

    /**
     * A null A/B result is handled like an error: both show the loading state and never call
     * showAbTest.
     */
    public void loadABTest(String version) {
        ListenerRegistry.INSTANCE.getOrCreate(5).a(ApiManager.INSTANCE.getMainService().getABTest(version)
                .d(i.i.c_2.e())
                .c(new i.d.c_2<ABTest>() {
                    @Override
                    public void a(ABTest abTest) {

                    }
                })
                .a(i.a.b.a_2.a())
                .b(new i.d.c_2<ABTest>() {
                    @Override
                    public void a(ABTest abTest) {
                        if (abTest != null) {
                            abTestView.showAbTest(abTest);
                        } else {
                            abTestView.showLoading();
                        }
                    }
                }, new i.d.c_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        abTestView.showLoading();
                    }
                }));
    }

    public void loadSettings() {
        ListenerRegistry.INSTANCE.getOrCreate(5).a(ApiManager.INSTANCE.getMainService().getSettings()
                .d(i.i.c_2.e())
                .c(new i.d.c_2<h.l<String>>() {
                    @Override
                    public void a(h.l<String> stringResponse) {

                    }
                })
                .a(i.a.b.a_2.a())
                .b(new i.d.c_2<h.l<String>>() {
                    @Override
                    public void a(h.l<String> stringResponse) {
                        // The else branch and the error callback both end in showShareDialog. The
                        // dialog therefore appears whenever no share URL is passed on.
                        if (stringResponse.e()) {
                            pageView.showShareUrl(stringResponse.f());
                        } else {
                            pageView.showShareDialog();
                        }
                    }
                }, new i.d.c_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        pageView.showShareDialog();
                    }
                }));
    }
}
