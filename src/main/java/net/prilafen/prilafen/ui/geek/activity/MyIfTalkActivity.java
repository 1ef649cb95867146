/*
 * Shows a two-page screen: a ViewPager holding a purchased fragment and a download fragment, with
 * a TabLayout whose tabs are custom image views rather than text. initView sets the title, shows
 * content and calls setupViewPager. That method builds the pager, links the tabs and installs a
 * listener that swaps each tab image between active and inactive drawables. The activity is also
 * the view of an IntegratePresenter: loadIfTalkList reports a listening task, and of the presenter
 * callbacks only showExchangeMessage does anything.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IntegrateBean;
import net.prilafen.prilafen.presenter2.IntegratePresenter;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.fragment.DownLoadFragment;
import net.prilafen.prilafen.ui.geek.fragment.PurchasedFragment;
import net.prilafen.prilafen.ui.geek.widget.TitleView;
import net.prilafen.prilafen.view.IntegrateView;

public class MyIfTalkActivity extends BaseAudioActivity implements IntegrateView {

    /**
     * The three nullable views are bound only if the layout has their ids. initView and
     * setupViewPager dereference title_view, mViewPager and mTablayout directly, so the layout
     * must contain all three.
     */
    @Nullable
    @BindView(R.id.tab_layout)
    TabLayout mTablayout;
    @Nullable
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @Nullable
    @BindView(R.id.title_view)
    TitleView title_view;

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }
    @Nullable
    private TabLayout.Tab tabBuy;
    @Nullable
    private TabLayout.Tab tabDownload;

    private PurchasedFragment purchasedFragment;
    private DownLoadFragment downloadFragment;
    private IntegratePresenter presenter;

    @BindView(R.id.integrate_top)
    TextView topView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView( Bundle savedInstanceState ) {
        title_view.init();
        title_view.setTitle( "\u6211\u7684\u9e4f\u53cb\u8bf4" );
        pageTracker.showContent();
        setupViewPager();
    }

    private void setupViewPager() {
        // A limit of 2 exceeds the one other page, so both fragments stay attached while the user
        // swipes.
        mViewPager.setOffscreenPageLimit( 2 );
        purchasedFragment = PurchasedFragment.newInstance();
        downloadFragment = DownLoadFragment.newInstance();
        mViewPager.setAdapter( new FragmentPagerAdapter( getSupportFragmentManager() ) {
            @NonNull
            private String[] titles = new String[]{"", ""};

            @Override
            public Fragment getItem( int position ) {
                if (position == 0) {
                    return purchasedFragment;
                } else {
                    return downloadFragment;
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle( int position ) {
                return titles[position];
            }
        } );

        // setupWithViewPager builds the tabs from the adapter, so it must come after setAdapter,
        // and the tabs at 0 and 1 exist only after it.
        mTablayout.setupWithViewPager( mViewPager );
        tabBuy = mTablayout.getTabAt( 0 );
        tabDownload = mTablayout.getTabAt( 1 );
        // Tab 0 is selected before the listener below is attached, so no callback runs for it.
        // That is why createTabView(0) starts with the active buy image and tab 1 with the
        // inactive download image.
        mTablayout.getTabAt( 0 ).select();
        tabBuy.setCustomView( createTabView( 0 ) );
        tabDownload.setCustomView( createTabView( 1 ) );

        mTablayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected( @NonNull TabLayout.Tab tab ) {
                ImageView tab_title = (ImageView) tab.getCustomView().findViewById( R.id.iv_title );
                // Tabs are matched by identity against the current tabs at positions 0 and 1. The
                // matched tab gets its active image and the pager moves to the same page.
                if (tab == mTablayout.getTabAt( 0 )) {
                    tab_title.setImageResource( R.drawable.buy_active );
                    mViewPager.setCurrentItem( 0 );
                } else if (tab == mTablayout.getTabAt( 1 )) {
                    tab_title.setImageResource( R.drawable.download_active );
                    mViewPager.setCurrentItem( 1 );
                }
            }

            @Override
            public void onTabUnselected( @NonNull TabLayout.Tab tab ) {
                ImageView tab_title = (ImageView) tab.getCustomView().findViewById( R.id.iv_title );
                if (tab == mTablayout.getTabAt( 0 )) {
                    tab_title.setImageResource( R.drawable.buy_inactive );
                } else if (tab == mTablayout.getTabAt( 1 )) {
                    tab_title.setImageResource( R.drawable.download_inactive );
                }
            }

            @Override
            public void onTabReselected( TabLayout.Tab tab ) {

            }
        } );
    }

    public View createTabView( final int position ) {
        // The view is inflated without a parent and attached later by setCustomView. The iv_title
        // image inside it is what the tab listener swaps.
        View tabView = LayoutInflater.from( this ).inflate( R.layout.tab_top_comom, null );
        ImageView tab_title = (ImageView) tabView.findViewById( R.id.iv_title );
        if (position == 0) {
            tab_title.setImageResource( R.drawable.buy_active );
        } else {
            tab_title.setImageResource( R.drawable.download_inactive );
        }
        return tabView;
    }

    public void loadIfTalkList(int page) {
        // A new presenter is built on every call and replaces the field. completeTask is then sent
        // the fixed task name "listen_if_talk", 0 and the given page.
        presenter = new IntegratePresenter( this, this );
        presenter.completeTask("listen_if_talk",0,page);
    }

    @Override
    public void showIntegrate(IntegrateBean integrate) {
    }

    @Override
    public void showIntegrateCount( int integrateCount) {
    }

    @Override
    public void showExchangeMessage( String status,String message) {
        // Null or empty messages are ignored; any other message is shown in topView.
        if (message != null && message.length()>0){
            showTopMessage(topView,message);
        }
    }
}
