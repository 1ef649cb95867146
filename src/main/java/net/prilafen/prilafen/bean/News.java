package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * A page of quick news.
 */
public class News {

    private List<NewsEntity> news;

    public List<NewsEntity> getNews() {
        return news;
    }
}
