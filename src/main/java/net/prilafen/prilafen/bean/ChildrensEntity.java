/*
 * Holds one reply to a comment, filled from the server's JSON by field name, and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the same six
 * fields in the same order, and CREATOR is what Parcel calls to rebuild an instance.
 * setParent_name is the only setter, because parent_name is the one value added on the client.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A reply under a comment (CommentsEntity.childrens). parent_name is filled in by the
 * comments list, not by the server.
 */
public class ChildrensEntity implements Parcelable {

    private int id;
    private int parent_id;
    private String content;
    private String created_at;
    private List<Commenter> commenter_info;
    /**
     * parent_name is parceled last, so a value set on the client survives parceling even though
     * the server never sends it.
     */
    private String parent_name;

    public ChildrensEntity() {
    }

    public int getId() {
        return id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<Commenter> getCommenter_info() {
        return commenter_info;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.parent_id);
        dest.writeString(this.content);
        dest.writeString(this.created_at);
        dest.writeTypedList(this.commenter_info);
        dest.writeString(this.parent_name);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping two reads would take
     * bytes meant for an int as a string.
     */
    protected ChildrensEntity(Parcel in) {
        this.id = in.readInt();
        this.parent_id = in.readInt();
        this.content = in.readString();
        this.created_at = in.readString();
        this.commenter_info = in.createTypedArrayList(Commenter.CREATOR);
        this.parent_name = in.readString();
    }

    public static final Creator<ChildrensEntity> CREATOR = new Creator<ChildrensEntity>() {
        @Override
        public ChildrensEntity createFromParcel(Parcel source) {
            return new ChildrensEntity(source);
        }

        @Override
        public ChildrensEntity[] newArray(int size) {
            return new ChildrensEntity[size];
        }
    };
}
