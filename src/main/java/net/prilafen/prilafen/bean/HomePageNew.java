/*
 * Holds a home page payload with a slider, a News block, a flat Post list instead of HomePage's
 * dated groups, app_post ads and questions. SerializedName maps homepage_posts onto homepagePosts,
 * and the other fields keep their own names.
 */
package net.prilafen.prilafen.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageNew {

    private SliderEntity slider;
    private News news;
    @SerializedName("homepage_posts")
    private List<Post> homepagePosts;

    private List<AppPostBean> app_post;
    private List<QuestionsBean> questions;

    public List<Post> getHomepagePosts() {
        return homepagePosts;
    }

    public List<AppPostBean> getApp_post() {
        return app_post;
    }

    public void setApp_post(List<AppPostBean> app_post) {
        this.app_post = app_post;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    public void setHomepagePosts(List<Post> homepagePosts) {
        this.homepagePosts = homepagePosts;
    }

    public SliderEntity getSlider() {
        return slider;
    }

    public void setSlider(SliderEntity slider) {
        this.slider = slider;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    /**
     * Has the same shape as Ads.AppPostBean but is a separate type, so a list of one cannot be
     * assigned to a field of the other.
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
}
