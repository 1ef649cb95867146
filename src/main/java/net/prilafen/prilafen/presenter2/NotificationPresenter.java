/*
 * Connects notification and favorite-post screens to a model and returns its replies to the view
 * that the chosen constructor stored. Every request reads the access token from preferences at
 * call time and forwards it. Replies come back through the MessageView and PostsPagedListView
 * callbacks. notificationView is set only by the MessageListView constructor and
 * notificationListView only by the PostsLoadMoreView one, so each callback expects its own
 * constructor's view.
 */
package net.prilafen.prilafen.presenter2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.view.MessageView;
import net.prilafen.prilafen.view.MessageListView;
import net.prilafen.prilafen.view.PostsPagedListView;
import net.prilafen.prilafen.view.PostsLoadMoreView;
import net.prilafen.prilafen.bean.Message;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.event.LoginStateEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.presenter.PostPresenter;
import net.prilafen.prilafen.presenter.UserPresenter;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor decides the model type. Only markAllRead casts to UserPresenter, and the
 * other load methods cast to PostPresenter. Each method therefore works only with the matching
 * constructor, or a ClassCastException is thrown.
 */
public class NotificationPresenter extends BasePresenter implements MessageView, PostsPagedListView {

    private Activity activity;
    private MessageListView notificationView;
    private PostsLoadMoreView notificationListView;

    public NotificationPresenter(Activity activity, MessageListView view) {
        this.activity = activity;
        this.notificationView = view;
        this.model = new PostPresenter((MessageView) this);
    }

    public NotificationPresenter(Activity activity, PostsLoadMoreView view) {
        this.model = new PostPresenter((PostsPagedListView) this);
        this.notificationListView = view;
        this.activity = activity;
    }

    public NotificationPresenter(Activity activity) {
        this.model = new UserPresenter(this, activity);
        this.activity = activity;
    }

    public void markAllRead() {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((UserPresenter) model).markAllNotificationsRead(token);
    }


    public void loadMessages() {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((PostPresenter) model).loadMessages(token);
    }

    public void loadMoreMessages() {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((PostPresenter) model).loadMoreMessages(token);
    }

    public void loadFavoritePosts(boolean loadMore) {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((PostPresenter) model).loadFavoritePosts(loadMore, token);
    }

    public void loadUnreadNotifications() {
        String token = PreferenceUtils.getString(activity, "access_token");
        // Only this request checks the token; when no token is stored, nothing is sent.
        if (token != null) {
            ((PostPresenter) model).loadUnreadNotifications(token);
        }
    }


    @Override
    public void detach() {
        // Detaching is handed entirely to model.execute().
        model.execute();
    }


    @Override
    public void showRefresh(boolean isShouldLoadMore) {
        // The flag is ignored, and every refresh callback shows the load-more footer again.
        notificationListView.showLoadMore();
    }


    @Override
    public void showPosts(List<PostsEntity> posts, int page, boolean isShouldLoadMore) {
        // A null list hides the load-more footer instead of reaching showPosts.
        if (posts != null) {
            notificationListView.showPosts(posts, page, isShouldLoadMore);
        } else {
            notificationListView.hideLoadMore();
        }
    }

    @Override
    public void showMessages(ArrayList<Message> messages, boolean isShouldLoadMore) {
        notificationView.showMessages(messages, isShouldLoadMore);
    }

    @Override
    public void showMessagesFailed(boolean isShouldLoadMore) {
    }

    @Override
    public void showError(String json) {
        // Whatever the json holds, an error reply clears the stored "msg" flag and sends a
        // logged-out LoginStateEvent through RxBus.
        PreferenceUtils.put(activity, "msg", false);
        RxBus.getInstance().post(new LoginStateEvent(false));
    }

    @Override
    public void showToast(String json) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
            // The raw text is searched before the field is read, and optBoolean returns false when
            // the key is missing or is not a boolean. Example: {"success":true} gives
            // showRefresh(true), while {"message":"success"} contains the word but gives
            // showRefresh(false).
            if (json.contains("success")) {
                notificationListView.showRefresh(obj.optBoolean("success"));
            } else {
                notificationListView.showRefresh(false);
            }
        } catch (JSONException e) {
            // Text that cannot be parsed is only logged, and the view gets no showRefresh call.
            e.printStackTrace();
        }

    }

}
