/*
 * Groups five kinds of content in one object: one MorningBean, and lists of AppPost, HomePageBean,
 * IFTalkDetail and BannerBean items. Each getter returns the stored reference and each setter
 * replaces it, so a list passed in is shared with the caller rather than copied. Any field that is
 * never set stays null.
 */
package net.prilafen.prilafen.bean.data4;

import java.util.List;

import net.prilafen.prilafen.bean.IFTalkDetail;

public class DataBean {

    private MorningBean early_post;
    private List<AppPost> app_post;
    private List<HomePageBean> homepage_posts;
    /**
     * These items are IFTalkDetail, while AllIFTalkBean's field of the same name holds IFTalkBean.
     */
    private List<IFTalkDetail> if_talks;
    private List<BannerBean> banner;

    public MorningBean getEarly_post() {
        return early_post;
    }

    public void setEarly_post(MorningBean early_post) {
        this.early_post = early_post;
    }

    public List<AppPost> getApp_post() {
        return app_post;
    }

    public void setApp_post(List<AppPost> app_post) {
        this.app_post = app_post;
    }

    public List<HomePageBean> getHomepage_posts() {
        return homepage_posts;
    }

    public void setHomepage_posts(List<HomePageBean> homepage_posts) {
        this.homepage_posts = homepage_posts;
    }

    public List<IFTalkDetail> getIf_talks() {
        return if_talks;
    }

    public void setIf_talks(List<IFTalkDetail> if_talks) {
        this.if_talks = if_talks;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }
}
