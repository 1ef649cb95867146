/*
 * Shows a points screen with two swipeable pages under a tab bar whose tabs carry icons instead of
 * text. initView sets the title, builds the pager, then reports the content as loaded. The pager
 * adapter hands out two fragments created once in initViewPager. setupWithViewPager creates one
 * tab per page, and those tabs then get custom icon views. A tab listener swaps each tab's icon
 * between its selected and unselected drawables and moves the pager to the chosen page. The layout
 * is the same one MessageActivity uses.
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

import butterknife.BindView;
import butterknife.OnClick;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.fragment.ConsumePointFragment;
import net.prilafen.prilafen.ui.geek.fragment.IntegrateDetailFragment;
import net.prilafen.prilafen.ui.geek.widget.TitleView;

public class InterateDetailActivity extends BaseAudioActivity {
    /**
     * These three bindings are optional, so each stays null if the layout lacks its id.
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
    /**
     * Tabs are fetched after setupWithViewPager creates them; they are null until initViewPager
     * runs.
     */
    @Nullable
    private TabLayout.Tab tabOne;
    @Nullable
    private TabLayout.Tab tabTwo;
    private IntegrateDetailFragment getFragment;
    private ConsumePointFragment exchangeFragment;

    @Override
    protected int getLayoutId() {
        // Shares activity_message with MessageActivity, so both screens expect the same
        // tab_layout, view_pager and title_view ids.
        return R.layout.activity_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title_view.init();
        title_view.setTitle("积分明细");
        initViewPager();
        PageTracker.onContentLoaded();
    }

    private void initViewPager() {
        // With only two pages, a limit of 2 keeps both fragments alive once created, so switching
        // tabs does not tear either one down.
        mViewPager.setOffscreenPageLimit(2);
        // Both fragments are built once here, and getItem returns these same instances rather than
        // new ones.
        getFragment = new IntegrateDetailFragment();
        exchangeFragment = new ConsumePointFragment();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            private String[] titles = {"", ""};

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return getFragment;
                } else {
                    return exchangeFragment;
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // setupWithViewPager builds the tabs from the adapter, so getTabAt(0) and getTabAt(1) are
        // valid only after this call.
        mTablayout.setupWithViewPager(mViewPager);
        tabOne = mTablayout.getTabAt(0);
        tabTwo = mTablayout.getTabAt(1);
        // The listener below is attached afterwards, so it does not run for this selection; the
        // initial icons come from createTabView instead.
        mTablayout.getTabAt(0).select();
        tabOne.setCustomView(createTabView(0));
        tabTwo.setCustomView(createTabView(1));
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                View mView = tab.getCustomView();
                ImageView iv_title = mView.findViewById(R.id.iv_title);
                // Tabs are matched by identity against positions 0 and 1, so any other tab is
                // ignored.
                if (tab == mTablayout.getTabAt(0)) {
                    iv_title.setImageResource(R.drawable.interate_get_select);
                    mViewPager.setCurrentItem(0);
                } else if (tab == mTablayout.getTabAt(1)) {
                    iv_title.setImageResource(R.drawable.interate_pay_select);
                    mViewPager.setCurrentItem(1);
                }

            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                View mView = tab.getCustomView();
                ImageView iv_title = mView.findViewById(R.id.iv_title);
                if (tab == mTablayout.getTabAt(0)) {
                    // The unselected icon restores tab 0's inactive look, so only the chosen tab
                    // shows its selected drawable.
                    iv_title.setImageResource(R.drawable.interate_get_unselect);
                } else if (tab == mTablayout.getTabAt(1)) {
                    iv_title.setImageResource(R.drawable.interate_pay_unselect);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Inflates the tab layout without a parent and sets the starting icon. Position 0 gets the
     * selected "get" icon, and any other position gets the unselected "pay" icon, which matches
     * tab 0 being selected at start.
     */
    public View createTabView(int position) {
        View mView;
        mView = LayoutInflater.from(this).inflate(R.layout.tab_top_comom, null);
        ImageView imageView = mView.findViewById(R.id.iv_title);
        if (position == 0) {
            imageView.setImageResource(R.drawable.interate_get_select);
        } else {
            imageView.setImageResource(R.drawable.interate_pay_unselect);
        }
        return mView;
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }


}
