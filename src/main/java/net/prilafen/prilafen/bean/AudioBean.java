/*
 * Audio data parsed from JSON by Gson and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the five fields in the same order, and CREATOR
 * rebuilds instances from that order.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The audio of an IF talk or a morning post.
 * price 0 means free; duration is "mm:ss", "h:mm:ss" or seconds.
 */
public class AudioBean implements Parcelable {

    /**
     * The audio_url and original_filename JSON keys are mapped to camelCase fields by the
     * SerializedName annotations; the other fields use their own names as keys.
     */
    private int id;
    private String duration;
    @SerializedName("audio_url")
    private String audioUrl;
    @SerializedName("original_filename")
    private String originalFilename;
    private double price;

    /**
     * A no-argument constructor lets Gson create the object before filling its fields.
     */
    public AudioBean() {
    }

    public int getId() {
        return id;
    }

    public String getDuration() {
        return duration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getOriginalFilename() {
        return originalFilename;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or the fields
        // are read into the wrong slots.
        dest.writeInt(this.id);
        dest.writeString(this.duration);
        dest.writeString(this.audioUrl);
        dest.writeString(this.originalFilename);
        dest.writeDouble(this.price);
    }

    protected AudioBean(Parcel in) {
        this.id = in.readInt();
        this.duration = in.readString();
        this.audioUrl = in.readString();
        this.originalFilename = in.readString();
        this.price = in.readDouble();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild AudioBean objects and arrays
     * from a Parcel.
     */
    public static final Creator<AudioBean> CREATOR = new Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel source) {
            return new AudioBean(source);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };
}
