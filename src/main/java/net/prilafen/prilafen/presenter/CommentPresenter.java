package net.prilafen.prilafen.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import f.ac;
import f.w;
import f.x;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import h.l;
import i.a.b.a_2;
import i.d.c_2;
import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.CommentDetail;
import net.prilafen.prilafen.bean.CommentsList;
import net.prilafen.prilafen.utils.LogUtils;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.CommentView;

/**
 * Runs comment requests for one screen and reports their results to CommentView. Every request
 * except uploadFile is registered in ListenerRegistry under key 3. uploadFile uses key 4.
 */
public class CommentPresenter extends BaseTask {
    private CommentView view;
    private Activity activity;
    /**
     * Next page for loadMoreComments. It starts at 2 because loadComments always asks for page 1.
     * Example: after the first page loads, loadMoreComments asks for page 2, and if the list is
     * non-null, page becomes 3. Nothing here resets it, so a later loadComments call does not
     * restart paging.
     */
    private int page = 2;

    public CommentPresenter(Activity activity, CommentView view) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Removes key 3 from the registry. That key covers every request this class makes except
     * uploadFile, which is registered under key 4 and is not removed here.
     */
    @Override
    public void execute() {
        ListenerRegistry.INSTANCE.remove(3);
    }

    //点赞
    public void sendVote(int id, int comment_id) {
        // The token is read from preferences on every call, so a token saved after this presenter
        // was built is still used.
        String accToken = PreferenceUtils.getString(activity, "access_token");
        ListenerRegistry.INSTANCE.
                getOrCreate(3).
                a(ApiManager.INSTANCE.getMainService().voteComment(id, comment_id, accToken).
                        d(i.i.c_2.e())
                        .c(new c_2<l<String>>() {
                            @Override
                            public void a(l<String> s) {

                            }
                        }).
                                a(a_2.a()).
                                b(new c_2<l<String>>() {
                                    @Override
                                    public void a(@NonNull l<String> s) {
                                        // Both branches report through onVoted with false as the
                                        // second argument. cancelVote passes true, which lets the
                                        // view tell the two apart. When s.e() is false, the text
                                        // comes from s.g().g(). That call can throw IOException,
                                        // and only that case becomes onError(true).
                                        if (s.e()) {
                                            view.onVoted(s.f(), false);
                                        } else {
                                            try {
                                                view.onVoted(s.g().g(), false);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                view.onError(true);
                                            }
                                        }
                                    }
                                }, new c_2<Throwable>() {
                                    @Override
                                    public void a(Throwable t) {
                                        // The Throwable handler reports onError(true), the same
                                        // value used for the read failure above.
                                        view.onError(true);
                                    }
                                }
                        ));

    }

    //取消点赞
    public void cancelVote(int id, int comment_id) {
        String accToken = PreferenceUtils.getString(activity, "access_token");
        ListenerRegistry.INSTANCE.
                getOrCreate(3).
                a(ApiManager.INSTANCE.getMainService().cancelVoteComment(id, comment_id, accToken).
                        d(i.i.c_2.e())
                        .c(new c_2<l<String>>() {
                            @Override
                            public void a(l<String> s) {

                            }
                        }).
                                a(a_2.a()).
                                b(new c_2<l<String>>() {
                                    @Override
                                    public void a(@NonNull l<String> s) {
                                        // Mirrors sendVote but passes true, so the view can tell a
                                        // cancel from a vote.
                                        if (s.e()) {
                                            view.onVoteCancelled(s.f(), true);
                                        } else {
                                            try {
                                                view.onVoteCancelled(s.g().g(), true);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                view.onError(true);
                                            }
                                        }
                                    }
                                }, new c_2<Throwable>() {
                                    @Override
                                    public void a(Throwable t) {
                                        view.onError(true);
                                    }
                                }
                        ));

    }

