/*
 * Holds one morning briefing as Gson fills it from JSON, with its audio, section headings and
 * cover. abstract is a Java keyword, so it is mapped onto abstractX with @SerializedName.
 */
package net.prilafen.prilafen.bean.data4;

import com.google.gson.annotations.SerializedName;

import net.prilafen.prilafen.bean.AudioBean;

import java.util.List;

/**
 * 早报：one morning briefing. published_timestamp is in seconds.
 */
public class MorningPostBean {

    private int id;
    private int reading_time;
    /**
     * Seconds as an int; multiply by 1000L, not 1000, to get milliseconds, because an int product
     * overflows for any value above 2147483.
     */
    private int published_timestamp;
    private List<String> h2_list;
    private AudioBean audio;
    private String cover_url;
    @SerializedName("abstract")
    private String abstractX;

    public int getId() {
        return id;
    }

    public int getReading_time() {
        return reading_time;
    }

    public int getPublished_timestamp() {
        return published_timestamp;
    }

    public List<String> getH2_list() {
        return h2_list;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getAbstractX() {
        return abstractX;
    }
}
