/*
 * Holds a talk guest's name, tags and description and passes them through a Parcel. The tags list
 * keeps its order when parceled, so tags[0] stays the company and tags[1] the job.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Guest of an IF talk: tags[0] is the company, tags[1] the job.
 */
public class GuestBean implements Parcelable {

    private String name;
    private List<String> tags;
    private String description;

    public GuestBean() {
    }

    public String getName() {
        return name;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeStringList(this.tags);
        dest.writeString(this.description);
    }

    /**
     * Reads name, tags and description in the order writeToParcel wrote them.
     */
    protected GuestBean(Parcel in) {
        this.name = in.readString();
        this.tags = in.createStringArrayList();
        this.description = in.readString();
    }

    public static final Creator<GuestBean> CREATOR = new Creator<GuestBean>() {
        @Override
        public GuestBean createFromParcel(Parcel source) {
            return new GuestBean(source);
        }

        @Override
        public GuestBean[] newArray(int size) {
            return new GuestBean[size];
        }
    };
}
