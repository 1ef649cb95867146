/*
 * Holds a comment author's nickname and avatar URL and passes them through a Parcel.
 * ChildrensEntity and CommentsEntity use CREATOR to parcel their lists of Commenter.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Author of a comment or reply.
 */
public class Commenter implements Parcelable {

    private String nickname;
    private String avatar_url;

    public Commenter() {
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.avatar_url);
    }

    /**
     * nickname is read before avatar_url to match writeToParcel; swapping the two reads would swap
     * the values.
     */
    protected Commenter(Parcel in) {
        this.nickname = in.readString();
        this.avatar_url = in.readString();
    }

    public static final Creator<Commenter> CREATOR = new Creator<Commenter>() {
        @Override
        public Commenter createFromParcel(Parcel source) {
            return new Commenter(source);
        }

        @Override
        public Commenter[] newArray(int size) {
            return new Commenter[size];
        }
    };
}
