/*
 * Callbacks for showing a like state, comment detail, a CommentsEntity list flagged by isRefresh,
 * message text, and text-plus-flag results for liking and unliking.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.CommentDetail;
import net.prilafen.prilafen.bean.CommentsEntity;

public interface CommentView {

    /**
     * Takes a boxed Boolean rather than a primitive, so a null value can reach implementations.
     */
    void showLikeState(Boolean isLike);

    void showCommentDetail(CommentDetail commentDetail);

    void showComments(List<CommentsEntity> commentsEntities, boolean isRefresh);

    void showMessage(String message);

    void showLikeResult(String response, boolean refresh);

    void showCommentState(boolean liked, String message);

    /**
     * Same shape as showLikeResult: text first, then a result flag.
     */
    void showUnlikeResult(String response, boolean loadMore);
}