    //第一次加载
    public void loadComments(int id, @Nullable String cursor) {
        // A null cursor selects getComments; otherwise the cursor is sent through
        // getCommentsByCursor. Both branches always ask for page 1 with 30 items and leave page
        // untouched.
        if (cursor == null) {
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .a(ApiManager.INSTANCE.
                            getMainService().
                            getComments(id, 1, 30).
                            d(i.i.c_2.e()).
                            a(a_2.a()).
                            b(new c_2<l<String>>() {
                                        @Override
                                        public void a(l<String> s) {
                                            if (s.e()) {
                                                // A body containing "no message" anywhere is taken
                                                // as the end of the list and reported as null with
                                                // true. This test must stay before the Gson step, so
                                                // that such a body is never read as CommentsList.
                                                if (s.f().contains("no message")) {
                                                    view.onCommentsLoaded(null, true);
                                                } else {
                                                    // getComments() is passed on as it is, even when
                                                    // null. loadMoreComments checks it for null first.
                                                    CommentsList commentsList = PrilaFenApp.getGson().a(s.f(), CommentsList.class);
                                                    view.onCommentsLoaded(commentsList.getComments(), false);
                                                }
                                            } else {
                                                // A failed response and a Throwable both report null
                                                // with false. So null with false means failure,
                                                // while null with true means the end of the list.
                                                view.onCommentsLoaded(null, false);
                                            }
                                        }
                                    }
                                    , new c_2<Throwable>() {
                                        @Override
                                        public void a(@NonNull Throwable throwable) {
                                            view.onCommentsLoaded(null, false);
                                        }
                                    }));
        } else {
            // Same handling as the branch above, except that the request carries the cursor.
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .a(ApiManager.INSTANCE.
                            getMainService().
                            getCommentsByCursor(id, cursor, 1, 30).
                            d(i.i.c_2.e()).
                            a(a_2.a()).
                            b(new c_2<l<String>>() {
                                        @Override
                                        public void a(l<String> s) {
                                            if (s.e()) {
                                                if (s.f().contains("no message")) {
                                                    view.onCommentsLoaded(null, true);
                                                } else {
                                                    CommentsList commentsList = PrilaFenApp.getGson().a(s.f(), CommentsList.class);
                                                    view.onCommentsLoaded(commentsList.getComments(), false);
                                                }
                                            } else {
                                                view.onCommentsLoaded(null, false);
                                            }
                                        }
                                    }
                                    , new c_2<Throwable>() {
                                        @Override
                                        public void a(@NonNull Throwable throwable) {
                                            view.onCommentsLoaded(null, false);
                                        }
                                    }));
        }
    }

    //加载更多评论
    public void loadMoreComments(int id, @Nullable String cursor) {
        // Same split on cursor as loadComments, but the page number comes from the page field
        // instead of 1.
        if (cursor == null) {
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .a(ApiManager.INSTANCE.
                            getMainService().
                            getComments(id, page, 30).
                            d(i.i.c_2.e()).
                            a(a_2.a()).
                            b(new c_2<l<String>>() {
                                        @Override
                                        public void a(l<String> s) {
                                            if (s.e()) {
                                                if (s.f().contains("no message")) {
                                                    view.onCommentsLoaded(null, true);
                                                } else {
                                                    CommentsList commentsList = PrilaFenApp.getGson().a(s.f(), CommentsList.class);
                                                    // page advances only when the parsed list is
                                                    // non-null. A "no message" reply, a failed response
                                                    // or a Throwable leaves page unchanged for the next
                                                    // call.
                                                    if (commentsList.getComments() != null) {
                                                        page++;
                                                        view.onCommentsLoaded(commentsList.getComments(), false);
                                                    }
                                                }
                                            } else {
                                                view.onCommentsLoaded(null, false);
                                            }
                                        }
                                    }
                                    , new c_2<Throwable>() {
                                        @Override
                                        public void a(@NonNull Throwable throwable) {
                                            view.onCommentsLoaded(null, false);
                                        }
                                    }));
        } else {
            // Same handling as the branch above, except that the request carries the cursor.
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .a(ApiManager.INSTANCE.
                            getMainService().
                            getCommentsByCursor(id, cursor, page, 30).
                            d(i.i.c_2.e()).
                            a(a_2.a()).
                            b(new c_2<l<String>>() {
                                        @Override
                                        public void a(l<String> s) {
                                            if (s.e()) {
                                                if (s.f().contains("no message")) {
                                                    view.onCommentsLoaded(null, true);
                                                } else {
                                                    CommentsList commentsList = PrilaFenApp.getGson().a(s.f(), CommentsList.class);
                                                    // Same rule as above: page moves only when the list
                                                    // is non-null.
                                                    if (commentsList.getComments() != null) {
                                                        page++;
                                                        view.onCommentsLoaded(commentsList.getComments(), false);
                                                    }
                                                }
                                            } else {
                                                view.onCommentsLoaded(null, false);
                                            }
                                        }
                                    }
                                    , new c_2<Throwable>() {
                                        @Override
                                        public void a(@NonNull Throwable throwable) {
                                            view.onCommentsLoaded(null, false);
                                        }
                                    }));
        }
    }

