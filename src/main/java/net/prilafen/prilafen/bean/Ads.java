/*
 * Groups advertisement lists by placement: app, top banner, medium_below, app post and five
 * numbered spread slots, where each list element wraps one AdEntity. The nine wrapper classes all
 * have the same shape, a single ad field with a getter and setter, but they are distinct types. A
 * list from one slot therefore cannot be assigned to another slot without copying its entries. Any
 * list stays null until it is set, so callers must check it before iterating.
 */
package net.prilafen.prilafen.bean;

import java.util.List;

public class Ads {

    /**
     * Reaching an ad takes two steps, the list element and then getAd(), and either one may be
     * null when it was never set.
     */
    private List<AppEntity> app;
    private List<TopBannerBean> top_banner;
    private List<MediumBelowBean> medium_below;
    private List<AppPostBean> app_post;
    private List<AppSpreadFirstBean> app_spread_first;
    private List<AppSpreadSecondBean> app_spread_second;
    private List<AppSpreadThirdBean> app_spread_third;
    private List<AppSpreadFourthBean> app_spread_fourth;
    /**
     * The five spread slots are separate fields rather than one indexed list, so selecting a slot
     * by number needs a branch over the five getters.
     */
    private List<AppSpreadFifthBean> app_spread_fifth;

    public List<AppEntity> getApp() {
        return app;
    }

    public void setApp(List<AppEntity> app) {
        this.app = app;
    }

    public List<TopBannerBean> getTop_banner() {
        return top_banner;
    }

    public void setTop_banner(List<TopBannerBean> top_banner) {
        this.top_banner = top_banner;
    }

    public List<MediumBelowBean> getMedium_below() {
        return medium_below;
    }

    public void setMedium_below(List<MediumBelowBean> medium_below) {
        this.medium_below = medium_below;
    }

    public List<AppPostBean> getApp_post() {
        return app_post;
    }

    public void setApp_post(List<AppPostBean> app_post) {
        this.app_post = app_post;
    }

    public List<AppSpreadFirstBean> getApp_spread_first() {
        return app_spread_first;
    }

    public void setApp_spread_first(List<AppSpreadFirstBean> app_spread_first) {
        this.app_spread_first = app_spread_first;
    }

    public List<AppSpreadSecondBean> getApp_spread_second() {
        return app_spread_second;
    }

    public void setApp_spread_second(List<AppSpreadSecondBean> app_spread_second) {
        this.app_spread_second = app_spread_second;
    }

    public List<AppSpreadThirdBean> getApp_spread_third() {
        return app_spread_third;
    }

    public void setApp_spread_third(List<AppSpreadThirdBean> app_spread_third) {
        this.app_spread_third = app_spread_third;
    }

    public List<AppSpreadFourthBean> getApp_spread_fourth() {
        return app_spread_fourth;
    }

    public void setApp_spread_fourth(List<AppSpreadFourthBean> app_spread_fourth) {
        this.app_spread_fourth = app_spread_fourth;
    }

    public List<AppSpreadFifthBean> getApp_spread_fifth() {
        return app_spread_fifth;
    }

    public void setApp_spread_fifth(List<AppSpreadFifthBean> app_spread_fifth) {
        this.app_spread_fifth = app_spread_fifth;
    }

    /**
     * Wraps one entry of the app list; its AdEntity is null until setAd is called.
     */
    public static class AppEntity {
        private AdEntity ad;

        public AdEntity getAd() {
            return ad;
        }

        public void setAd(AdEntity ad) {
            this.ad = ad;
        }
    }

    /**
     * Wraps one top banner entry around its AdEntity.
     */
    public static class TopBannerBean {
        private AdEntity ad;

        public AdEntity getAd() {
            return ad;
        }

        public void setAd(AdEntity ad) {
            this.ad = ad;
        }
    }

    /**
     * Wraps one medium_below entry around its AdEntity.
     */
    public static class MediumBelowBean {
        private AdEntity ad;

        public AdEntity getAd() {
            return ad;
        }

        public void setAd(AdEntity ad) {
            this.ad = ad;
        }
    }

    /**
     * Has the same shape as HomePageNew.AppPostBean but is a different type, so neither can stand
     * in for the other.
     */
    public static class AppPostBean {
        private AdEntity ad;

        public AdEntity getAd() {
            return ad;
        }

        public void setAd(AdEntity ad) {
            this.ad = ad;
        }
    }

    /**
     * This class and the four spread wrappers after it share one shape and differ only by type,
     * one for each numbered slot.
     */
    public static class AppSpreadFirstBean {
        private AdEntity ad;

        public AdEntity getAd() {
            return ad;
        }

        public void setAd(AdEntity ad) {
            this.ad = ad;
        }
    }

    public static class AppSpreadSecondBean {
        private AdEntity ad;

        public AdEntity getAd() {
            return ad;
        }

        public void setAd(AdEntity ad) {
            this.ad = ad;
        }
    }

    public static class AppSpreadThirdBean {
        private AdEntity ad;

        public AdEntity getAd() {
            return ad;
        }

        public void setAd(AdEntity ad) {
            this.ad = ad;
        }
    }

    public static class AppSpreadFourthBean {
        private AdEntity ad;

        public AdEntity getAd() {
            return ad;
        }

        public void setAd(AdEntity ad) {
            this.ad = ad;
        }
    }

    public static class AppSpreadFifthBean {
        private AdEntity ad;

        public AdEntity getAd() {
            return ad;
        }

        public void setAd(AdEntity ad) {
            this.ad = ad;
        }
    }
}
