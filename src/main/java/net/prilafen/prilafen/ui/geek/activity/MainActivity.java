/*
 * Runs the app's main screen: a bottom tab bar that switches among four tab fragments, a
 * full-screen splash ad overlay with a countdown, and a privacy dialog on first launch. initView
 * creates the HomePresenter, which reports back through the view interfaces (showAdUrl, showUser,
 * showChecked, showLoading). It then fills the tag map, shows the first tab and subscribes to
 * RxBus events that switch tabs or replace the cached user. Fragments are found by class-name tag
 * in the support FragmentManager, or created by reflection, and shown while the other added tab
 * fragments are hidden. A new ad image is downloaded through AudioDownloader, and its name is
 * stored under "ads" only in onSuccess, so it appears on a later start.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.view.UserDetailView;
import net.prilafen.prilafen.view.AdListView;
import net.prilafen.prilafen.view.CheckView;
import net.prilafen.prilafen.bean.AdEntity;
import net.prilafen.prilafen.bean.User;
import net.prilafen.prilafen.presenter2.HomePresenter;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.event.SwitchTabEvent;
import net.prilafen.prilafen.event.TabClickEvent;
import net.prilafen.prilafen.event.UserInfoEvent;
import net.prilafen.prilafen.ui.audio.download.AudioDownloader;
import net.prilafen.prilafen.ui.audio.download.DownloadCallback;
import net.prilafen.prilafen.ui.audio.utils.LogHelper;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.audio.ui.FullScreenPlayerActivity;
import net.prilafen.prilafen.ui.geek.fragment.ChannelFragment;
import net.prilafen.prilafen.ui.geek.fragment.IndexFragment;
import net.prilafen.prilafen.ui.geek.fragment.MineFragment;
import net.prilafen.prilafen.ui.geek.fragment.SetFragment;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.ActivityStack;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;

/**
 * The activity itself is the presenter's view for three interfaces and the downloader's callback,
 * so ad, user and check results all come back into its fields and views.
 */
public class MainActivity extends BaseAudioActivity implements UserDetailView, AdListView, CheckView, DownloadCallback {

    public static final String EXTRA_START_FULLSCREEN = "net.prilafen.prilafen.audio.EXTRA_START_FULLSCREEN";
    public static final String EXTRA_CURRENT_MEDIA_DESCRIPTION = "net.prilafen.prilafen.audio.CURRENT_MEDIA_DESCRIPTION";
    private static final String TAG = LogHelper.makeLogTag(MainActivity.class);
    /**
     * Request code for both ad targets (post detail and web page); onActivityResult hides the ad
     * overlay whenever a result with this code returns, whatever the result code.
     */
    private static final int REQUEST_AD = 1;
    /**
     * Starting at 0 makes the first back press always show the toast, since now minus 0 is far
     * over 2000 ms.
     */
    private long lastBackPressTime = 0L;
    /**
     * Keyed by tab title string id, valued by fragment class name; the class name serves both as
     * the FragmentManager tag and as the class to instantiate, and the map is empty until
     * initFragmentTags runs.
     */
    private Map<Integer, String> fragmentTags = new HashMap<>();
    /**
     * Parallel to tabFragmentClasses: index i is the tab id i that TabManager reports, so both
     * arrays must keep the same length and order.
     */
    public final int[] tabTitleIds = {R.string.topic, R.string.talk, R.string.live, R.string.msg};
    public final String[] tabFragmentClasses = {
            IndexFragment.class.getName(),
            ChannelFragment.class.getName(),
            MineFragment.class.getName(),
            SetFragment.class.getName()
    };
    @BindView(R.id.tab)
    TabManager mTab;

