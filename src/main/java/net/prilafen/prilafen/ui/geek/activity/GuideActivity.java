/*
 * Shows a swipeable intro whose page count, titles and descriptions come from the parallel TITLES
 * and DESCRIPTIONS arrays. initView attaches the pager adapter, builds one indicator dot per title
 * and sends each page change to showPage. showPage recolours the dots and reveals the enter button
 * only on the last page. The enter button starts MainActivity and finishes this screen, so back
 * does not return to the guide.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.utils.IntentHelper;

/**
 * 引导页. Shown by SplashActivity on the first launch and after an upgrade: a few pages about the
 * app, and on the last page a button that opens the main screen.
 */
public class GuideActivity extends BaseActivity {

    /**
     * TITLES sets both the page count and the dot count; DESCRIPTIONS needs at least as many
     * entries, or instantiateItem goes out of bounds on the later pages.
     */
    private static final String[] TITLES = {"科技资讯", "鹏友说", "积分与会员"};
    private static final String[] DESCRIPTIONS = {
            "每日精选科技新闻与深度报道，随时随地阅读",
            "收听鹏友说音频节目，下载后离线也能听",
            "阅读、收听、打卡赚积分，兑换好礼与会员权益"
    };

    private ViewPager mPager;
    private TextView mEnter;
    private LinearLayout mIndicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPager = (ViewPager) findViewById(R.id.vp_guide);
        mEnter = (TextView) findViewById(R.id.btn_enter);
        mIndicator = (LinearLayout) findViewById(R.id.ll_indicator);
        mPager.setAdapter(new GuidePagerAdapter());
        // 8 dp converted to pixels: at density 3.0 a dot is 24 px square, with 12 px margins on
        // each side.
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TITLES.length; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            mIndicator.addView(dot, params);
        }
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(GuideActivity.this, MainActivity.class);
                finish();
            }
        });
        // onPageSelected does not fire for the page shown first, so the first dot and the hidden
        // button are set here directly.
        showPage(0);
    }

    /**
     * Marks the page's dot and shows the enter button only on the last page.
     */
    private void showPage(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // The dots are plain Views, so their background colour is their whole look: the
            // highlight colour marks the current page and grey marks the rest.
            mIndicator.getChildAt(i).setBackgroundColor(i == position ? 0xFF2F80ED : 0xFFCCCCCC);
        }
        // With three titles the button is visible only at position 2.
        mEnter.setVisibility(position == TITLES.length - 1 ? View.VISIBLE : View.GONE);
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(GuideActivity.this);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            // 32 dp of padding around the page; the description gets half of it, 16 dp, above it
            // as space from the title.
            int padding = (int) (32 * getResources().getDisplayMetrics().density);
            page.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(GuideActivity.this);
            title.setText(TITLES[position]);
            title.setTextSize(26);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.CENTER);
            page.addView(title);
            TextView description = new TextView(GuideActivity.this);
            description.setText(DESCRIPTIONS[position]);
            description.setTextSize(15);
            description.setTextColor(Color.GRAY);
            description.setGravity(Gravity.CENTER);
            description.setPadding(0, padding / 2, 0, 0);
            page.addView(description);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages the pager drops are removed from the container, and instantiateItem rebuilds
            // them from the arrays when they come back.
            container.removeView((View) object);
        }
    }
}