    /*get a single comment from the server */
    public void loadCommentDetail(int id, @Nullable String zone) {
        // A null zone asks by id alone. Otherwise getCommentDetailByZone also sends the zone.
        if (zone == null) {
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .a(ApiManager.INSTANCE.
                            getMainService().
                            getCommentDetail(id).
                            d(i.i.c_2.e()).c(new c_2<CommentDetail>() {
                        @Override
                        public void a(CommentDetail o) {

                        }
                    }).
                            a(a_2.a()).
                            b(new c_2<CommentDetail>() {
                                        @Override
                                        public void a(@NonNull CommentDetail commentDetail) {
                                            view.onCommentDetailLoaded(commentDetail);
                                        }
                                    }
                                    , new c_2<Throwable>() {
                                        // Errors are only logged, so onCommentDetailLoaded is the
                                        // only view callback this method makes.
                                        @Override
                                        public void a(@NonNull Throwable throwable) {
                                            LogUtils.log(throwable.getLocalizedMessage());
                                        }
                                    }));
        } else {
            // Same callbacks as the id-only branch.
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .a(ApiManager.INSTANCE.
                            getMainService().
                            getCommentDetailByZone(id, zone).
                            d(i.i.c_2.e()).c(new c_2<CommentDetail>() {
                        @Override
                        public void a(CommentDetail o) {

                        }
                    }).
                            a(a_2.a()).
                            b(new c_2<CommentDetail>() {
                                        @Override
                                        public void a(@NonNull CommentDetail commentDetail) {
                                            view.onCommentDetailLoaded(commentDetail);
                                        }
                                    }
                                    , new c_2<Throwable>() {
                                        @Override
                                        public void a(@NonNull Throwable throwable) {
                                            LogUtils.log(throwable.getLocalizedMessage());
                                        }
                                    }));
        }
    }

