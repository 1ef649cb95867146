/*
 * Binds a PostDetailActivity to its detail layout. The constructor resolves every required view
 * into the activity's fields, including the web view, comment lists, tag flow layout, like counter
 * and error page. It also wires the comment, like, error-page, back, share, author, comment-button
 * and more-comments views to activity methods. Each clicked view is kept in this object so that
 * unbind can remove its listener after nulling the activity's fields. Binding needs the layout to
 * be in the window, and unbind may run only once.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robinhood.ticker.TickerView;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.TagFlowLayout;
import net.prilafen.prilafen.ui.geek.widget.webview.PostDetailWebView;

public class PostDetailActivity_ViewBinding implements Unbinder {
    private PostDetailActivity target;
    private View viewTvComment;
    private View viewLlLike;
    private View viewPageError;
    private View viewBtnBack;
    private View viewBtnShare;
    private View viewRlAuthor;
    private View viewTvCommentBtn;
    private View viewTvMoreCommentBtn;

    @UiThread
    public PostDetailActivity_ViewBinding(PostDetailActivity target) {
        // Searches from the window's decor view, so setContentView must already have run or the
        // first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
        this.target = target;

        View view;
        // Every findRequiredViewAsType call throws if the id is missing or the view is of another
        // class, and the quoted field name appears in the error. A layout change that drops any of
        // these ids breaks construction.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview_topic_detail, "field 'webView'", PostDetailWebView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'titleView'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
        target.mRefreshTip = Utils.findRequiredViewAsType(source, R.id.integrate_top, "field 'mRefreshTip'", TextView.class);
        target.authorView = Utils.findRequiredViewAsType(source, R.id.tv_observer, "field 'authorView'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_read_time = Utils.findRequiredViewAsType(source, R.id.tv_read_time, "field 'tv_read_time'", TextView.class);
        // This view is both a field and a click target, so it is fetched once as a plain View and
        // then cast. That lets the same instance get the listener and be stored in viewTvComment.
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'tv_comment'");
        target.tv_comment = Utils.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        viewTvComment = view;
        // The debouncing listener filters rapid repeated taps, so tv_comment runs once per burst
        // of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_comment();
            }
        });
        // Field names and ids differ here: webContainer maps to the id main, and mRecyclerView
        // maps to rl_comment, so renaming a layout id must follow the id, not the field.
        target.webContainer = Utils.findRequiredViewAsType(source, R.id.main, "field 'webContainer'", FrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'mRecyclerView'", RecyclerView.class);
        target.recycler_view_topic = Utils.findRequiredViewAsType(source, R.id.recycler_view_topic, "field 'recycler_view_topic'", RecyclerView.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
        target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
        target.ll_comment_view = Utils.findRequiredViewAsType(source, R.id.ll_comment_view, "field 'll_comment_view'", LinearLayout.class);
        target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TickerView.class);
        // Taps on the like row are debounced in the same way, so a quick double tap calls like
        // once.
        view = Utils.findRequiredView(source, R.id.ll_like, "field 'll_like' and method 'like'");
        target.ll_like = Utils.castView(view, R.id.ll_like, "field 'll_like'", LinearLayout.class);
        viewLlLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.like();
            }
        });
        target.mRelatePost = Utils.findRequiredViewAsType(source, R.id.ll_relate, "field 'mRelatePost'", LinearLayout.class);
        target.mFavorite = Utils.findRequiredViewAsType(source, R.id.is_favorite, "field 'mFavorite'", ImageSwitcher.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", LinearLayout.class);
        // mPageError receives the raw View with no castView step because the field takes any View.
        // Tapping the error page calls refresh.
        view = Utils.findRequiredView(source, R.id.page_error, "field 'mPageError' and method 'refresh'");
        target.mPageError = view;
        viewPageError = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refresh();
            }
        });
        target.mPageErrorMiss = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mPageErrorMiss'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        // The remaining five views get only click handlers and no activity field, so these local
        // fields are the only references unbind has to them.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'close'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'btn_share'");
        viewBtnShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_share();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_author, "method 'toAuthor'");
        viewRlAuthor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toAuthor();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment_btn, "method 'tv_comment_btn'");
        viewTvCommentBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_comment_btn();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_comment_btn, "method 'tv_more_comment_btn'");
        viewTvMoreCommentBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_more_comment_btn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PostDetailActivity target = this.target;
        // A second unbind fails here, because this.target is set to null on the first pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity stop referencing the view tree. This must not be
        // followed by any use of these fields from the activity.
        target.webView = null;
        target.titleView = null;
        target.tv_type = null;
        target.iv_avator = null;
        target.mRefreshTip = null;
        target.authorView = null;
        target.tv_time = null;
        target.tv_read_time = null;
        target.tv_comment = null;
        target.webContainer = null;
        target.mRecyclerView = null;
        target.recycler_view_topic = null;
        target.mFlowLayout = null;
        target.ll_comment = null;
        target.ll_comment_view = null;
        target.tv_like = null;
        target.ll_like = null;
        target.mRelatePost = null;
        target.mFavorite = null;
        target.mProgressBar = null;
        target.mPageError = null;
        target.mPageErrorMiss = null;
        target.mScrollView = null;

        // The listeners capture the constructor's target parameter, not this.target. Detaching
        // them is what stops the views from keeping the activity reachable.
        viewTvComment.setOnClickListener(null);
        viewTvComment = null;
        viewLlLike.setOnClickListener(null);
        viewLlLike = null;
        viewPageError.setOnClickListener(null);
        viewPageError = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
        viewRlAuthor.setOnClickListener(null);
        viewRlAuthor = null;
        viewTvCommentBtn.setOnClickListener(null);
        viewTvCommentBtn = null;
        viewTvMoreCommentBtn.setOnClickListener(null);
        viewTvMoreCommentBtn = null;
    }
}
