/*
 * Holds one notification as Gson fills it from JSON keys of the same names, with its sender nested
 * in FromUserBean. It records what kind of content and parent the notification concerns, the
 * comment text, the time and the ids it points to.
 */
package net.prilafen.prilafen.bean;

/**
 * 消息：a notification about a comment or a reply.
 */
public class Message {

    /**
     * Null when the reply has no from_user object.
     */
    private FromUserBean from_user;
    private String content_type;
    private String parent_type;
    private String comment;
    private String created_at;
    private String title;
    /**
     * direct_id is an int while parent_id and comment_id are Strings, so comparing them needs a
     * conversion first.
     */
    private int direct_id;
    private String parent_id;
    private String comment_id;

    public FromUserBean getFrom_user() {
        return from_user;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getParent_type() {
        return parent_type;
    }

    public String getComment() {
        return comment;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTitle() {
        return title;
    }

    public int getDirect_id() {
        return direct_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    /**
     * Sender of the notification.
     */
    public static class FromUserBean {

        private String avatar_url;
        private String nickname;

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
