package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.CommentDetail;
import net.prilafen.prilafen.bean.CommentsEntity;

/**
 * Comment list and detail, message text, plus separate refresh and load-more indicators.
 */
public interface CommentDetailView {

    void showMessage(String message);

    void showComments(List<CommentsEntity> commentsEntities, boolean isRefresh);

    void showCommentDetail(CommentDetail commentDetail);

    void showRefresh(boolean isRefresh);

    void showLoadMore(boolean isLoadMore);
}
