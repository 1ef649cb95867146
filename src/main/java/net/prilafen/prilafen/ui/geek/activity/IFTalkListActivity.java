/*
 * Shows a two-tab screen, "all" and "free", backed by two fragments in a ViewPager, inside an
 * audio-capable base activity. On the first launch, or after the installed version code rises
 * above the one stored in preferences, it shows a three-page guide dialog, which the title bar's
 * right button can also reopen. The tabs use custom image views that swap between active and
 * inactive drawables as selection changes. Talks picked by the fragments are added to
 * AudioRepository and then played through the session's MediaController by their id.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.ui.audio.IFTalkPlayerCallback;
import net.prilafen.prilafen.ui.audio.utils.LogHelper;
import net.prilafen.prilafen.ui.audio.repository.AudioRepository;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.fragment.IFtalkAllFragment;
import net.prilafen.prilafen.ui.geek.fragment.IFtalkFreeFragment;
import net.prilafen.prilafen.ui.geek.widget.TitleView;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class IFTalkListActivity extends BaseAudioActivity implements IFTalkPlayerCallback {

    /**
     * Log tag passed to LogHelper for the media callbacks.
     */
    private static final String TAG = LogHelper.makeLogTag(IFTalkListActivity.class);

    /**
     * Package whose version code is compared with the stored value to decide whether the guide
     * shows.
     */
    private static final String appPackage = "net.prilafen.prilafen";
    /**
     * Preference key holding the last version code for which the guide was shown; it reads as 0
     * when never stored.
     */
    private static final String VERSION_KEY = "version";

    @BindView(R.id.title_view)
    TitleView title_view;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.tab_layout)
    TabLayout mTablayout;

    @BindView(R.id.integrate_top)
    TextView topView;

    private IFtalkAllFragment allFragment;
    private IFtalkFreeFragment freeFragment;

    /**
     * Both tab references are filled by setupTabs from the TabLayout after it is linked to the
     * pager.
     */
    private TabLayout.Tab freeTab;//免费
    private TabLayout.Tab allTab;//全部

    /**
     * Rebuilt on every showGuide call; GuidePagerAdapter reads this field, so it has no pages
     * until showGuide has filled it.
     */
    private List<View> guideViews;
    //设置引导图片
    private int[] guideImages = {R.drawable.index_one, R.drawable.index_two, R.drawable.index_three};

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pageTracker.showContent();
        title_view.init();
        title_view.setTitle("鹏友说");
        title_view.setRightButton(R.drawable.about_if_talk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide();
            }
        });
        try {
            // Example: stored value 0 and installed code 12 give 12 > 0, so 12 is saved and the
            // guide shows; on the next launch 12 > 12 is false and it stays hidden.
            int versionCode = getPackageManager().getPackageInfo(appPackage, 0).versionCode;
            int localVersion = PreferenceUtils.getInt(this, VERSION_KEY, 0);
            if (versionCode > localVersion) {
                //如果localVersion为0表示是第一次启动，则显示引导
                //如果versionCode大于localVersion，则表示版本更新了，也显示引导
                if (versionCode > localVersion) {
                    PreferenceUtils.put(this, VERSION_KEY, versionCode);
                    showGuide();
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info is missing, the guide is skipped, but the tabs are still set up
            // below.
            e.printStackTrace();
        }
        // Runs after the version check, so the tabs are built whether or not the guide dialog
        // opened.
        setupTabs();
    }

    public void setTopTitle(String title) {
        // Sends the text to the integrate_top view through the base class helper.
        showTopMessage(topView, title);
    }

    private void showGuide() {
        final Dialog d = new Dialog(this, R.style.Translucent_NoTitle);
        View tempView = LayoutInflater.from(this).inflate(R.layout.layout_index_guide, null);

        ViewPager viewPager = (ViewPager) tempView.findViewById(R.id.viewpager);

        final LinearLayout ll = (LinearLayout) tempView.findViewById(R.id.ll_guide);
        // Creates three fresh page views on each call, so reopening the guide never reuses pages
        // that are still attached to an old dialog's pager.
        guideViews = new ArrayList<>();
        for (int i = 0; i < 3; ++i) {
            guideViews.add(LayoutInflater.from(this).inflate(R.layout.item_index_guide, null));
        }
        // A limit of 3 keeps every guide page alive, so swiping back never re-inflates a page.
        viewPager.setOffscreenPageLimit(guideViews.size());
        int pageMargin = this.getResources().getDimensionPixelSize(R.dimen.base_margin_30px);
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(new GuidePagerAdapter());

        // Forwards touches on the surrounding container to the pager, so swipes that start in the
        // margins beside a page still move the pages.
        ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        tempView.findViewById(R.id.btn_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        // The window attributes are changed after show(), and they set the width to full screen
        // and the height to the content.
        d.setContentView(tempView);
        d.show();
        Window window = d.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void setupTabs() {
        // A limit of 2 keeps both fragments in memory, so switching tabs does not recreate either
        // one.
        mViewPager.setOffscreenPageLimit(2);
        // 获取Fragment实例
        allFragment = IFtalkAllFragment.newInstance();
        freeFragment = IFtalkFreeFragment.newInstance();

        // 填充ViewPager的数据适配器
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Returns the instances created above rather than new ones; position 0 is "all",
                // and every other position is "free".
                Fragment fragment = null;
                if (position == 0) {
                    fragment = allFragment;
                } else {
                    fragment = freeFragment;
                }
                return fragment;
            }

            @NonNull
            private String[] pageTitles = {"", ""};

            @Override
            public int getCount() {
                return pageTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }
        });

        // Creates one tab per adapter page, so the getTabAt(0) and getTabAt(1) calls below rely on
        // the count of 2.
        mTablayout.setupWithViewPager(mViewPager);

        allTab = mTablayout.getTabAt(0);
        freeTab = mTablayout.getTabAt(1);

        // The listener is attached only after this select(), so the starting images come from
        // createTabView and not from onTabSelected.
        mTablayout.getTabAt(0).select();
        allTab.setCustomView(createTabView(0));
        freeTab.setCustomView(createTabView(1));

        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // Tabs are told apart by identity against getTabAt, and the pager is moved so that
                // tapping a tab also changes the page.
                ImageView iv_title = (ImageView) tab.getCustomView().findViewById(R.id.iv_title);
                if (tab == mTablayout.getTabAt(0)) {
                    iv_title.setImageResource(R.drawable.active_all);
                    mViewPager.setCurrentItem(0);
                } else if (tab == mTablayout.getTabAt(1)) {
                    iv_title.setImageResource(R.drawable.active_free);
                    mViewPager.setCurrentItem(1);
                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                // Puts back the inactive drawable for the tab that lost selection; the pager
                // itself is left alone.
                ImageView iv_title = (ImageView) tab.getCustomView().findViewById(R.id.iv_title);
                if (tab == mTablayout.getTabAt(0)) {
                    iv_title.setImageResource(R.drawable.inactive_all);
                } else if (tab == mTablayout.getTabAt(1)) {
                    iv_title.setImageResource(R.drawable.inactive_free);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Position 0 starts active because tab 0 is selected first, and every other position starts
     * with the inactive "free" image.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_top_comom, null);
        ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);
        if (position == 0) {
            iv_title.setImageResource(R.drawable.active_all);
        } else {
            iv_title.setImageResource(R.drawable.inactive_free);
        }
        return view;
    }

    @Override
    public void onMediaItemSelected(MediaBrowserCompat.MediaItem item) {
        LogHelper.log(TAG, "onMediaItemSelected, mediaId=" + item.getMediaId());
        // Only playable items start playback; any other item is logged and ignored.
        if (item.isPlayable()) {
            MediaControllerCompat.getMediaController(this)
                    .getTransportControls()
                    .playFromMediaId(item.getMediaId(), null);
        } else {
            LogHelper.logWarning(TAG, "Ignoring MediaItem that is neither browsable nor playable: ",
                    "mediaId=", item.getMediaId());
        }
    }

    @Override
    public void playTalk(IFTalkBean mIftalk) {
        // 先加入播放队列，再按 id 播放
        AudioRepository.getInstance().addTalk(mIftalk);
        // The talk id becomes the media id as a string, for example id 57 gives "57", so it must
        // match how the repository keys the talk added above.
        MediaControllerCompat.getMediaController(this)
                .getTransportControls()
                .playFromMediaId(String.valueOf(mIftalk.getId()), null);
    }

    /**
     * Does nothing; the screen title is set once through title_view in initView.
     */
    @Override
    public void setToolbarTitle(CharSequence text) {

    }

    /**
     * Pages the three guide views; it depends on showGuide having filled guideViews before the
     * adapter is attached.
     */
    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view without discarding it, so instantiateItem can add the same
            // view again later.
            container.removeView(guideViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, which is what isViewFromObject compares by
            // identity.
            View view = guideViews.get(position);
            ImageView img_count = (ImageView) view.findViewById(R.id.img_count);
            //设置显示图片
            img_count.setImageResource(guideImages[position]);
            container.addView(view);
            return view;
        }
    }

}
