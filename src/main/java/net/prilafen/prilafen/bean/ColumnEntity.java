/*
 * Holds a column's id and title, plus its posts when the column itself is loaded, and passes it
 * through a Parcel. Each post is parceled with PostsEntity.CREATOR, so the whole nested list
 * travels with the column.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Column a post belongs to, with its posts when the column itself is loaded.
 */
public class ColumnEntity implements Parcelable {

    private int id;
    private String title;
    private List<PostsEntity> posts;

    public ColumnEntity() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<PostsEntity> getPosts() {
        return posts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeTypedList(this.posts);
    }

    protected ColumnEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.posts = in.createTypedArrayList(PostsEntity.CREATOR);
    }

    public static final Creator<ColumnEntity> CREATOR = new Creator<ColumnEntity>() {
        @Override
        public ColumnEntity createFromParcel(Parcel source) {
            return new ColumnEntity(source);
        }

        @Override
        public ColumnEntity[] newArray(int size) {
            return new ColumnEntity[size];
        }
    };
}
