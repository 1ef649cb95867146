/*
 * Sends comment requests for a post through ApiManager's main service and reports each outcome to
 * a CommentView. Every method builds an observable, runs it on the Rx io scheduler, switches to
 * the Android main thread for the callbacks, and adds the subscription to a ListenerRegistry
 * group. Key 3 is used everywhere except uploadFile, which uses key 4, and execute removes only
 * key 3. The only state shared between calls is page, which loadMoreComments reads to choose the
 * page and advances after a non-null list arrives. The like, unlike and post methods read the
 * access token from preferences, while the load methods take it as a parameter.
 */
package net.prilafen.prilafen.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.CommentDetail;
import net.prilafen.prilafen.bean.CommentsList;
import net.prilafen.prilafen.utils.LogUtils;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.CommentView;

/**
 * The execute override starts no request of its own. It only removes registry key 3, which holds
 * the subscriptions made by every method except uploadFile.
 */
public class CommentPresenter extends BaseTask {
    /**
     * Every view callback runs on the main thread, because each chain calls
     * observeOn(AndroidSchedulers.mainThread()) before subscribe.
     */
    private CommentView view;
    /**
     * Used only as the context passed to PreferenceUtils when the access token is read.
     */
    private Activity activity;
    /**
     * Next page number that loadMoreComments requests. loadComments always asks for page 1, so
     * starting at 2 makes the first load-more fetch the page after it. It rises by one only when a
     * load-more response parses to a non-null comment list. Example: the first call asks for page
     * 2, and if comments arrive page becomes 3 and the next call asks for page 3. A "no message"
     * body, a non-2xx reply, an error or a null list leaves it unchanged.
     */
    private int page = 2;

    /**
     * Only stores both references; no request is sent until one of the other methods is called.
     */
    public CommentPresenter(Activity activity, CommentView view) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Removes registry key 3, the key shared by the like, load, post and feedback requests.
     * Uploads are kept under key 4, so this call does not touch them.
     */
    @Override
    public void execute() {
        ListenerRegistry.INSTANCE.remove(3);
    }

