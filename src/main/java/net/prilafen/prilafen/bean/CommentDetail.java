/*
 * Wraps one CommentsEntity under comment, which is null until setComment is called.
 */
package net.prilafen.prilafen.bean;

public class CommentDetail {

    private CommentsEntity comment;

    public CommentsEntity getComment() {
        return comment;
    }

    public void setComment(CommentsEntity comment) {
        this.comment = comment;
    }
}
