/*
 * Splash screen that decides where a launch goes. initView subscribes to a countdown that has no
 * ticks, so its completion runs at once. If the installed version is newer than the stored one, it
 * clears Hawk storage, stores the new version and opens the guide; otherwise the presenter loads
 * ads. showLoading hides the ad and routes on, while showAdUrl shows the ad image with a skip
 * counter. Routing reads a stored A/B value and asks the presenter for one when it is absent;
 * showRefresh and navigateToMain lead to MainActivity. navigateToMain, openAdUrl and onStop
 * unsubscribe both countdown fields and null them.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.AdEntity;
import net.prilafen.prilafen.presenter2.HomePresenter;
import net.prilafen.prilafen.utils.DeviceUtils;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.AdListView;
import net.prilafen.prilafen.view.RefreshView;

public class SplashActivity extends BaseActivity implements RefreshView, AdListView {

    @BindView(R.id.splash_image)
    ImageView mSplashImage;

    @BindView(R.id.tv_time)
    TextView time;
    @BindView(R.id.tv_time_miao)
    TextView tvTimeMilli;
    @BindView(R.id.tv_tiaoguo)
    TextView tv_tiaoguo;
    @BindView(R.id.ll_skip)
    LinearLayout skip;
    @BindView(R.id.rl_ads)
    RelativeLayout rlAds;

    private HomePresenter mPresenter;

    /**
     * Subscription made in initView; it is stopped and nulled once an ad shows or the screen is
     * left.
     */
    private Subscription adCountdown;
    /**
     * The ad's skip countdown. It is null until showAdUrl starts it, and null again after a skip
     * tap, navigateToMain, openAdUrl or onStop.
     */
    private Subscription skipCountdown;
    private static final String APP_PACKAGE = "net.prilafen.prilafen";
    private static final String VERSION_KEY = "version";
    private static final String ABTEST_KEY = "abtest";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new HomePresenter(this, this, this);
        // take(0) emits no ticks and completes immediately, so the map never runs and onCompleted
        // does the version check right after subscribing.
        adCountdown = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return 0 - aLong.intValue();
                    }
                })
                .take(0)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        try {
                            // If this lookup throws, only the trace is printed and neither the
                            // guide nor loadAds runs.
                            int currentVersion_splash = getPackageManager().getPackageInfo(APP_PACKAGE, 0).versionCode;
                            int oldVersion_splash = PreferenceUtils.getInt(SplashActivity.this, VERSION_KEY, 0);
                            // Example: on first install the stored value defaults to 0, so any
                            // versionCode above it opens the guide; equal versions go to ads.
                            if (currentVersion_splash > oldVersion_splash) {
                                // Upgrading from 118 or below to 119 or above also empties the
                                // HomePageNew store; Hawk is cleared on every upgrade either way.
                                if (currentVersion_splash >= 119 && oldVersion_splash <= 118) {
                                    Hawk.deleteAll();
                                    PrilaFenApp.getGreenDaoHelper().getDaoSession().getHomePageNewDao().deleteAll();
                                }
                                Hawk.deleteAll();
                                // Stored before opening the guide, so the next launch takes the
                                // loadAds path.
                                PreferenceUtils.put(SplashActivity.this, VERSION_KEY, currentVersion_splash);
                                IntentHelper.startActivity(SplashActivity.this, GuideActivity.class);
                            } else {
                                mPresenter.loadAds();
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });
    }


    /**
     * Stops both countdowns, opens MainActivity, detaches the presenter and finishes the splash.
     */
    private void navigateToMain(boolean isAbTestA) {
        if (adCountdown != null && !adCountdown.isUnsubscribed()) {
            adCountdown.unsubscribe();
            adCountdown = null;
        }

        if (skipCountdown != null && !skipCountdown.isUnsubscribed()) {
            skipCountdown.unsubscribe();
            skipCountdown = null;
        }

        IntentHelper.startActivity(this, MainActivity.class);
        if (mPresenter != null) {
            mPresenter.detach();
        }
        finish();
    }


    /**
     * Left empty, so Back does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onDestroy() {
        // Null checks are needed because onStop may already have nulled these fields; Glide.clear
        // drops any pending load into the splash image.
        if (adCountdown != null) {
            adCountdown.unsubscribe();
        }
        if (skipCountdown != null) {
            skipCountdown.unsubscribe();
        }
        Glide.clear(mSplashImage);
        super.onDestroy();
    }

    @Override
    public void showNightOverlay() {

    }

    @Override
    public void hideNightOverlay() {

    }

    @Override
    public void showAds(List<AdEntity> adEntities) {

    }

    private void routeNextScreen() {
        // When no A/B value is stored, the presenter is asked for one using the device id, and
        // navigation happens only if showRefresh is called later.
        if (PreferenceUtils.getString(this, ABTEST_KEY, null) == null) {
            mPresenter.loadAbTest(DeviceUtils.getDeviceUniqueId(getApplicationContext()));
        } else {
            // Any stored value other than "A" takes the false branch.
            if (PreferenceUtils.getString(this, ABTEST_KEY, null).equals("A")) {
                navigateToMain(true);
            } else {
                navigateToMain(false);
            }
        }
    }


    @Override
    public void showLoading() {
        // Hides the ad container and routes straight on, with no countdown.
        rlAds.setVisibility(View.GONE);
        routeNextScreen();

    }

    @Override
    public void showAdUrl(String imgUrl, final String adUrl) {
        // Stops the launch countdown before the ad is shown.
        if (adCountdown != null && !adCountdown.isUnsubscribed()) {
            adCountdown.unsubscribe();
            adCountdown = null;
        }

        rlAds.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(imgUrl)
                .into(mSplashImage);

        mSplashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ad links under the news-article prefix open inside the app when their last path
                // segment is a number; other links go to the web view.
                String regEx = "http://www.news-portal.example/news/";
                if (adUrl.contains(regEx)) {
                    // Matches the last path segment: the run of non-slash characters with no slash
                    // after it. Example: a link ending in /news/1234 yields 1234, which passes the
                    // digits check and becomes direct_id.
                    Pattern pattern = Pattern.compile("[^/]+(?!.*/)");
                    Matcher matcher = pattern.matcher(adUrl);
                    if (matcher.find()) {
                        Pattern pattern_int = Pattern.compile("^[0-9]*$");
                        Matcher matcher_int = pattern_int.matcher(matcher.group());
                        if (matcher_int.find()) {
                            int contentId = Integer.parseInt(matcher.group());
                            Intent intent = new Intent(SplashActivity.this, PostDetailActivity.class);
                            intent.putExtra("direct_id", contentId);
                            intent.putExtra("isAd", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            openAdUrl(adUrl);
                        }
                    }
                } else {
                    openAdUrl(adUrl);
                }
            }
        });


        // Example: ticks 0, 1 and 2 show 3, 2 and 1; take(3) completes right after the third
        // value, so routing starts about two seconds after the ad appears.
        skipCountdown = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return 3 - aLong.intValue();
                    }
                })
                .take(3)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        if (!skipCountdown.isUnsubscribed()) {
                            routeNextScreen();
                        }
                    }

                    // A failed countdown routes on the same way as a finished one, so an error
                    // does not leave the user stuck on the splash.
                    @Override
                    public void onError(Throwable e) {
                        if (!skipCountdown.isUnsubscribed()) {
                            routeNextScreen();
                        }
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Each tick rewrites the label and the unit text and shows the seconds
                        // left.
                        tv_tiaoguo.setText("跳过 ");
                        tvTimeMilli.setText("s");
                        time.setText(String.valueOf(integer));
                    }
                });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps once the countdown has ended or been stopped, so routing starts at
                // most once from here.
                if (skipCountdown == null || skipCountdown.isUnsubscribed()) {
                    return;
                }
                skipCountdown.unsubscribe();
                skipCountdown = null;
                routeNextScreen();
            }
        });

    }

    /**
     * Stops both countdowns so that neither routes on after the web view opens, then passes the
     * link with isAd set and finishes the splash.
     */
    private void openAdUrl(String adUrl) {
        if (adCountdown != null && !adCountdown.isUnsubscribed()) {
            adCountdown.unsubscribe();
            adCountdown = null;
        }
        if (skipCountdown != null && !skipCountdown.isUnsubscribed()) {
            skipCountdown.unsubscribe();
            skipCountdown = null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", adUrl);
        bundle.putBoolean("isAd", true);
        IntentHelper.startActivityWithBundle(SplashActivity.this, ComWebViewActivity.class, bundle);
        finish();
    }

    @Override
    public void showRefresh(boolean isA) {
        navigateToMain(isA);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground stops both countdowns and finishes the splash, so it is never
        // resumed; this also applies when another screen opens over it.
        if (adCountdown != null && !adCountdown.isUnsubscribed()) {
            adCountdown.unsubscribe();
            adCountdown = null;
        }
        if (skipCountdown != null && !skipCountdown.isUnsubscribed()) {
            skipCountdown.unsubscribe();
            skipCountdown = null;
        }
        finish();
    }
}
