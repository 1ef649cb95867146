/*
 * Author details parsed from JSON by Gson and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the six fields in one fixed order, and CREATOR
 * uses that constructor to rebuild an Author.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Author of a post.
 */
public class Author implements Parcelable {

    private int id;
    private String nickname;
    /**
     * Unlike postCount, this field has no SerializedName, so its JSON key is the field name
     * avatar_url itself.
     */
    private String avatar_url;
    private String bio;
    private String email;
    /**
     * The JSON key post_count is mapped to this camelCase field.
     */
    @SerializedName("post_count")
    private int postCount;

    /**
     * A no-argument constructor lets Gson create the object before filling its fields.
     */
    public Author() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getBio() {
        return bio;
    }

    public String getEmail() {
        return email;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints and four strings are written in the same order the Parcel constructor reads
        // them; changing one side alone shifts every later field.
        dest.writeInt(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar_url);
        dest.writeString(this.bio);
        dest.writeString(this.email);
        dest.writeInt(this.postCount);
    }

    protected Author(Parcel in) {
        this.id = in.readInt();
        this.nickname = in.readString();
        this.avatar_url = in.readString();
        this.bio = in.readString();
        this.email = in.readString();
        this.postCount = in.readInt();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild Author objects and arrays from a
     * Parcel.
     */
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel source) {
            return new Author(source);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
