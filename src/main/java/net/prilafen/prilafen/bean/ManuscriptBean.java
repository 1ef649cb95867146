/*
 * Holds the title and the HTML transcript of a talk and passes them through a Parcel.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 文稿：the transcript of an IF talk (HTML in content_source).
 */
public class ManuscriptBean implements Parcelable {

    private String title;
    /**
     * Maps the snake-case key content_source onto contentSource; without it the field stays null.
     */
    @SerializedName("content_source")
    private String contentSource;

    public ManuscriptBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getContentSource() {
        return contentSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.contentSource);
    }

    protected ManuscriptBean(Parcel in) {
        this.title = in.readString();
        this.contentSource = in.readString();
    }

    public static final Creator<ManuscriptBean> CREATOR = new Creator<ManuscriptBean>() {
        @Override
        public ManuscriptBean createFromParcel(Parcel source) {
            return new ManuscriptBean(source);
        }

        @Override
        public ManuscriptBean[] newArray(int size) {
            return new ManuscriptBean[size];
        }
    };
}
