/*
 * Wraps the comments array of a reply as a list of CommentsEntity.
 */
package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentsList {

    private List<CommentsEntity> comments;

    public List<CommentsEntity> getComments() {
        return comments;
    }
}
