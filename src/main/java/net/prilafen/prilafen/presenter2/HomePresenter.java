/*
 * Connects the home screen's ad views, A/B test view and checked-state view to an AdPresenter
 * model. Constructors that take only one ad view hand this to the model as AdsView or
 * TopicsAdsView alone. The others pass this for all four model arguments. Callbacks go to
 * whichever views the constructor stored, so each callback works only with a constructor that
 * supplied its view. Results are interpreted here: ad lists are flattened, the A/B group is saved
 * to preferences, and JSON replies set the checked state.
 */
package net.prilafen.prilafen.presenter2;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.bean.ABTest;
import net.prilafen.prilafen.bean.AdEntity;
import net.prilafen.prilafen.bean.Ads;
import net.prilafen.prilafen.bean.TopicsAds;
import net.prilafen.prilafen.presenter.AdPresenter;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.AbTestView;
import net.prilafen.prilafen.view.AdListView;
import net.prilafen.prilafen.view.AdView;
import net.prilafen.prilafen.view.AdsView;
import net.prilafen.prilafen.view.CheckView;
import net.prilafen.prilafen.view.RefreshView;
import net.prilafen.prilafen.view.ShareView;
import net.prilafen.prilafen.view.ToggleView;
import net.prilafen.prilafen.view.TopicsAdsView;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter implements AbTestView, ToggleView, TopicsAdsView, AdsView, ShareView {

    private Activity activity;

    private AdListView adsView;
    private AdView topicAdsView;
    private RefreshView abTestView;
    private CheckView pushView;

    public HomePresenter(Activity activity) {
        this.activity = activity;
        // No view is stored here; of the callbacks, only showToast uses none.
        this.model = new AdPresenter(this, this, this, this);
    }

    public HomePresenter(Activity activity, AdListView adsView) {
        this.activity = activity;
        this.adsView = adsView;
        this.model = new AdPresenter((AdsView) this);
    }

    public HomePresenter(Activity activity, AdView topicAdsView) {
        this.activity = activity;
        this.topicAdsView = topicAdsView;
        this.model = new AdPresenter((TopicsAdsView) this);
    }

    public HomePresenter(Activity activity, AdListView adsView, RefreshView abTestView) {
        this.activity = activity;
        this.adsView = adsView;
        this.abTestView = abTestView;
        this.model = new AdPresenter(this, this, this, this);
    }

    public HomePresenter(Activity activity, CheckView pushView, AdListView adsView) {
        this.activity = activity;
        this.pushView = pushView;
        this.adsView = adsView;
        this.model = new AdPresenter(this, this, this, this);
    }

    public void registerPush() {
        String registrationID = JPushInterface.getRegistrationID(activity.getApplicationContext());
        String device = JPushInterface.getUdid(activity.getApplicationContext());
        String token = PreferenceUtils.getString(activity, "access_token", "");

        // JPush returns an empty registration id until registration completes, so device
        // registration is skipped until then.
        if (!registrationID.isEmpty()) {
            ((AdPresenter) this.model).registerDevice(device, registrationID, token);
        }
    }

    public void loadAds() {
        ((AdPresenter) this.model).loadAds();
    }

    public void loadTopicAd(int topicId) {
        ((AdPresenter) this.model).loadTopicsAds(topicId);
    }

    public void loadAbTest(String deviceId) {
        ((AdPresenter) this.model).loadABTest(deviceId);
    }

    public void loadGameTime() {
        ((AdPresenter) this.model).loadGameTime();
    }

    @Override
    public void showToast(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (!object.isNull("message")) {
                Object message = object.opt("message");
                message.equals("success");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAds(Ads ads) {
        // A null result puts adsView into its loading state.
        if (ads == null && adsView != null) {
            adsView.showLoading();
        } else {
            // The main ad is the first entry of the app list. A missing list or missing ad shows
            // loading, but the spread ads below are still collected.
            if (ads.getApp() != null) {
                if (ads.getApp().get(0).getAd() != null) {
                    adsView.showAdUrl(ads.getApp().get(0).getAd().getCover_url(), ads.getApp().get(0).getAd().getLink());
                } else {
                    adsView.showLoading();
                }
            } else {
                adsView.showLoading();
            }
            // Each spread slot adds the ad of its first entry, in order from first to fifth. For
            // example, if only the first and third slots exist, the list is [first, third].
            List<AdEntity> ad = new ArrayList<>();

            if (ads.getApp_spread_first() != null && ads.getApp_spread_first().get(0) != null) {
                ad.add(ads.getApp_spread_first().get(0).getAd());
            }

            if (ads.getApp_spread_second() != null && ads.getApp_spread_second().get(0) != null) {
                ad.add(ads.getApp_spread_second().get(0).getAd());
            }

            if (ads.getApp_spread_third() != null && ads.getApp_spread_third().get(0) != null) {
                ad.add(ads.getApp_spread_third().get(0).getAd());
            }

            if (ads.getApp_spread_fourth() != null && ads.getApp_spread_fourth().get(0) != null) {
                ad.add(ads.getApp_spread_fourth().get(0).getAd());
            }

            if (ads.getApp_spread_fifth() != null && ads.getApp_spread_fifth().get(0) != null) {
                ad.add(ads.getApp_spread_fifth().get(0).getAd());
            }
            adsView.showAds(ad);
        }
    }

    @Override
    public void showTopicsAds(TopicsAds ad) {
        // A null or empty result shows loading; otherwise only the first ad is shown.
        if (ad == null) {
            topicAdsView.showLoading();
        } else if (ad.getAds().size() == 0) {
            topicAdsView.showLoading();
        } else {
            topicAdsView.showAd(ad.getAds().get(0));
        }
    }

    @Override
    public void showToggle(boolean show) {
        // Any toggle value only switches adsView to loading, and only if that view was supplied.
        if (adsView != null) {
            adsView.showLoading();
        }
    }

    @Override
    public void showAbTest(ABTest test) {
        // Type "A" is saved and enables refresh. Any other non-null type is saved as "B" and
        // disables it. A null test or type disables it without saving anything.
        if (test == null || test.getType() == null) {
            abTestView.showRefresh(false);
        } else if (test.getType().equals("A")) {
            PreferenceUtils.put(activity, "abtest", "A");
            abTestView.showRefresh(true);
        } else {
            abTestView.showRefresh(false);
            PreferenceUtils.put(activity, "abtest", "B");
        }
    }

    @Override
    public void showLoading() {
        // A loading callback from the model disables refresh on the A/B view.
        abTestView.showRefresh(false);
    }

    @Override
    public void showShareUrl(String url) {
        try {
            JSONObject object = new JSONObject(url);

            // The message is compared with the string "false": equal unchecks and anything else
            // checks. Unparsable JSON also unchecks.
            Object msg = object.opt("message");
            if (!(msg.equals("false"))) {
                pushView.showChecked(true);
            } else {
                pushView.showChecked(false);
            }
        } catch (JSONException e) {
            pushView.showChecked(false);
            e.printStackTrace();
        }
    }

    @Override
    public void showShareDialog() {
        // The share-dialog callback is used here to uncheck the view.
        pushView.showChecked(false);
    }
}
