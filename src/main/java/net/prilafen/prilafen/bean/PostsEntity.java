/*
 * Describes one article: its text, cover, source, publish time, counters and flags, plus nested
 * extra, audio, column and author data. As a Parcelable, Android can pass it between components.
 * writeToParcel flattens every field into a Parcel in a fixed sequence, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two must
 * always change together. The other getters and setters only store and return values, and lists
 * are kept as the same references they were given.
 */
package net.prilafen.prilafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 文章详情信息
 *
 */
public class PostsEntity implements Parcelable {

    private int id;
    private String title;
    /**
     * The key abstract is a Java keyword, so Gson maps it onto abstractX through this annotation.
     */
    @SerializedName("abstract")
    private String abstractX;
    private String content;
    private String cover_url;
    private String source;
    private String link;
    private boolean liked;
    private String published_at;
    /**
     * Held as a 32-bit int, both here and in the Parcel, so it cannot go past 2147483647.
     */
    private int published_timestamp;
    private int like_count;
    private int img_count;
    private int reading_time;
    private int views;
    private boolean hide_date;
    private int comments_count;

    private String post_type;
    private List<String> h2_list;
    private ExtraEntity extra;
    private AudioBean audio;
    private ColumnEntity column;
    private List<Author> authors;
    private List<String> tags;
    private String video_code;
    private List<String> img_list;
    private String myStyle;

    public AudioBean getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public String getMyStyle() {
        return myStyle;
    }

    public void setMyStyle(String myStyle) {
        this.myStyle = myStyle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public void setPublished_timestamp(int published_timestamp) {
        this.published_timestamp = published_timestamp;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setImg_count(int img_count) {
        this.img_count = img_count;
    }

    public void setH2_list(List<String> h2_list) {
        this.h2_list = h2_list;
    }

    public void setExtra(ExtraEntity extra) {
        this.extra = extra;
    }

    public void setColumn(ColumnEntity column) {
        this.column = column;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public String getContent() {
        return content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getSource() {
        return source;
    }

    public String getLink() {
        return link;
    }

    public boolean getLiked() {
        return liked;
    }

    public String getPublished_at() {
        return published_at;
    }

    public int getPublished_timestamp() {
        return published_timestamp;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getImg_count() {
        return img_count;
    }

    public List<String> getH2_list() {
        return h2_list;
    }

    public ExtraEntity getExtra() {
        return extra;
    }

    public ColumnEntity getColumn() {
        return column;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public List<String> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<String> img_list) {
        this.img_list = img_list;
    }

    public int getReading_time() {
        return reading_time;
    }

    public void setReading_time(int reading_time) {
        this.reading_time = reading_time;
    }

    public List<Author> getAuthors() {
        return authors;
    }

    public void setAuthors(List<Author> authors) {
        this.authors = authors;
    }

    public boolean isHide_date() {
        return hide_date;
    }

    public void setHide_date(boolean hide_date) {
        this.hide_date = hide_date;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes defines the Parcel layout. post_type is written right after link,
        // not where it is declared, and the constructor mirrors that. Adding or moving one write
        // without the matching read shifts every later value, so an int could be read where a
        // string was written.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.abstractX);
        dest.writeString(this.content);
        dest.writeString(this.cover_url);
        dest.writeString(this.source);
        dest.writeString(this.link);
        dest.writeString(this.post_type);
        // Stores the boolean as byte 1 for true and 0 for false; the constructor turns any nonzero
        // byte back into true.
        dest.writeByte((byte) (this.liked ? 1 : 0));
        dest.writeString(this.published_at);
        dest.writeString(this.myStyle);
        dest.writeInt(this.published_timestamp);
        dest.writeInt(this.like_count);
        dest.writeInt(this.img_count);
        dest.writeInt(this.reading_time);
        dest.writeInt(this.comments_count);
        dest.writeByte((byte) (this.hide_date ? 1 : 0));
        dest.writeInt(this.views);
        // A null list is written as a length of -1, which createStringArrayList reads back as
        // null, so null and empty lists stay distinct.
        dest.writeStringList(this.h2_list);
        // Each nested object is written with its class name followed by its own writeToParcel
        // output; a null is recorded and read back as null.
        dest.writeParcelable(this.extra, flags);
        dest.writeParcelable(this.audio, flags);
        dest.writeParcelable(this.column, flags);
        // Writes each Author without a class name, so reading it needs Author.CREATOR rather than
        // a class loader.
        dest.writeTypedList(this.authors);
        dest.writeStringList(this.tags);
        dest.writeStringList(this.img_list);
        dest.writeString(this.video_code);
    }

    /**
     * Leaves every field at its default (0, false or null) for Gson or for callers that fill it
     * through setters.
     */
    public PostsEntity() {
    }

    /**
     * Used by CREATOR; its reads must stay in exactly the order of writeToParcel.
     */
    protected PostsEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.abstractX = in.readString();
        this.content = in.readString();
        this.cover_url = in.readString();
        this.source = in.readString();
        this.link = in.readString();
        this.post_type = in.readString();
        this.liked = in.readByte() != 0;
        this.published_at = in.readString();
        this.myStyle = in.readString();
        this.published_timestamp = in.readInt();
        this.like_count = in.readInt();
        this.img_count = in.readInt();
        this.reading_time = in.readInt();
        this.comments_count = in.readInt();
        this.hide_date = in.readByte() != 0;
        this.views = in.readInt();
        this.h2_list = in.createStringArrayList();
        // The class loader lets the Parcel find each nested type's CREATOR from the class name
        // that writeParcelable stored.
        this.extra = in.readParcelable(ExtraEntity.class.getClassLoader());
        this.audio = in.readParcelable(AudioBean.class.getClassLoader());
        this.column = in.readParcelable(ColumnEntity.class.getClassLoader());
        this.authors = in.createTypedArrayList(Author.CREATOR);
        this.tags = in.createStringArrayList();
        this.img_list = in.createStringArrayList();
        this.video_code = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling a PostsEntity, so it must stay
     * public static final and be named CREATOR.
     */
    public static final Parcelable.Creator<PostsEntity> CREATOR = new Parcelable.Creator<PostsEntity>() {
        @Override
        public PostsEntity createFromParcel(Parcel source) {
            return new PostsEntity(source);
        }

        @Override
        public PostsEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new PostsEntity[size];
        }
    };

    public String getVideo_code() {
        return video_code;
    }

    public void setVideo_code(String video_code) {
        this.video_code = video_code;
    }
}
