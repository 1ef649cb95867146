/*
 * Forwards post-detail actions to a PostPresenter model: load, related posts, click reports, like
 * and unlike. The stored access token is added to the calls that take one. Replies return through
 * the PostView callbacks. Post and comment data go straight to the PostDetailView. The two JSON
 * reply callbacks share parseCollectResult and differ only in its isPraise flag, which picks the
 * view method that runs on success.
 */
package net.prilafen.prilafen.presenter2;

import android.app.Activity;

import java.util.List;

import net.prilafen.prilafen.presenter.PostPresenter;
import net.prilafen.prilafen.view.CommentDetailView;
import net.prilafen.prilafen.view.PostDetailView;
import net.prilafen.prilafen.view.PostView;
import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCollectPresenter extends BasePresenter implements PostView {

    private Activity activity;
    private PostDetailView view;


    public PostCollectPresenter(Activity activity, PostDetailView view) {
        this.model = new PostPresenter(this);
        this.view = view;
        this.activity = activity;
    }

    public void loadPost(int id) {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((PostPresenter) model).loadPost(id, token);
    }

    /**
     * Click reports and related-post loads send no token.
     */
    public void reportClick(int id) {
        ((PostPresenter) model).reportPostClick(id);
    }

    public void loadRelatedPosts(int id) {
        ((PostPresenter) model).loadRelatedPosts(id);
    }

    public void likePost(int id) {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((PostPresenter) model).likePost(id, token);
    }

    public void unlikePost(int id) {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((PostPresenter) model).unlikePost(id, token);
    }

    @Override
    public void detach() {
        model.execute();
    }

    @Override
    public void showRefresh(boolean isShouldLoadMore) {
        // The flag is ignored, and every refresh callback is shown to the user as a failure toast.
        ToastUtils.show("请求失败");
    }


    @Override
    public void showPostContent(String json, boolean refresh) {
        // The refresh flag becomes parseCollectResult's isCollection, so a false flag skips
        // parsing altogether.
        parseCollectResult(json, refresh, true);
    }

    @Override
    public void showCollectedPosts(String json, boolean refresh) {
        // With isPraise false, a success reply calls showPostLoading instead of showing the toast
        // and calling hidePostLoading.
        parseCollectResult(json, refresh, false);
    }

    @Override
    public void showPost(Post post, boolean isRefresh) {
        view.showPost(post, isRefresh);
    }

    @Override
    public void showPosts(List<PostsEntity> posts, boolean isRefresh) {
        // The posts list goes to the view's comment display.
        view.showComments(posts);
    }

    /**
     * Only a "message" equal to "success" changes the like state. A null message becomes "", so
     * equals never throws. Malformed JSON is logged. Any other reply, and a failed request (a false
     * isCollection), reaches a comment-detail view's showMessage, which enables its like button again.
     */
    private void parseCollectResult(String json, boolean isCollection, boolean isPraise) {
        if (isCollection) {
            try {
                JSONObject obj = new JSONObject(json);
                String msg = obj.isNull("message") ? "" : obj.getString("message");
                if (msg.equals("success")) {
                    if (isPraise) {
                        ToastUtils.show("已收藏");
                        view.hidePostLoading();
                    } else {
                        view.showPostLoading();
                    }
                    // Returning here keeps a success reply away from the fallback below.
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (view instanceof CommentDetailView) {
            ((CommentDetailView) view).showMessage(json);
        }
    }

}
