/*
 * Drives comment screens and the feedback form through a CommentPresenter model, which reports
 * back through the CommentView methods here. Comment requests add the access token, read from
 * preferences on each call. Feedback with a file takes two steps. First, uploadAttachment keeps
 * the text and contact and uploads the file. Then a true showCommentState reads the new attachment
 * id and calls submitFeedback with the kept values. Each constructor sets only one of the two
 * views, so comment callbacks need the CommentDetailView and the completion path needs the
 * CompleteView.
 */
package net.prilafen.prilafen.presenter2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.CommentDetail;
import net.prilafen.prilafen.bean.CommentsEntity;
import net.prilafen.prilafen.presenter.CommentPresenter;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.DeviceUtils;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.CommentDetailView;
import net.prilafen.prilafen.view.CommentView;
import net.prilafen.prilafen.view.CompleteView;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPresenter extends BasePresenter implements CommentView {

    private CommentDetailView commentView;
    private CompleteView submitView;
    private Activity activity;

    /**
     * content and contact hold the form values between uploadAttachment and the showCommentState
     * callback.
     */
    private String content;
    private String contact;
    /**
     * Zero means no attachment. Once set, it stays and is sent with every later submitFeedback on
     * this presenter.
     */
    private int attachmentId;

    public FeedbackPresenter(Activity activity, CommentDetailView commentView) {
        this.commentView = commentView;
        this.activity = activity;
        this.model = new CommentPresenter(this.activity, this);
    }

    public FeedbackPresenter(Activity activity, CompleteView submitView) {
        this.submitView = submitView;
        this.activity = activity;
        this.model = new CommentPresenter(this.activity, this);
    }

    public void loadComments(int postId) {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((CommentPresenter) this.model).loadComments(postId, token);
    }

    public void loadMoreComments(int postId) {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((CommentPresenter) this.model).loadMoreComments(postId, token);
    }

    public void loadCommentDetail(int commentId) {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((CommentPresenter) this.model).loadCommentDetail(commentId, token);
    }

    public void likeComment(int postId, int commentId) {
        ((CommentPresenter) this.model).likeComment(postId, commentId);
    }

    public void unlikeComment(int postId, int commentId) {
        ((CommentPresenter) this.model).unlikeComment(postId, commentId);
    }

    public void postComment(int postId, @NonNull String content, String parentId) {
        ((CommentPresenter) this.model).postComment(postId, content, parentId);
    }

    public void submitFeedback(@NonNull String text, String contact) {
        String version = "";
        try {
            // If the package lookup fails, version stays empty and the request is still sent.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("version", version);
        // The three device strings are joined without separators.
        params.put("phone_model", DeviceUtils.getBrand() + DeviceUtils.getModel() + DeviceUtils.getSystemVersion());
        // A null text or contact is left out of the request rather than sent as a null value.
        if (text != null) {
            params.put("content", text);
        }
        if (contact != null) {
            params.put("contact", contact);
        }
        if (attachmentId != 0) {
            params.put("attachment_id", attachmentId);
        }
        ((CommentPresenter) this.model).submitRequest(params);
    }

    public void uploadAttachment(File file, String text, String contact) {
        this.content = text;
        this.contact = contact;
        ((CommentPresenter) this.model).uploadFile(file);
    }

    @Override
    public void showComments(List<CommentsEntity> list, boolean loadMore) {
        commentView.showComments(list, loadMore);
    }

    @Override
    public void showCommentDetail(CommentDetail entity) {
        commentView.showCommentDetail(entity);
    }

    @Override
    public void showMessage(String message) {
        commentView.showMessage(message);
    }

    @Override
    public void showCommentState(boolean state, String message) {
        if (state) {
            // On true, message is parsed as JSON and its integer id becomes the attachment id
            // before the feedback is submitted. A missing id or bad JSON is only logged, so no
            // feedback is sent.
            try {
                JSONObject json = new JSONObject(message);
                attachmentId = json.getInt("id");
                submitFeedback(content, contact);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A false state ends the flow with a thank-you toast and the complete view.
            ToastUtils.show("感谢您的反馈");
            submitView.showComplete();
        }
    }

    @Override
    public void showLikeResult(String response, boolean refresh) {
        // Only a "success" message calls the view, passing refresh as the result. Any other
        // message, a missing one, or bad JSON leaves the view untouched.
        try {
            JSONObject object = new JSONObject(response);

            String message = "";
            if (!object.isNull("message")) {
                message = object.getString("message");
            }
            if (message.equals("success")) {
                if (refresh) {
                    commentView.showLikeResult(true);
                } else {
                    commentView.showLikeResult(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On "success", only a non-loadMore result calls the view. Any other message, including a
     * missing one, reports showUnlikeResult(false).
     */
    @Override
    public void showUnlikeResult(String response, boolean loadMore) {
        try {
            JSONObject object = new JSONObject(response);

            String message = "";
            if (!object.isNull("message")) {
                message = object.getString("message");
            }
            if (message.equals("success")) {
                if (!loadMore) {
                    commentView.showUnlikeResult(true);
                }
            } else {
                commentView.showUnlikeResult(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLikeState(Boolean state) {
        // A true state shows an error toast; false shows nothing.
        if (state) {
            ToastUtils.showWithIcon("提交失败", R.mipmap.ic_error);
        }
    }
}
