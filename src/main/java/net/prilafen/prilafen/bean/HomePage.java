/*
 * Holds a home page payload: a slider, a News block, and posts grouped into entries that each pair
 * a long date with a list of Post. Gson's SerializedName maps the JSON key homepage_posts onto the
 * camel-case field.
 */
package net.prilafen.prilafen.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePage {

    private SliderEntity slider;
    @SerializedName("homepage_posts")
    private List<HomepagePostsEntity> homepagePosts;
    private News news;

    public void setSlider(SliderEntity slider) {
        this.slider = slider;
    }

    public void setHomepagePosts(List<HomepagePostsEntity> homepagePosts) {
        this.homepagePosts = homepagePosts;
    }

    public SliderEntity getSlider() {
        return slider;
    }

    public List<HomepagePostsEntity> getHomepagePosts() {
        return homepagePosts;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public static class HomepagePostsEntity {

        /**
         * A long whose unit is not fixed in this class; it is set by whoever fills the entry.
         */
        private long date;
        private List<Post> data;

        public void setDate(long date) {
            this.date = date;
        }

        public void setData(List<Post> data) {
            this.data = data;
        }

        public long getDate() {
            return date;
        }

        public List<Post> getData() {
            return data;
        }

    }
}
