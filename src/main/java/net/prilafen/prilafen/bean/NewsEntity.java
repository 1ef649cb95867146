/*
 * Holds one quick-news item as four strings read from JSON keys of the same names; published_at is
 * kept as sent, not parsed.
 */
package net.prilafen.prilafen.bean;

/**
 * One quick-news item.
 */
public class NewsEntity {

    private String title;
    private String summary;
    private String published_at;
    private String source_link;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPublished_at() {
        return published_at;
    }

    public String getSource_link() {
        return source_link;
    }
}