    /* 发表评论*/
    public void postComment(int id,
                            String parentId,
                            @NonNull String replyText) {
        String accToken = PreferenceUtils.getString(activity, "access_token");
        // replyText is checked for null despite @NonNull. Null or "" goes to
        // postCommentWithoutText, which takes no text argument. Anything else, including
        // whitespace only, is sent as text. Both branches pass the fixed value "android".
        if (replyText != null && !replyText.equals("")) {
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .a(ApiManager.INSTANCE.
                            getMainService().
                            postComment(id, accToken, parentId, replyText, "android").
                            d(i.i.c_2.e()).c(new c_2<l<String>>() {
                        @Override
                        public void a(l<String> o) {

                        }
                    }).
                            a(a_2.a()).
                            b(new c_2<l<String>>() {
                                        @Override
                                        public void a(@NonNull l<String> response) {
                                            // Both branches hand a string to onCommentPosted.
                                            // Unlike sendVote, an IOException while reading
                                            // s.g().g() is only printed here and does not reach
                                            // onError.
                                            if (response.e()) {
                                                view.onCommentPosted(response.f());
                                            } else {
                                                try {
                                                    view.onCommentPosted(response.g().g());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    , new c_2<Throwable>() {
                                        @Override
                                        public void a(@NonNull Throwable throwable) {
                                            // The Throwable is logged first and then reported as
                                            // onError(true).
                                            LogUtils.log(throwable.getLocalizedMessage());
                                            view.onError(true);

                                        }
                                    }));
        } else {
            // 无文字内容
            ListenerRegistry.INSTANCE
                    .getOrCreate(3)
                    .a(ApiManager.INSTANCE.
                            getMainService().
                            postCommentWithoutText(id, accToken, parentId, "android").d(i.i.c_2.e()).c(new c_2<l<String>>() {
                        @Override
                        public void a(l<String> o) {

                        }
                    }).
                            a(a_2.a()).
                            b(new c_2<l<String>>() {
                                        @Override
                                        public void a(@NonNull l<String> response) {
                                            if (response.e()) {
                                                view.onCommentPosted(response.f());
                                            } else {
                                                try {
                                                    view.onCommentPosted(response.g().g());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    , new c_2<Throwable>() {
                                        @Override
                                        public void a(@NonNull Throwable throwable) {
                                            LogUtils.log(throwable.getLocalizedMessage());
                                            view.onError(true);

                                        }
                                    }));
        }
    }

    // 发表评论
    public void submitRequest(Map<String, Object> map) {
        // The map goes to submitComment as it is. Its keys are whatever the caller built.
        ListenerRegistry.INSTANCE
                .getOrCreate(3)
                .a(ApiManager.INSTANCE
                        .getMainService()
                        .submitComment(map)
                        .d(i.i.c_2.e())
                        .c(new c_2<l<String>>() {
                            @Override
                            public void a(l<String> o) {

                            }
                        })
                        .a(a_2.a())
                        .b(new c_2<l<String>>() {
                                @Override
                                public void a(@NonNull l<String> success) {
                                    if (success.e()) {
                                        // The false first argument marks this result as a comment
                                        // submission. uploadFile passes true through the same
                                        // callback.
                                        view.onSubmitted(false, success.f());
                                    } else {
                                        try {
                                            view.onSubmitted(false, success.g().g());
                                        } catch (IOException e) {
                                            // An unreadable error body becomes onError(true)
                                            // instead of onSubmitted.
                                            view.onError(true);
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new c_2<Throwable>() {
                                @Override
                                public void a(@NonNull Throwable throwable) {
                                    LogUtils.log(throwable.getLocalizedMessage());
                                    view.onError(true);
                                }
                            }
                        ));
    }

    //上传文件
    public void uploadFile(@NonNull File file) {
        // The part uses the name "file" and file.getName(), so the upload carries the local file
        // name.
        ac fileBody = ac.a(w.a("multipart/form-data"), file);
        x.b_2 filePart = x.b_2.a("file", file.getName(), fileBody);
        // Registered under key 4, so execute, which removes only key 3, does not remove it.
        ListenerRegistry.INSTANCE
                .getOrCreate(4)
                .a(ApiManager.INSTANCE
                        .getMainService()
                        .uploadFile(filePart)
                        .d(i.i.c_2.e()).c(new c_2<l<String>>() {
                            @Override
                            public void a(l<String> o) {

                            }
                        })
                        .a(a_2.a())
                        .b(new c_2<l<String>>() {
                                @Override
                                public void a(@NonNull l<String> success) {
                                    // Only a successful upload reaches onSubmitted, with true as
                                    // the first argument. Any other response becomes
                                    // onError(true), and its body is not read.
                                    if (success.e()) {
                                        view.onSubmitted(true, success.f());
                                    } else {
                                        try {
                                            view.onError(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new c_2<Throwable>() {
                                @Override
                                public void a(@NonNull Throwable throwable) {
                                    view.onError(true);
                                }
                            }
                        ));
    }
}
