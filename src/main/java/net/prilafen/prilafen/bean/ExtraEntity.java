/*
 * Carries video metadata (id, provider and duration, all strings) and implements Parcelable so it
 * can be placed in a Bundle or Intent. writeToParcel and the Parcel constructor handle the three
 * fields in one fixed order, which both must keep.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraEntity implements Parcelable {

    private String video_id;
    private String video_provider;
    /**
     * Held as a String, so any arithmetic on it needs parsing first.
     */
    private String duration;

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_provider(String video_provider) {
        this.video_provider = video_provider;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_provider() {
        return video_provider;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order video_id, video_provider, duration must match the reads in the Parcel
        // constructor.
        dest.writeString(this.video_id);
        dest.writeString(this.video_provider);
        dest.writeString(this.duration);
    }

    public ExtraEntity() {
    }

    protected ExtraEntity(Parcel in) {
        this.video_id = in.readString();
        this.video_provider = in.readString();
        this.duration = in.readString();
    }

    public static final Parcelable.Creator<ExtraEntity> CREATOR = new Parcelable.Creator<ExtraEntity>() {
        @Override
        public ExtraEntity createFromParcel(Parcel source) {
            return new ExtraEntity(source);
        }

        @Override
        public ExtraEntity[] newArray(int size) {
            return new ExtraEntity[size];
        }
    };
}
