/*
 * Shows a paged banner of BannerBean items, each with a cover image, a fixed badge image and a
 * title split across two lines. Item clicks are throttled, so any click within 500 ms of the last
 * click passed on is dropped.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.data4.BannerBean;

public class TopImageBanner extends com.flyco.banner.widget.Banner.BaseIndicatorBanner<BannerBean, TopImageBanner> {

    public TopImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopImageBanner(Context context) {
        this(context, null, 0);
    }

    public TopImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every click on this banner shares this timestamp, which starts at 0 so the first click
     * always passes.
     */
    private long lastClickTime = 0l;

    /**
     * An item click within 500 ms of the last accepted click is dropped.
     */
    @Override
    public void setOnItemClickL(final com.flyco.banner.widget.Banner.base.BaseBanner.OnItemClickL onItemClickL) {
        // Clearing the listener skips the wrapper entirely.
        if (onItemClickL == null) {
            super.setOnItemClickL(null);
            return;
        }
        super.setOnItemClickL(new com.flyco.banner.widget.Banner.base.BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                    onItemClickL.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
    }

    @Override
    public View onCreateItemView(int i) {
        View inflate = View.inflate(mContext, R.layout.layout_banner_item, null);
        ImageView ivBanner = (ImageView) inflate.findViewById(R.id.iv_banner);
        ImageView top_iv = (ImageView) inflate.findViewById(R.id.iv_banner_topic);
        TextView tv1 = (TextView) inflate.findViewById(R.id.tv_banner_title);
        TextView tv2 = (TextView) inflate.findViewById(R.id.tv_banner_title2);
        BannerBean bannerBean = mDatas.get(i);
        // With no title, the two title views keep the visibility they were inflated with.
        if (bannerBean.getPost_title() != null) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            String title = bannerBean.getPost_title();
            // The first line takes 19 characters and the second takes the next 19. A 25-character
            // title shows characters 0–18 and 19–24, and anything past index 37 is dropped.
            if (title.length() > 19) {
                tv1.setText(title.substring(0, 19));
                tv2.setVisibility(View.VISIBLE);
                if (title.length() < 38) {
                    tv2.setText(title.substring(19, title.length()));
                } else {
                    tv2.setText(title.substring(19, 38));
                }
            } else {
                tv1.setText(title);
                // INVISIBLE rather than GONE, so the second line still keeps its space.
                tv2.setVisibility(View.INVISIBLE);
            }
        }
        Glide.with(mContext).load(bannerBean.getCover_url()).into(ivBanner);
        // The badge is always the same bundled drawable, not one taken from the bean.
        Glide.with(mContext).load(R.drawable.ic_long).into(top_iv);
        return inflate;
    }
}
