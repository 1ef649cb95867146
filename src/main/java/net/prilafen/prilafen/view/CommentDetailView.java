package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.CommentDetail;
import net.prilafen.prilafen.bean.CommentsEntity;

/**
 * Comment list and detail, message text, plus the results of liking and unliking a comment.
 */
public interface CommentDetailView {

    void showMessage(String message);

    void showComments(List<CommentsEntity> commentsEntities, boolean isRefresh);

    void showCommentDetail(CommentDetail commentDetail);

    void showLikeResult(boolean success);

    void showUnlikeResult(boolean success);
}
