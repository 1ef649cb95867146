/*
 * Holds one top-level comment with its like state, its authors and its replies, and passes it
 * through a Parcel. Authors are parceled with Commenter.CREATOR and replies with
 * ChildrensEntity.CREATOR, so the whole tree is copied in one pass.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 评论：a top-level comment with its replies.
 */
public class CommentsEntity implements Parcelable {

    private int id;
    private String content;
    private String created_at;
    private int like_count;
    private boolean liked;
    private List<Commenter> commenter_info;
    private List<ChildrensEntity> childrens;

    public CommentsEntity() {
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getLike_count() {
        return like_count;
    }

    public boolean isLiked() {
        return liked;
    }

    public List<Commenter> getCommenter_info() {
        return commenter_info;
    }

    public List<ChildrensEntity> getChildrens() {
        return childrens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeString(this.created_at);
        dest.writeInt(this.like_count);
        // Parcel has no boolean write here, so liked is stored as one byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.commenter_info);
        dest.writeTypedList(this.childrens);
    }

    /**
     * Must read in the writing order: id, content, created_at, like_count, liked, commenter_info,
     * childrens.
     */
    protected CommentsEntity(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
        this.created_at = in.readString();
        this.like_count = in.readInt();
        // Any nonzero byte counts as true, so only a written 0 gives false.
        this.liked = in.readByte() != 0;
        this.commenter_info = in.createTypedArrayList(Commenter.CREATOR);
        // Each reply is rebuilt through ChildrensEntity.CREATOR, so a parent_name set on the
        // client is kept.
        this.childrens = in.createTypedArrayList(ChildrensEntity.CREATOR);
    }

    public static final Creator<CommentsEntity> CREATOR = new Creator<CommentsEntity>() {
        @Override
        public CommentsEntity createFromParcel(Parcel source) {
            return new CommentsEntity(source);
        }

        @Override
        public CommentsEntity[] newArray(int size) {
            return new CommentsEntity[size];
        }
    };
}