    //取消点赞
    public void unlikeComment(int postId, int commentId) {
        // The token is read from preferences on each call, so a token saved after this presenter
        // was built is still picked up.
        String accToken = PreferenceUtils.getString(activity, "access_token");
        // The subscription joins the key-3 group, the same group execute removes.
        ListenerRegistry.INSTANCE.
                getOrCreate(3).
                add(ApiManager.INSTANCE.getMainService().unlikePostComment(postId, commentId, accToken).
                        subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> s) {

                            }
                        }).
                                observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new Action1<Response<String>>() {
                                    @Override
                                    public void call(@NonNull Response<String> s) {
                                        // Both branches report through showUnlikeResult with false as the
                                        // second argument. likeComment passes true, which lets the
                                        // view tell the two apart. When s.isSuccessful() is false, the text
                                        // comes from s.errorBody().string(). That call can throw IOException,
                                        // and only that case becomes showLikeState(true).
                                        if (s.isSuccessful()) {
                                            // The body text goes to the view as it is, without
                                            // being parsed.
                                            view.showUnlikeResult(s.body(), false);
                                        } else {
                                            try {
                                                view.showUnlikeResult(s.errorBody().string(), false);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                view.showLikeState(true);
                                            }
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable t) {
                                        // The Throwable handler reports showLikeState(true), the same
                                        // value used for the read failure above.
                                        view.showLikeState(true);
                                    }
                                }
                        ));

    }

    //点赞
    public void likeComment(int postId, int commentId) {
        // Uses the same token read and key-3 group as unlikeComment. Only the service method and
        // the view method differ.
        String accToken = PreferenceUtils.getString(activity, "access_token");
        ListenerRegistry.INSTANCE.
                getOrCreate(3).
                add(ApiManager.INSTANCE.getMainService().likePostComment(postId, commentId, accToken).
                        subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> s) {

                            }
                        }).
                                observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new Action1<Response<String>>() {
                                    @Override
                                    public void call(@NonNull Response<String> s) {
                                        // Mirrors unlikeComment but passes true, so the view can tell a
                                        // like from an unlike.
                                        if (s.isSuccessful()) {
                                            view.showLikeResult(s.body(), true);
                                        } else {
                                            try {
                                                // A non-2xx reply still reaches showLikeResult with
                                                // the server's error text, so the view gets the
                                                // message together with true.
                                                view.showLikeResult(s.errorBody().string(), true);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                view.showLikeState(true);
                                            }
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    // Any error the observable emits ends here, and the view gets
                                    // the same showLikeState(true) that an unreadable error body
                                    // produces.
                                    @Override
                                    public void call(Throwable t) {
                                        view.showLikeState(true);
                                    }
                                }
                        ));

    }

    //第一次加载
    public void loadComments(int id, @Nullable String token) {
        // A null token selects getPostCommentsPage; otherwise the token is sent through
        // getPostComments. Both branches always ask for page 1 with 30 items and leave page
        // untouched.
        if (token == null) {
            // The 30 is the page size sent with every comment-list request in this class.
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .add(ApiManager.INSTANCE.
                            getMainService().
                            getPostCommentsPage(id, 1, 30).
                            subscribeOn(rx.schedulers.Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Action1<Response<String>>() {
                                        @Override
                                        public void call(Response<String> s) {
                                            // Three outcomes reach showComments. A successful body
                                            // containing "no message" gives (null, true). Any
                                            // other successful body is parsed by Gson into
                                            // CommentsList and its list is shown with false. A
                                            // non-2xx reply gives (null, false), the same as the
                                            // error handler. So true appears only in the "no
                                            // message" case.
                                            if (s.isSuccessful()) {
                                                // This is a substring test on the raw text, done
                                                // before any parsing.
                                                if (s.body().contains("no message")) {
                                                    view.showComments(null, true);
                                                } else {
                                                    // The result of getComments goes to the view without
                                                    // a check. loadMoreComments tests it for null first.
                                                    CommentsList commentsList = PrilaFenApp.getGson().fromJson(s.body(), CommentsList.class);
                                                    view.showComments(commentsList.getComments(), false);
                                                }
                                            } else {
                                                view.showComments(null, false);
                                            }
                                        }
                                    }
                                    , new Action1<Throwable>() {
                                        @Override
                                        public void call(@NonNull Throwable throwable) {
                                            // An error from the request produces the same call as
                                            // a non-2xx reply, so the view cannot tell the two
                                            // apart.
                                            view.showComments(null, false);
                                        }
                                    }));
        } else {
            // Same handling as the branch above, except that the request carries the token.
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .add(ApiManager.INSTANCE.
                            getMainService().
                            getPostComments(id, token, 1, 30).
                            subscribeOn(rx.schedulers.Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Action1<Response<String>>() {
                                        @Override
                                        public void call(Response<String> s) {
                                            if (s.isSuccessful()) {
                                                if (s.body().contains("no message")) {
                                                    view.showComments(null, true);
                                                } else {
                                                    CommentsList commentsList = PrilaFenApp.getGson().fromJson(s.body(), CommentsList.class);
                                                    view.showComments(commentsList.getComments(), false);
                                                }
                                            } else {
                                                view.showComments(null, false);
                                            }
                                        }
                                    }
                                    , new Action1<Throwable>() {
                                        @Override
                                        public void call(@NonNull Throwable throwable) {
                                            view.showComments(null, false);
                                        }
                                    }));
        }
    }

    //加载更多评论
    public void loadMoreComments(int id, @Nullable String token) {
        // Same split on token as loadComments, but the page number comes from the page field
        // instead of 1.
        if (token == null) {
            // page is read when the request is built and is only increased later, in the
            // main-thread callback. Two calls made before either response arrives therefore ask
            // for the same page.
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .add(ApiManager.INSTANCE.
                            getMainService().
                            getPostCommentsPage(id, page, 30).
                            subscribeOn(rx.schedulers.Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Action1<Response<String>>() {
                                        @Override
                                        public void call(Response<String> s) {
                                            if (s.isSuccessful()) {
                                                if (s.body().contains("no message")) {
                                                    // page stays unchanged here, so calling again asks
                                                    // for the same page number.
                                                    view.showComments(null, true);
                                                } else {
                                                    CommentsList commentsList = PrilaFenApp.getGson().fromJson(s.body(), CommentsList.class);
                                                    // When getComments returns null, the view gets no
                                                    // callback at all for this call, and page does not
                                                    // move.
                                                    if (commentsList.getComments() != null) {
                                                        // Because page advances only together with a
                                                        // delivered list, a failed or empty fetch is
                                                        // repeated with the same number on the next call.
                                                        page++;
                                                        view.showComments(commentsList.getComments(), false);
                                                    }
                                                }
                                            } else {
                                                view.showComments(null, false);
                                            }
                                        }
                                    }
                                    , new Action1<Throwable>() {
                                        @Override
                                        public void call(@NonNull Throwable throwable) {
                                            view.showComments(null, false);
                                        }
                                    }));
        } else {
            // Same handling as the branch above, except that the request carries the token.
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .add(ApiManager.INSTANCE.
                            getMainService().
                            getPostComments(id, token, page, 30).
                            subscribeOn(rx.schedulers.Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Action1<Response<String>>() {
                                        @Override
                                        public void call(Response<String> s) {
                                            if (s.isSuccessful()) {
                                                if (s.body().contains("no message")) {
                                                    view.showComments(null, true);
                                                } else {
                                                    CommentsList commentsList = PrilaFenApp.getGson().fromJson(s.body(), CommentsList.class);
                                                    if (commentsList.getComments() != null) {
                                                        page++;
                                                        view.showComments(commentsList.getComments(), false);
                                                    }
                                                }
                                            } else {
                                                view.showComments(null, false);
                                            }
                                        }
                                    }
                                    , new Action1<Throwable>() {
                                        @Override
                                        public void call(@NonNull Throwable throwable) {
                                            view.showComments(null, false);
                                        }
                                    }));
        }
    }

    /*get a single comment from the server */
    public void loadCommentDetail(int id, @Nullable String token) {
        // A null token asks by id alone. Otherwise getCommentDetailAuth also sends the token.
        if (token == null) {
            // Here the observable emits CommentDetail rather than Response<String>, so there is no
            // isSuccessful check and no Gson call. Whatever the service emits goes straight to
            // showCommentDetail.
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .add(ApiManager.INSTANCE.
                            getMainService().
                            getCommentDetail(id).
                            subscribeOn(rx.schedulers.Schedulers.io()).doOnNext(new Action1<CommentDetail>() {
                        @Override
                        public void call(CommentDetail o) {

                        }
                    }).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Action1<CommentDetail>() {
                                        @Override
                                        public void call(@NonNull CommentDetail commentDetail) {
                                            view.showCommentDetail(commentDetail);
                                        }
                                    }
                                    , new Action1<Throwable>() {
                                        // Errors are only logged, so showCommentDetail is the
                                        // only view callback this method makes.
                                        @Override
                                        public void call(@NonNull Throwable throwable) {
                                            LogUtils.log(throwable.getLocalizedMessage());
                                        }
                                    }));
        } else {
            // Same flow as the branch above. Only the service method and its token argument
            // differ.
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .add(ApiManager.INSTANCE.
                            getMainService().
                            getCommentDetailAuth(id, token).
                            subscribeOn(rx.schedulers.Schedulers.io()).doOnNext(new Action1<CommentDetail>() {
                        @Override
                        public void call(CommentDetail o) {

                        }
                    }).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Action1<CommentDetail>() {
                                        @Override
                                        public void call(@NonNull CommentDetail commentDetail) {
                                            view.showCommentDetail(commentDetail);
                                        }
                                    }
                                    , new Action1<Throwable>() {
                                        @Override
                                        public void call(@NonNull Throwable throwable) {
                                            LogUtils.log(throwable.getLocalizedMessage());
                                        }
                                    }));
        }
    }

    /* 发表评论*/
    public void postComment(int postId,
                            String content,
                            @NonNull String parentId) {
        // The token comes from preferences, not from a parameter as in the load methods.
        String accToken = PreferenceUtils.getString(activity, "access_token");
        // parentId is checked for null despite @NonNull. Null or "" goes to
        // postComment, which takes no parent_id argument. Anything else, including
        // whitespace only, is sent as parent_id. Both branches pass the fixed value "android".
        if (parentId != null && !parentId.equals("")) {
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .add(ApiManager.INSTANCE.
                            getMainService().
                            replyToPostComment(postId, accToken, content, parentId, "android").
                            subscribeOn(rx.schedulers.Schedulers.io()).doOnNext(new Action1<Response<String>>() {
                        @Override
                        public void call(Response<String> o) {

                        }
                    }).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Action1<Response<String>>() {
                                        @Override
                                        public void call(@NonNull Response<String> response) {
                                            // Both branches hand a string to showMessage.
                                            // Unlike unlikeComment, an IOException while reading
                                            // s.errorBody().string() is only printed here and does not reach
                                            // showLikeState.
                                            if (response.isSuccessful()) {
                                                // The raw body text is shown as a message without
                                                // parsing, and no state flag is sent.
                                                view.showMessage(response.body());
                                            } else {
                                                try {
                                                    view.showMessage(response.errorBody().string());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    , new Action1<Throwable>() {
                                        @Override
                                        public void call(@NonNull Throwable throwable) {
                                            // The Throwable is logged first and then reported as
                                            // showLikeState(true).
                                            LogUtils.log(throwable.getLocalizedMessage());
                                            view.showLikeState(true);

                                        }
                                    }));
        } else {
            // No parent id: a top-level comment
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .add(ApiManager.INSTANCE.
                            getMainService().
                            postComment(postId, accToken, content, "android").subscribeOn(rx.schedulers.Schedulers.io()).doOnNext(new Action1<Response<String>>() {
                        @Override
                        public void call(Response<String> o) {

                        }
                    }).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Action1<Response<String>>() {
                                        @Override
                                        public void call(@NonNull Response<String> response) {
                                            // Handling matches the reply branch: the raw text goes
                                            // to showMessage, and an unreadable error body is only
                                            // printed.
                                            if (response.isSuccessful()) {
                                                view.showMessage(response.body());
                                            } else {
                                                try {
                                                    view.showMessage(response.errorBody().string());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    , new Action1<Throwable>() {
                                        @Override
                                        public void call(@NonNull Throwable throwable) {
                                            LogUtils.log(throwable.getLocalizedMessage());
                                            view.showLikeState(true);

                                        }
                                    }));
        }
    }

    // 发表评论
    public void submitRequest(Map<String, Object> map) {
        // The map goes to postFeedback as it is. Its keys are whatever the caller built.
        ListenerRegistry.INSTANCE
                .getOrCreate(3)
                .add(ApiManager.INSTANCE
                        .getMainService()
                        .postFeedback(map)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> o) {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                                @Override
                                public void call(@NonNull Response<String> success) {
                                    // Both a success and a non-2xx reply call showCommentState
                                    // with false as the first argument. uploadFile is the only
                                    // caller that passes true, which lets the view separate
                                    // feedback results from upload results.
                                    if (success.isSuccessful()) {
                                        view.showCommentState(false, success.body());
                                    } else {
                                        try {
                                            view.showCommentState(false, success.errorBody().string());
                                        } catch (IOException e) {
                                            // An unreadable error body becomes showLikeState(true)
                                            // instead of showCommentState.
                                            view.showLikeState(true);
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(@NonNull Throwable throwable) {
                                    // The error is logged before the view is told, as in
                                    // postComment.
                                    LogUtils.log(throwable.getLocalizedMessage());
                                    view.showLikeState(true);
                                }
                            }
                        ));
    }

    //上传文件
    public void uploadFile(@NonNull File file) {
        // The file becomes the body with media type multipart/form-data and is then placed in a
        // form part named file that carries the file's own name. Example: for a file at
        // /sdcard/a.jpg, the part is named file with filename a.jpg.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        // Upload subscriptions go to key 4, so execute's remove(3) leaves them in place.
        ListenerRegistry.INSTANCE
                .getOrCreate(4)
                .add(ApiManager.INSTANCE
                        .getMainService()
                        .uploadAttachment(filePart)
                        .subscribeOn(rx.schedulers.Schedulers.io()).doOnNext(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> o) {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                                @Override
                                public void call(@NonNull Response<String> success) {
                                    // Only a successful upload reaches showCommentState, with true as
                                    // the first argument. Any other response becomes
                                    // showLikeState(true), and its body is not read.
                                    if (success.isSuccessful()) {
                                        view.showCommentState(true, success.body());
                                    } else {
                                        try {
                                            view.showLikeState(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(@NonNull Throwable throwable) {
                                    // Unlike postComment and submitRequest, the error is not
                                    // logged. It goes straight to showLikeState(true).
                                    view.showLikeState(true);
                                }
                            }
                        ));
    }
}