    @BindView(R.id.rl_ads)
    RelativeLayout rlAds;
    @BindView(R.id.splash_image)
    ImageView mSplashImage;
    @BindView(R.id.tv_time_miao)
    TextView tvTimeMilli;
    @BindView(R.id.ll_skip)
    LinearLayout skip;
    @BindView(R.id.tv_time)
    TextView time;
    @BindView(R.id.ib_game)
    ImageButton mGame;
    @BindView(R.id.tv_tiaoguo)
    TextView tv_tiaoguo;
    @OnClick(R.id.ib_game)
    void toGame() {
        IntentHelper.startActivity(this, GameActivity.class);

    }
    @BindView(R.id.integrate_top)
    TextView topView;
    @BindView(R.id.fl_content)
    RelativeLayout fl_content;
    public boolean splashEnabled = true;
    // Logs the total frame duration of the loaded animation and shows it in the splash view
    SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> splashTarget = new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
        @Override
        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, GlideAnimation animation) {
            com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
            com.bumptech.glide.gifdecoder.GifDecoder decoder = gifDrawable.getDecoder();
            long totalDuration = 0L;
            for (int idx = 0; idx < gifDrawable.getFrameCount(); idx++) {
                totalDuration += (long) decoder.getDelay(idx);
            }
            Log.e("jdoe", "动画时长" + totalDuration);
            mSplashImage.setImageDrawable(gifDrawable);
        }
    };
    /**
     * Last path segment of the ad URL including its leading slash, e.g. ".../img/a.gif" gives
     * "/a.gif"; used as the download file name and saved under "ads" once the download succeeds.
     */
    String adFileName;

    private HomePresenter presenter;

    /**
     * Live splash countdown; onDestroy and openAdUrl unsubscribe it, and its completion hides the
     * ad overlay.
     */
    private Subscription adCountdown;
    private User currentUser;
    /**
     * Tab whose fragment was last shown; a click on the mine tab while logged out does not change
     * it.
     */
    private int selectedTab;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-selects the stored tab so the bar matches the shown fragment after returning, e.g.
        // from the login screen opened by the mine tab.
        mTab.setSelected(selectedTab);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        PageTracker.start();
        ActivityStack.getInstance().addActivity(this);
        // The same activity is passed once for each view interface the presenter reports to.
        presenter = new HomePresenter(this, this, this);
        presenter.loadAds();
        mTab.setOnTabClickListener(new TabManager.OnTabClickListener() {
            @Override
            public boolean onTabClick(View v, int id) {
                // Clicks without a view are ignored; every handled branch below hides or shows the
                // game button as it goes.
                if (v != null) {
                    if (id == 0) {
                        // Safe to look up here because initFragmentTags runs later in initView but
                        // before any user click can arrive.
                        String fragmentClass = fragmentTags.get(tabTitleIds[0]);
                        Fragment fragment = createFragment(fragmentClass);
                        // Visibility is read before switching, so true means the home tab was
                        // tapped while already showing, which is reported as the first flag of
                        // TabClickEvent.
                        if (fragment.isVisible()) {
                            RxBus.getInstance().post(new TabClickEvent(true, false));
                        } else {
                            RxBus.getInstance().post(new TabClickEvent(false, false));
                        }
                        showFragment(fragment, fragmentClass);
                        selectedTab = id;
                        // The game button is only brought back on the home tab, and only after
                        // showChecked has set the global flag.
                        if (PrilaFenApp.isShowGame) {
                            mGame.setVisibility(View.VISIBLE);
                        }
                    } else if (id == 2) {
                        //mine
                        if (PreferenceUtils.getString(MainActivity.this, "access_token") == null) {
                            //未登录
                            IntentHelper.startActivity(MainActivity.this, LoginActivity.class);
                        } else {
                            //登录过了
                            selectedTab = id;
                            // Reached only with a stored access token; without one, the login
                            // screen opens and the current fragment stays.
                            String fragmentClass = fragmentTags.get(tabTitleIds[id]);
                            Fragment fragment = createFragment(fragmentClass);
                            showFragment(fragment, fragmentClass);
                            // commit() is scheduled rather than run at once, so isVisible here
                            // still tells whether this tab was already showing before the tap.
                            if (fragment.isVisible()) {
                                RxBus.getInstance().post(new TabClickEvent(false, true));
                            } else {
                                RxBus.getInstance().post(new TabClickEvent(false, false));
                            }
                        }
                        // Hidden on both the login and the fragment path.
                        mGame.setVisibility(View.GONE);
                    } else if (id == 1) {
                        // channel
                        selectedTab = id;
                        String fragmentClass = fragmentTags.get(tabTitleIds[id]);
                        Fragment fragment = createFragment(fragmentClass);
                        showFragment(fragment, fragmentClass);
                        if (fragment.isVisible()) {
                            RxBus.getInstance().post(new TabClickEvent(false, true));
                        } else {
                            RxBus.getInstance().post(new TabClickEvent(false, false));
                        }
                        mGame.setVisibility(View.GONE);
                    } else if (id == 3) {
                        //message
                        selectedTab = id;
                            // The message tab always posts both flags false, before switching.
                            RxBus.getInstance().post(new TabClickEvent(false, false));
                            String fragmentClass = fragmentTags.get(tabTitleIds[id]);
                            Fragment fragment = createFragment(fragmentClass);
                            // Hands over the latest cached user as the "user" argument; it is null
                            // until showUser or a UserInfoEvent has supplied one.
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("user", currentUser);
                            fragment.setArguments(bundle);
                            showFragment(fragment, fragmentClass);
                        mGame.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // Must run before the lookups below, which otherwise would get a null class name.
        initFragmentTags();
        String fragmentClass = fragmentTags.get(tabTitleIds[0]);
        // The home tab is shown at start, matching selectedTab's default of 0.
        showFragment(createFragment(fragmentClass), fragmentClass);
        presenter.loadGameTime();
        // Delivered on the main thread because the handler changes views and commits fragment
        // transactions.
        RxBus.getInstance().toObservable(SwitchTabEvent.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventSubscriber<SwitchTabEvent>() {
            @Override
            public void onEvent(SwitchTabEvent event) {
                // Type 1 goes to the home tab, type 2 to the channel tab; any other type is
                // ignored and the game button is left as it is.
                switch (event.type) {
                    case 1:
                        mTab.setSelected(0);
                        String fragmentClass = fragmentTags.get(tabTitleIds[0]);
                        showFragment(createFragment(fragmentClass), fragmentClass);
                        selectedTab = 0;
                        break;
                    case 2:
                        String fragmentClass1 = fragmentTags.get(tabTitleIds[1]);
                        showFragment(createFragment(fragmentClass1), fragmentClass1);
                        selectedTab = 1;
                        mTab.setSelected(1);

                        break;
                }
            }
        });

        // Keeps currentUser current for the message tab's arguments.
        RxBus.getInstance().toObservable(UserInfoEvent.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventSubscriber<UserInfoEvent>() {
            @Override
            public void onEvent(UserInfoEvent event) {
                currentUser = event.user;
            }
        });
        // Handles a launch that asks for the full-screen player, the same way onNewIntent does for
        // later intents.
        startFullScreenIfNeeded(getIntent());
        // The privacy dialog appears until the agree button stores false under "install".
        if (isFirstLaunch()) {
            showPrivacyDialog();
        }
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
    }

    /**
     * Shows the cached ad image in the splash view; the image target's loop count of 1 plays a GIF
     * once. The listener sizes the countdown to the animation and starts it. On a failed load no
     * countdown starts, and the overlay stays until it is skipped or a result returns.
     */
    public void loadSplashImage(File file) {
        com.bumptech.glide.Glide.with(this)
                .load(file)
                .listener(new com.bumptech.glide.request.RequestListener<File, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the error handling to Glide.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, File model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Kept as 4 when the resource is not a GIF, because the cast below then
                        // throws and the catch leaves it unchanged.
                        int countdown = 4;
                        try {
                            com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                            com.bumptech.glide.gifdecoder.GifDecoder decoder = gifDrawable.getDecoder();
                            int totalDuration = 0;
                            for (int idx = 0; idx < gifDrawable.getFrameCount(); idx++) {
                                int frameDuration = decoder.getDelay(idx);
                                totalDuration += frameDuration;
                            }
                            Log.e("jdoe", "动画时长" + totalDuration);

                            // Rounds the duration up to whole seconds and adds one: 2500 ms gives
                            // 2 + 2 = 4, and 3000 ms gives 3 + 1 = 4.
                            if (totalDuration % 1000 > 0) {
                                countdown = totalDuration / 1000 + 2;
                            } else {
                                countdown = totalDuration / 1000 + 1;
                            }
                        } catch (Exception e) {

                        }
                        int second = countdown;
                        // interval fires at once and then every second with 0, 1, 2 and so on; map
                        // turns these into second - n and take keeps countdown values, e.g. 4, 3,
                        // 2, 1, before completing.
                        adCountdown = rx.Observable.interval(0, 1, TimeUnit.SECONDS)
                                .map(new Func1<Long, Integer>() {
                                    @Override
                                    public Integer call(Long aLong) {
                                        return second - aLong.intValue();
                                    }
                                })
                                .take(countdown)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .unsubscribeOn(rx.schedulers.Schedulers.io())
                                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Integer>() {
                                    @Override
                                    public void onCompleted() {
                                        // Hides the overlay when the countdown ends, unless the
                                        // subscription was already cut off.
                                        if (!adCountdown.isUnsubscribed()) {
                                            rlAds.setVisibility(View.GONE);
                                        }
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        if (!adCountdown.isUnsubscribed()) {
                                            rlAds.setVisibility(View.GONE);
                                        }

                                    }
                                    @Override
                                    public void onNext(Integer integer) {
                                        tv_tiaoguo.setText("跳过 ");
                                        tvTimeMilli.setText("s");
                                        // Shows one less than the emitted value, so a countdown of
                                        // 4 displays 3, 2, 1, 0 before the overlay closes.
                                        time.setText(String.valueOf(integer - 1));
                                    }
                                });
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(mSplashImage, 1));
    }

    /**
     * Called when a new intent is sent to this activty, for example
     * because the user has clicked a notification while it is running.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.log(TAG, "onNewIntent, intent=" + intent);
        startFullScreenIfNeeded(intent);
    }

    /**
     * If the Intent has the {@link #EXTRA_START_FULLSCREEN} flag set to
     * true, starts the {@link FullScreenPlayerActivity}
     *
     * @param intent The launching {@link Intent}
     */
    private void startFullScreenIfNeeded(Intent intent) {
        // A null intent or a missing extra (default false) leaves the main screen as it is.
        if (intent != null && intent.getBooleanExtra(EXTRA_START_FULLSCREEN, false)) {
            // CLEAR_TOP with SINGLE_TOP brings an existing player instance to the front instead of
            // stacking a new one, and the media description extra is forwarded unchanged.
            Intent fullScreenIntent = new Intent(this, FullScreenPlayerActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(EXTRA_CURRENT_MEDIA_DESCRIPTION,
                            (Parcelable) intent.getParcelableExtra(EXTRA_CURRENT_MEDIA_DESCRIPTION));
            startActivity(fullScreenIntent);
        }
    }

    @Override
    public void onBackPressed() {
        long currentTimestamp = System.currentTimeMillis();
        // Two presses within 2000 ms exit; e.g. a press at t and another at t + 1500 exits, while
        // one at t + 2500 shows the toast again and restarts the window.
        if (currentTimestamp - lastBackPressTime > 2000) {
            Toast.makeText(getApplication(), R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTimestamp;
        } else {
            super.onBackPressed();
            System.gc();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch this activity's views.
        if (adCountdown != null && !adCountdown.isUnsubscribed()) {
            adCountdown.unsubscribe();
        }
        // Ends the whole process once the main screen is destroyed, including after the privacy
        // dialog's cancel button finishes it.
        System.exit(0);
    }

    /**
     * Pairs each title id with the class name at the same index.
     */
    private void initFragmentTags() {
        for (int i = 0, length = tabTitleIds.length; i < length; i++) {
            fragmentTags.put(tabTitleIds[i], tabFragmentClasses[i]);
        }
    }

    /**
     * Builds one transaction that hides every other tab fragment already added and then shows the
     * target, or adds it with its class name as tag. createFragment may build fresh instances for
     * tabs never added; they fail isAdded and are simply dropped.
     */
    private void showFragment(Fragment show, String showTag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int tabTitleId : tabTitleIds) {
            Fragment fragment = createFragment(fragmentTags.get(tabTitleId));
            // Identity comparison works because createFragment returns the instance the
            // FragmentManager already holds whenever the tag is found.
            if (fragment != show && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        if (show.isAdded()) {
            transaction.show(show).commit();
        } else {
            // Tagging with the class name is what lets createFragment find this same instance on
            // later calls.
            transaction.add(R.id.fl_content, show, showTag).commit();
        }
    }

    /**
     * Returns the fragment registered under the class-name tag, otherwise a new instance built
     * through the no-argument constructor; if instantiation throws, the exception is swallowed and
     * null is returned.
     */
    private Fragment createFragment(String clazz) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(clazz);
        if (fragment == null) {
            try {
                fragment = (Fragment) Class.forName(clazz).newInstance();
            } catch (Exception e) {
            }
        }
        return fragment;
    }

    @Override
    public void showUser(User user) {

        // Only caches the user; the message tab reads it on its next click.
        currentUser = user;

    }

    @Override
    public void showChecked(boolean bln) {
        // Stores the result globally for the home tab click; a true value also shows the button at
        // once, while false does not hide it here.
        PrilaFenApp.isShowGame = bln;
        if (bln) {
            mGame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from an ad page, including policy pages opened from the privacy dialog,
        // closes the overlay and skips the message check.
        if (requestCode == REQUEST_AD) {
            rlAds.setVisibility(View.GONE);
            return;
        }
        // Result code 1 with data shows its "msg" extra in the top bar.
        if (resultCode == 1&&data!=null) {
            showTopMessage(topView, data.getStringExtra("msg"));
        }
    }

    @Override
    public void showAdUrl(String url, String adUrl) {
        // A previously downloaded ad is shown at once from the external files dir "ImageView"; if
        // the file is gone, the overlay is still made visible but no image or countdown starts.
        if (PreferenceUtils.getString(this, "ads") != null) {
            rlAds.setVisibility(View.VISIBLE);
            // The stored name begins with "/", and File(parent, child) still places it under the
            // directory.
            File cacheFile = new File(getExternalFilesDir("ImageView"), PreferenceUtils.getString(this, "ads"));
            if (cacheFile.exists()) {
                loadSplashImage(cacheFile);
            }
        }
        // A URL without '/' leaves adFileName unchanged and starts no download.
        int index = url.lastIndexOf('/');
        if (index != -1) {
            adFileName = url.substring(index);
            // Downloads only a name that differs from the stored one; onSuccess then stores it, so
            // the new image shows on a later start.
            if (!adFileName.equals(PreferenceUtils.getString(this, "ads"))) {
                String fileDirectory = AudioDownloader.getInstance(this).getDirectory(this, "ImageView");
                AudioDownloader.getInstance(this).downloadFile(fileDirectory, adFileName, url, this);
            }
        }
        mSplashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the news path, the regex takes the last non-slash run with no slash after
                // it, e.g. ".../news/123" gives "123"; a URL ending in "/" gives no match and the
                // click does nothing.
                if (adUrl.contains("https://www.newsapp.example/news/")) {
                    Pattern pattern = Pattern.compile("[^/]+(?!.*/)");
                    Matcher matcher = pattern.matcher(adUrl);
                    if (matcher.find()) {
                        Pattern nopattern = Pattern.compile("^[0-9]*$");
                        Matcher numberMather = nopattern.matcher(matcher.group());
                        if (numberMather.find()) {
                            // Only a digit string gets here; one longer than int range makes
                            // parseInt throw.
                            int direct_id = Integer.parseInt(matcher.group());
                            Intent intent = new Intent(MainActivity.this, PostDetailActivity.class);
                            intent.putExtra("direct_id", direct_id);
                            intent.putExtra("isAd", true);
                            // Started for REQUEST_AD so that returning hides the ad overlay.
                            startActivityForResult(intent, REQUEST_AD);
                            MainActivity.this.overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else {
                            openAdUrl(adUrl);
                        }
                    }
                } else {
                    openAdUrl(adUrl);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay but leaves the countdown running; its later completion just
                // sets GONE again.
                rlAds.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showAds(List<AdEntity> list) {

    }

    @Override
    public void showLoading() {
        // Also stores null under "ads", so the next start shows no cached ad and the next
        // showAdUrl downloads the image again.
        rlAds.setVisibility(View.GONE);
        PreferenceUtils.put(this, "ads", null);
    }

    @Override
    public void onSuccess(Object url, Object cachePath) {
        // Both parameters are ignored; the saved name is the one set in showAdUrl before the
        // download began.
        PreferenceUtils.put(this, "ads", adFileName);
    }

    @Override
    public void onFailure(String msg) {

    }

    /**
     * 打开广告
     */
    private void openAdUrl(String adUrl) {
        // Sets adCountdown to null after calling unsubscribe() on it, so onDestroy skips it later.
        if (adCountdown != null && !adCountdown.isUnsubscribed()) {
            adCountdown.unsubscribe();
            adCountdown = null;
        }
        // The web page receives the address under "url" and the "isAd" flag.
        Bundle bundle = new Bundle();
        bundle.putString("url", adUrl);
        bundle.putBoolean("isAd", true);
        // Uses REQUEST_AD, so coming back from the page hides the ad overlay.
        IntentHelper.startActivityForResultWithBundle(this, ComWebViewActivity.class, REQUEST_AD, bundle);
    }

    public void setTopText(String msg) {
        showTopMessage(topView, msg);
    }

    /**
     * Builds a modal dialog from a custom layout, with two title spans in the text that open the
     * policy pages through openAdUrl.
     */
    private void showPrivacyDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The custom layout is set after show(), replacing the default AlertDialog content
        // installed while it is shown.
        dialog.show();
        // Back and outside taps cannot dismiss it; only the two buttons close it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
            TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tv_agree = (TextView) window.findViewById(R.id.tv_agree);

            String text = "    感谢您对示例资讯的支持，示例资讯非常重视您的个人信息和隐私保护。为了更好地保障您的个" +
                    "人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，" +
                    "尤其是:\n" +
                    " 1.我们对您的个人信息的收集/保存/使用/保护等规则条款，以及您的用户权利等条款;\n" +
                    " 2.约定我们的限制责任、免责条款;\n" +
                    " 3.其他以颜色或加粗进行标识的重要条款。\n" +
                    "如您对以上协议有任何疑问，可通过人工客服8610-12345678或发邮件至contact@newsapp.example与我们联系。" +
                    "您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。" +
                    "如您同意以上协议内容，请点击“同意并继续”，开始使用我们的产品和服务。";
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(text);
            //隐私政策
            int startIndex = text.indexOf("《");

            // The span starts at the first "《" and spans 6 characters, exactly the first bracketed
            // title including both brackets.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    openAdUrl("https://www.newsapp.example/privacy/privacy-policy.html");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    //去掉下划线
                    textPaint.setColor(getResources().getColor(R.color.text_color_blue));
                    textPaint.setUnderlineText(false);
                }

            }, startIndex, startIndex + 6, 0);
            // lastIndexOf finds the second bracketed title; the text holds exactly two, so the
            // spans never overlap.
            startIndex = text.lastIndexOf("《");
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    openAdUrl("https://www.newsapp.example/privacy/service-agreement.html");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    //去掉下划线
                    textPaint.setColor(getResources().getColor(R.color.text_color_blue));
                    textPaint.setUnderlineText(false);
                }

            }, startIndex, startIndex + 6, 0);
            // Without LinkMovementMethod, taps would not reach the ClickableSpan handlers.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(ssb, TextView.BufferType.SPANNABLE);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores true so the dialog appears again on the next launch, then finishes
                    // the activity, which also ends the process in onDestroy.
                    PreferenceUtils.put(MainActivity.this, "install", true);
                    dialog.cancel();
                    MainActivity.this.finish();
                }
            });
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores false, so isFirstLaunch returns false from now on.
                    PreferenceUtils.put(MainActivity.this, "install", false);
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Defaults to true when "install" was never written, which is what shows the dialog on a first
     * run.
     */
    public boolean isFirstLaunch(){
        return (Boolean) PreferenceUtils.getBoolean(MainActivity.this, "install", true);
    }
    /**
     * Writes the same value as the dialog's agree button.
     */
    public void clearFirstLaunch(){
        PreferenceUtils.put(this, "install", false);
    }
}
