/*
 * Wraps a single DailyRecommendationBean, reached through getDaily_recommendation and null until
 * it is set.
 */
package net.prilafen.prilafen.bean.recommend;

public class HomepageBean {
    private DailyRecommendationBean daily_recommendation;

    public DailyRecommendationBean getDaily_recommendation() {
        return daily_recommendation;
    }

    public void setDaily_recommendation(DailyRecommendationBean daily_recommendation) {
        this.daily_recommendation = daily_recommendation;
    }
}
