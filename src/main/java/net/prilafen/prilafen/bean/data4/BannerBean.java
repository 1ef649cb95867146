package net.prilafen.prilafen.bean.data4;

/**
 * A home banner. position is the slot ("app_spread_first" …), model what a tap opens
 * ("IfTalk", "Post", "Topic"), link a URL or an id.
 */
public class BannerBean {

    private String position;
    private String post_title;
    private String cover_url;
    private String banner_type;
    private String link;
    private String model;

    public String getPosition() {
        return position;
    }

    public String getPost_title() {
        return post_title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getBanner_type() {
        return banner_type;
    }

    public String getLink() {
        return link;
    }

    public String getModel() {
        return model;
    }
}
