/*
 * Describes one comment message: its content and content type, parent and direct ids, unread flag,
 * creation time as text and as an int, title, comment id and sending user. The class and its
 * nested FromUserEntity implement Serializable, so a whole message, sender included, can pass
 * through Java serialization. Neither class declares serialVersionUID, so the stream identity is
 * computed from the class shape. Adding or changing fields therefore breaks reading data that was
 * written before the change.
 */
package net.prilafen.prilafen.bean;

import java.io.Serializable;

public class CommentMsg implements Serializable {

    private String content_type;
    private String content;
    private String parent_id;
    /**
     * A primitive boolean, so it defaults to false until it is set.
     */
    private boolean unread;
    private String created_at;
    /**
     * Kept apart from the created_at text, which it is never derived from here; as an int it tops
     * out at 2,147,483,647.
     */
    private int time_created_at;
    private String title;
    private String direct_id;
    private String comment_id;
    /**
     * The sender, null until set; its class must stay Serializable, or serializing a message that
     * has a sender throws NotSerializableException.
     */
    private FromUserEntity from_user;

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setTime_created_at(int time_created_at) {
        this.time_created_at = time_created_at;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDirect_id(String direct_id) {
        this.direct_id = direct_id;
    }

    public void setFrom_user(FromUserEntity from_user) {
        this.from_user = from_user;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getContent() {
        return content;
    }

    public String getParent_id() {
        return parent_id;
    }

    public boolean getUnread() {
        return unread;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getTime_created_at() {
        return time_created_at;
    }

    public String getTitle() {
        return title;
    }

    public String getDirect_id() {
        return direct_id;
    }

    public FromUserEntity getFrom_user() {
        return from_user;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    /**
     * Holds the sender's profile inside the message and is Serializable for the same reason as the
     * outer class.
     */
    public static class FromUserEntity implements Serializable {

        private String id;
        private String nickname;
        private String city;
        private String realname;
        private String gender;
        /**
         * Typed as Object, so any value fits; serialization still fails at runtime if the stored
         * object is not itself Serializable.
         */
        private Object birthday;
        private String company;
        private String title;
        private String bio;
        private String avatar_url;


        public void setId(String id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCity() {
            return city;
        }

        public String getRealname() {
            return realname;
        }

        public String getGender() {
            return gender;
        }

        public Object getBirthday() {
            return birthday;
        }

        public String getCompany() {
            return company;
        }

        public String getTitle() {
            return title;
        }

        public String getBio() {
            return bio;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
