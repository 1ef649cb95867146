/*
 * Binds an AllBannerBean to a header row that holds a scrolling image banner and a button. On each
 * bind, the banner list is reordered in place into up to five slots by its position tag, handed to
 * the banner widget, and auto-scrolling starts. Banner taps go to the listener set with
 * setListener, together with the ordered list and the tapped index. The button opens
 * GeekQuickNewsActivity.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.data4.AllBannerBean;
import net.prilafen.prilafen.bean.data4.BannerBean;
import net.prilafen.prilafen.ui.geek.activity.GeekQuickNewsActivity;
import net.prilafen.prilafen.ui.geek.widget.TopImageBanner;
import net.prilafen.prilafen.utils.IntentHelper;

import me.drakeet.multitype.ItemViewBinder;

public class BannerViewHolder extends ItemViewBinder {
    private Activity activity;


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup
            viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        bindBanners((VideoHolder) viewHolder, (AllBannerBean) o);
    }

    public BannerViewHolder(Activity activity) {
        this.activity = activity;
    }


    @NonNull
    protected VideoHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.layout_banner_viewholder, viewGroup, false);
        return new VideoHolder(view);
    }

    protected void bindBanners(@NonNull VideoHolder holder, @NonNull AllBannerBean banners) {
       // Declared final so the click handler can capture it. The same list object is reordered
       // below and later passed to the listener.
       final   List<BannerBean> listBanners = banners.getBannerList();

        // Order the banners by their position slot.
        Map<Integer, BannerBean> indexBanner = new HashMap<>();
        if (listBanners.size() != 0) {
            for (int index = 0; index < listBanners.size(); index++) {
                BannerBean BannerBean = listBanners.get(index);
                // Each known position tag maps to slot 0 to 4. Banners with any other tag are
                // dropped, and a later banner with an already-used tag replaces the earlier one.
                if (BannerBean.getPosition().equals("app_spread_first")) {
                    indexBanner.put(0, BannerBean);
                } else if (BannerBean.getPosition().equals("app_spread_second")) {
                    indexBanner.put(1, BannerBean);
                } else if (BannerBean.getPosition().equals("app_spread_third")) {
                    indexBanner.put(2, BannerBean);
                } else if (BannerBean.getPosition().equals("app_spread_fourth")) {
                    indexBanner.put(3, BannerBean);
                } else if (BannerBean.getPosition().equals("app_spread_fifth")) {
                    indexBanner.put(4, BannerBean);
                }
            }
            // The rebuild walks the slots in order and skips empty ones. For example, tags third,
            // first, fifth give [first, third, fifth] at indices 0 to 2.
            listBanners.clear();
            for (int i = 0; i < 5; i++) {
                if ((indexBanner.get(i) != null)) {
                    listBanners.add(indexBanner.get(i));
                }
            }
        }
        ((TopImageBanner) holder.banner.setSource(listBanners)).setSelectAnimClass(com.flyco.banner.anim.select.ZoomInEnter.class).startScroll();
        // The click position indexes the reordered list that was passed to setSource.
        holder.banner.setOnItemClickL(new com.flyco.banner.widget.Banner.base.BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                listener.onBannerClick(listBanners, position);
            }
        });

        // Opens the quick news screen from the current activity.
        holder.choiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(activity, GeekQuickNewsActivity.class);


            }
        });
    }

    /**
     * banner is found with findViewById, while choiceBtn is filled by ButterKnife.bind.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        private final TopImageBanner banner;
        @BindView(R.id.choiceBtn)
        RelativeLayout choiceBtn;


        public VideoHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            banner = (TopImageBanner) itemView.findViewById(R.id.banner);


        }
    }

    public interface OnBannerClickListener {

        void onBannerClick(List<BannerBean> mStageBannersBeen, int position);

    }

    /**
     * Receives banner taps and must be set through setListener before a banner is tapped, because
     * the click handler calls it directly.
     */
    private OnBannerClickListener listener;


    public void setListener(OnBannerClickListener listener) {

        this.listener = listener;
    }

}
