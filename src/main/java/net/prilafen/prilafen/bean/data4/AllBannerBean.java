package net.prilafen.prilafen.bean.data4;

import java.util.List;

/**
 * The banners of the home page, gathered into one row.
 */
public class AllBannerBean {

    private List<BannerBean> bannerList;

    public AllBannerBean() {
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }
}
