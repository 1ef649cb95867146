/*
 * Holds one advertisement record of eleven fields and makes it Parcelable so it can travel in a
 * Bundle or Intent between Android components. A Parcel stores no field names, so writeToParcel
 * and the Parcel constructor must handle the fields in the same order and with matching types. A
 * field added to the class but not to both methods is silently lost on every round trip.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdEntity implements Parcelable {

    private int id;
    private String title;
    private String position;
    private String link;
    private String cover_url;
    private String active_at;
    private String active_through;
    private boolean is_active;
    private String video_link;
    private String ad_type;
    private int views;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getActive_at() {
        return active_at;
    }

    public void setActive_at(String active_at) {
        this.active_at = active_at;
    }

    public String getActive_through() {
        return active_through;
    }

    public void setActive_through(String active_through) {
        this.active_through = active_through;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: id, title, position, link, cover_url, active_at,
        // active_through, is_active, video_link, ad_type, views. Reordering one side without the
        // other shifts every later read onto the wrong field, and an int read from string data
        // gives garbage.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.position);
        dest.writeString(this.link);
        dest.writeString(this.cover_url);
        dest.writeString(this.active_at);
        dest.writeString(this.active_through);
        // The boolean is packed as one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_active ? (byte) 1 : (byte) 0);
        dest.writeString(this.video_link);
        dest.writeString(this.ad_type);
        dest.writeInt(this.views);
    }

    /**
     * A no-argument constructor so the object can be built empty and filled by setters.
     */
    public AdEntity() {
    }

    protected AdEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.position = in.readString();
        this.link = in.readString();
        this.cover_url = in.readString();
        this.active_at = in.readString();
        this.active_through = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written above.
        this.is_active = in.readByte() != 0;
        this.video_link = in.readString();
        this.ad_type = in.readString();
        this.views = in.readInt();
    }

    /**
     * The framework finds the Creator through this CREATOR field to rebuild instances from a
     * Parcel; newArray sizes arrays of AdEntity.
     */
    public static final Parcelable.Creator<AdEntity> CREATOR = new Parcelable.Creator<AdEntity>() {
        @Override
        public AdEntity createFromParcel(Parcel source) {
            return new AdEntity(source);
        }

        @Override
        public AdEntity[] newArray(int size) {
            return new AdEntity[size];
        }
    };
}
