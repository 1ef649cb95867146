/*
 * Fetches ad, topic-ad, A/B test, device-registration and game-time data from ApiManager's
 * services and hands each result or failure to a view. Every request method builds the same RxJava
 * chain. The call runs on the io scheduler, the callbacks run on the Android main thread, and the
 * subscription is added to the ListenerRegistry entry for key 5. execute removes that key, so it
 * pairs with every request method here. Each outcome, success or failure, ends in a view callback,
 * so view methods are only called from the main thread.
 */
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
 * Presenter for ad, topic-ad, A/B test, device-registration and game-time requests. Each constructor
 * fills only some view fields, so call only the methods whose view was supplied: loadTopicsAds
 * needs the TopicsAdsView constructor, and registerDevice, loadABTest and loadGameTime need the
 * four-view one.
 */
public class AdPresenter extends BaseTask {

    private AdsView adsView;
    private ToggleView authView;
    private TopicsAdsView topicsView;
    private AbTestView abTestView;
    /**
     * Read only by loadGameTime, which passes it either the share URL or a request to open the
     * share dialog.
     */
    private ShareView pageView;

    public AdPresenter(AdsView view) {
        adsView = view;
    }

    public AdPresenter(TopicsAdsView view) {
        topicsView = view;
    }

    /**
     * topicsView stays null with this constructor, so loadTopicsAds must not be called on an
     * instance built this way.
     */
    public AdPresenter(ToggleView authView, AdsView adView, AbTestView abTestView, ShareView pageView) {
        this.authView = authView;
        this.adsView = adView;
        this.abTestView = abTestView;
        this.pageView = pageView;
    }

    @Override
    public void execute() {
        // Key 5 is the same key that registerDevice, loadAds, loadTopicsAds, loadABTest and
        // loadGameTime add their subscriptions to.
        ListenerRegistry.INSTANCE.remove(5);
    }

    /**
     * Registers the device for push and reports the outcome through authView. showToggle(true) is
     * reached only from the else branch's IOException and from the error callback.
     */
    public void registerDevice(String deviceId, String registrationId, String token) {
        // Any HTTP status reaches the first subscribe callback as a Response. Only transport or
        // conversion failures reach the Throwable callback.
        ListenerRegistry.INSTANCE.getOrCreate(5).add(ApiManager.INSTANCE.getUserService().registerDevice(deviceId, registrationId, token)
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
                        // For a non-2xx status, the server's error body is read as text and shown
                        // as the toast. Reading that body can throw IOException, which falls back
                        // to the toggle.
                        if (stringResponse.isSuccessful()) {
                            authView.showToast(stringResponse.body());
                        } else {
                            try {
                                authView.showToast(stringResponse.errorBody().string());
                            } catch (IOException e) {
                                authView.showToggle(true);
                                e.printStackTrace();
                            }
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {
                        // The failure is logged with a "===" prefix before the toggle is shown, so
                        // the UI still gets a fallback when nothing is shown as a toast.
                        LogUtils.log("===" + throwable.getLocalizedMessage());
                        authView.showToggle(true);
                    }
                }));
    }

    public void loadAds() {
        ListenerRegistry.INSTANCE.getOrCreate(5).add(ApiManager.INSTANCE.getMainService().getAds()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<Ads>() {
                    @Override
                    public void call(Ads ads) {

                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Ads>() {
                    @Override
                    public void call(Ads aDs) {
                        // The Ads object goes to the view unchecked. Network or parse failures go
                        // to the callback below instead.
                        adsView.showAds(aDs);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed ad load only shows the toggle with true. No empty Ads object is
                        // passed.
                        adsView.showToggle(true);
                    }
                }));
    }

    /**
     * topicId is passed straight to getTopicAd. The result and the failure fallback both go to
     * topicsView, which only the TopicsAdsView constructor sets.
     */
    public void loadTopicsAds(final int topicId) {
        ListenerRegistry.INSTANCE.getOrCreate(5).add(ApiManager.INSTANCE.getMainService().getTopicAd(topicId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<TopicsAds>() {
                    @Override
                    public void call(TopicsAds topicsAds) {

                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<TopicsAds>() {
                    @Override
                    public void call(TopicsAds topicsAds) {
                        topicsView.showTopicsAds(topicsAds);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        topicsView.showToggle(true);
                    }
                }));
    }

    public void loadABTest(String deviceId) {
        ListenerRegistry.INSTANCE.getOrCreate(5).add(ApiManager.INSTANCE.getMainService().getRelatives(deviceId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<ABTest>() {
                    @Override
                    public void call(ABTest abTest) {

                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<ABTest>() {
                    @Override
                    public void call(ABTest abTest) {
                        // A null ABTest and a failed request both end in showLoading, so the view
                        // receives the same call in either case.
                        if (abTest != null) {
                            abTestView.showAbTest(abTest);
                        } else {
                            abTestView.showLoading();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        abTestView.showLoading();
                    }
                }));
    }

    public void loadGameTime() {
        ListenerRegistry.INSTANCE.getOrCreate(5).add(ApiManager.INSTANCE.getMainService().getGamesTime()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<retrofit2.Response<String>>() {
                    @Override
                    public void call(retrofit2.Response<String> stringResponse) {

                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                    @Override
                    public void call(retrofit2.Response<String> stringResponse) {
                        // Only a successful status passes the body as the share URL. A non-2xx
                        // status and a transport error both open the share dialog instead.
                        if (stringResponse.isSuccessful()) {
                            pageView.showShareUrl(stringResponse.body());
                        } else {
                            pageView.showShareDialog();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        pageView.showShareDialog();
                    }
                }));
    }
}
