package net.prilafen.prilafen.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One digest article (ArticalData.data).
 */
public class AllArticle {

    @SerializedName("updated_at")
    private String updatedAt;
    private String icon;
    private String source;
    private String trans_title;
    private String summary;
    private String url;
    /**
     * Row expanded in the list; set by the adapter, not part of the JSON.
     */
    public boolean isSelected;

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getIcon() {
        return icon;
    }

    public String getSource() {
        return source;
    }

    public String getTrans_title() {
        return trans_title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }
}
