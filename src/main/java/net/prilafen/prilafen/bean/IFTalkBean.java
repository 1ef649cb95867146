/*
 * Describes one talk item: id, display type, cover, title, abstract, free status and date, share
 * link, listen count, state, publish and buy times, plus a manuscript, an audio object and a guest
 * list. Each JSON-mapped field carries a Gson SerializedName, which lets the Java name differ from
 * the key. The class is Parcelable: writeToParcel writes fields in one fixed order and the Parcel
 * constructor reads them back in that same order. The manuscript and audio go through as nested
 * Parcelables and the guests as a list.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IFTalkBean implements Parcelable {

    @SerializedName("id") private int id;
    @SerializedName("user_audio") private String userAudio;
    /**
     * Its accessors are isOwn and setOwn, so setOwn drops the is prefix that the field name
     * carries.
     */
    @SerializedName("is_own") private boolean isOwn;
    @SerializedName("display_type") private String displayType;
    @SerializedName("cover_url") private String coverUrl;
    @SerializedName("title") private String title;
    /**
     * abstract is a Java keyword, so the field is named abstractX while SerializedName keeps the
     * JSON key abstract.
     */
    @SerializedName("abstract") private String abstractX;
    /**
     * A String rather than a boolean, holding whatever text was supplied; no conversion to true or
     * false happens here.
     */
    @SerializedName("is_free") private String isFree;
    @SerializedName("free_date") private String freeDate;
    @SerializedName("share_url") private String shareUrl;
    @SerializedName("topic_abstract") private String topicAbstract;
    @SerializedName("listen_count") private int listenCount;
    @SerializedName("state") private String state;
    @SerializedName("published_at") private String publishedAt;
    @SerializedName("buy_at") private String buyAt;
    @SerializedName("audio_duration") private String audioDuration;
    @SerializedName("manuscript") private ManuscriptBean manuscript;
    @SerializedName("audio") private AudioBean audio;
    @SerializedName("guest") private List<GuestBean> guest;

    public String getBuyAt() {
        return buyAt;
    }

    public void setBuyAt(String buyAt) {
        this.buyAt = buyAt;
    }

    public String getUserAudio() {
        return userAudio;
    }

    public void setUserAudio(String userAudio) {
        this.userAudio = userAudio;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getFreeDate() {
        return freeDate;
    }

    public void setFreeDate(String freeDate) {
        this.freeDate = freeDate;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTopicAbstract() {
        return topicAbstract;
    }

    public void setTopicAbstract(String topicAbstract) {
        this.topicAbstract = topicAbstract;
    }

    public int getListenCount() {
        return listenCount;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public ManuscriptBean getManuscript() {
        return manuscript;
    }

    public void setManuscript(ManuscriptBean manuscript) {
        this.manuscript = manuscript;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public List<GuestBean> getGuest() {
        return guest;
    }

    public void setGuest(List<GuestBean> guest) {
        this.guest = guest;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    public boolean isMorning() {
        return isMorning;
    }

    public void setMorning(boolean morning) {
        isMorning = morning;
    }

    /**
     * Declared after its accessors, which Java allows; unlike the fields above it has no
     * SerializedName annotation.
     */
    private boolean isMorning;

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is userAudio, isOwn, id, displayType, coverUrl, title, abstractX,
        // isFree, freeDate, shareUrl, topicAbstract, listenCount, state, publishedAt, buyAt,
        // manuscript, audio, guest. This differs from the declaration order, and only the
        // constructor's read order has to match it.
        dest.writeString(this.userAudio);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isOwn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.displayType);
        dest.writeString(this.coverUrl);
        dest.writeString(this.title);
        dest.writeString(this.abstractX);
        dest.writeString(this.isFree);
        dest.writeString(this.freeDate);
        dest.writeString(this.shareUrl);
        dest.writeString(this.topicAbstract);
        dest.writeInt(this.listenCount);
        dest.writeString(this.state);
        dest.writeString(this.publishedAt);
        dest.writeString(this.buyAt);
        // writeParcelable records the class name before the object's data and writes a null marker
        // for a null field, so an absent manuscript or audio comes back as null.
        dest.writeParcelable(this.manuscript, flags);
        dest.writeParcelable(this.audio, flags);
        // writeList writes the size, or -1 for a null list, and then writes each guest through
        // writeValue.
        dest.writeList(this.guest);
    }

    public IFTalkBean() {
    }

    protected IFTalkBean(Parcel in) {
        this.userAudio = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written above.
        this.isOwn = in.readByte() != 0;
        this.id = in.readInt();
        this.displayType = in.readString();
        this.coverUrl = in.readString();
        this.title = in.readString();
        this.abstractX = in.readString();
        this.isFree = in.readString();
        this.freeDate = in.readString();
        this.shareUrl = in.readString();
        this.topicAbstract = in.readString();
        this.listenCount = in.readInt();
        this.state = in.readString();
        this.publishedAt = in.readString();
        this.buyAt = in.readString();
        // Passing the class loader of ManuscriptBean lets the Parcel resolve the class name that
        // was recorded during writing.
        this.manuscript = in.readParcelable(ManuscriptBean.class.getClassLoader());
        this.audio = in.readParcelable(AudioBean.class.getClassLoader());
        // readList appends into this fresh list, so a guest list written as null (-1) is read back
        // as empty rather than null.
        this.guest = new ArrayList<GuestBean>();
        in.readList(this.guest, GuestBean.class.getClassLoader());
    }

    /**
     * The framework looks up this CREATOR field to rebuild an IFTalkBean from a Parcel and to size
     * arrays of it.
     */
    public static final Parcelable.Creator<IFTalkBean> CREATOR = new Parcelable.Creator<IFTalkBean>() {
        @Override
        public IFTalkBean createFromParcel(Parcel source) {
            return new IFTalkBean(source);
        }

        @Override
        public IFTalkBean[] newArray(int size) {
            return new IFTalkBean[size];
        }
    };
}
