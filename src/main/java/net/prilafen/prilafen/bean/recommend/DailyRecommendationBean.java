/*
 * Describes one recommendation: a numeric id, a style string, and four parts typed by nested
 * static classes. Each getter returns the field as stored. The int id defaults to 0 and the other
 * fields default to null until their setters run. HomepageBean carries one instance of this class
 * as daily_recommendation.
 */
package net.prilafen.prilafen.bean.recommend;

public class DailyRecommendationBean {
    private int id;
    /**
     * No code here checks or limits this value; any string, or null, is kept as given.
     */
    private String style;
    private RecommendableBean recommendable;
    private ADBean ad;
    private PostBeanX post;
    private IF_TalkBean if_talk;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public RecommendableBean getRecommendable() {
        return recommendable;
    }

    public void setRecommendable(RecommendableBean recommendable) {
        this.recommendable = recommendable;
    }

    public ADBean getAd() {
        return ad;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }

    public PostBeanX getPost() {
        return post;
    }

    public void setPost(PostBeanX post) {
        this.post = post;
    }

    public IF_TalkBean getIf_talk() {
        return if_talk;
    }

    public void setIf_talk(IF_TalkBean if_talk) {
        this.if_talk = if_talk;
    }

    /*
     * The parts of a recommendation. The app reads none of their fields, so they hold nothing;
     * Gson skips the keys it has no field for.
     */

    public static class RecommendableBean {
    }

    public static class ADBean {
    }

    public static class PostBeanX {
    }

    public static class IF_TalkBean {
    }
}
