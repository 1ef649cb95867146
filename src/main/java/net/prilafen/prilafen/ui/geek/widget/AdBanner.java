/*
 * Shows a paged banner of ad images, making one view per AdEntity in the inherited mDatas list and
 * loading its cover URL with Glide. Item clicks go through a wrapper that drops any click arriving
 * within 500 ms of the last click it passed on, and each banner instance keeps its own timestamp.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.AdEntity;

public class AdBanner extends com.flyco.banner.widget.Banner.BaseIndicatorBanner<AdEntity, AdBanner> {

    public AdBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdBanner(Context context) {
        this(context, null, 0);
    }

    public AdBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts at 0, so the first click is always far enough from it to be accepted.
     */
    private long lastClickTime = 0l;

    /**
     * Clicks within 500 ms of the last accepted one are ignored.
     */
    @Override
    public void setOnItemClickL(final com.flyco.banner.widget.Banner.base.BaseBanner.OnItemClickL onItemClickL) {
        // A null listener is passed straight through so that clearing still works; any other
        // listener is wrapped.
        super.setOnItemClickL(onItemClickL == null ? null : new com.flyco.banner.widget.Banner.base.BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                    onItemClickL.onItemClick(position);
                }
            }
        });
    }

    /**
     * Left empty, so no title text is set when the page changes.
     */
    @Override
    public void onTitleSlect(TextView tv, int position) {
    }

    @Override
    public View onCreateItemView(int i) {
        View inflate = View.inflate(mContext, R.layout.layout_banner_item, null);
        ImageView ivBanner = (ImageView) inflate.findViewById(R.id.iv_banner);
        AdEntity bannerBean = mDatas.get(i);
        Glide.with(mContext).load(bannerBean.getCover_url()).into(ivBanner);
        return inflate;
    }
}
