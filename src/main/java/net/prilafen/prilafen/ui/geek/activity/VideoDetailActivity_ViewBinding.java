/*
 * Wires a VideoDetailActivity to its layout using Butter Knife's runtime helpers. The constructor
 * finds every required view under a root, stores it into the activity's fields, and attaches
 * debounced click listeners that call the activity's handler methods. Each view that gets a
 * listener is also kept in a private field of this binder, so unbind can later detach the listener
 * and drop the reference. The constructor must run after the activity has set its content view,
 * because lookups fail for absent views. unbind may be called only once per binding.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robinhood.ticker.TickerView;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.TagFlowLayout;

public class VideoDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. The constructor sets it and unbind clears it, using a null value here to
     * detect a second unbind call.
     */
    private VideoDetailActivity target;

    /**
     * Each of these View fields holds a view that received a click listener, whether or not the
     * activity also has a field for it. unbind relies on every one of them being non-null.
     */
    private View videoRlErrorView;

    private View tvCommentView;

    private View llLikeView;

    private View btnOpenView;

    private View btnCancellView;

    private View btnWechatView;

    private View btnMomentsView;

    private View btnSinaView;

    private View btnQqView;

    private View btnDingdingView;

    private View btnMoreView;

    private View btnRepeatView;

    private View btnBackView;

    private View rlAuthorView;

    private View tvMoreCommentBtnView;

    private View btnShareView;

    /**
     * Convenience form that searches the whole window by passing the decor view as the root, so
     * the activity must already have set its content view.
     */
    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
        this.target = target;

        // Reused for every view that both fills a field and gets a click listener, or that only
        // gets a listener.
        View view;
        target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
        target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TickerView.class);
        target.favorite = Utils.findRequiredViewAsType(source, R.id.is_favorite, "field 'favorite'", ImageSwitcher.class);
        // mRecyclerView is read from rl_comment, and the line above reads favorite from
        // is_favorite. The field names do not match the layout ids, so both sides must be kept in
        // step on a rename.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'mRecyclerView'", RecyclerView.class);
        target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
        target.ll_comment_view = Utils.findRequiredViewAsType(source, R.id.ll_comment_view, "field 'll_comment_view'", LinearLayout.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
        target.video_rl_repeat = Utils.findRequiredViewAsType(source, R.id.video_rl_repeat, "field 'video_rl_repeat'", RelativeLayout.class);
        // Looked up as a plain View first because the same view is both cast into the activity
        // field and registered for clicks. The description names both uses, so a failure message
        // points at either one.
        view = Utils.findRequiredView(source, R.id.video_rl_error, "field 'videoRlError' and method 'setVideoRlErro'");
        target.videoRlError = Utils.castView(view, R.id.video_rl_error, "field 'videoRlError'", RelativeLayout.class);
        this.videoRlErrorView = view;
        // The debouncing listener drops further clicks until its re-enable step, posted to the
        // main thread, has run. A fast double tap therefore calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setVideoRlErro();
            }
        });
        target.tvErrorTitle = Utils.findRequiredViewAsType(source, R.id.tv_error_title, "field 'tvErrorTitle'", TextView.class);
        target.tvErrorDetail = Utils.findRequiredViewAsType(source, R.id.tv_error_detail, "field 'tvErrorDetail'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
        // Field name and layout id differ here: authorView is filled from tv_observer.
        target.authorView = Utils.findRequiredViewAsType(source, R.id.tv_observer, "field 'authorView'", TextView.class);
        target.tv_morning_small_title = Utils.findRequiredViewAsType(source, R.id.tv_morning_small_title, "field 'tv_morning_small_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'comment'");
        target.tv_comment = Utils.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        this.tvCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.comment();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_like, "field 'll_like' and method 'like'");
        target.ll_like = Utils.castView(view, R.id.ll_like, "field 'll_like'", LinearLayout.class);
        this.llLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.like();
            }
        });
        // webContainer comes from the id main. Just below, mSecornd comes from ll_secornd and
        // mMainShare from ll_share_buttons, so none of these names follow their ids.
        target.webContainer = Utils.findRequiredViewAsType(source, R.id.main, "field 'webContainer'", FrameLayout.class);
        target.ll_relate = Utils.findRequiredViewAsType(source, R.id.ll_relate, "field 'll_relate'", LinearLayout.class);
        target.recycler_view_topic = Utils.findRequiredViewAsType(source, R.id.recycler_view_topic, "field 'recycler_view_topic'", RecyclerView.class);
        target.mSecornd = Utils.findRequiredViewAsType(source, R.id.ll_secornd, "field 'mSecornd'", LinearLayout.class);
        target.mMainShare = Utils.findRequiredViewAsType(source, R.id.ll_share_buttons, "field 'mMainShare'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_open, "field 'mBtnOpen' and method 'btn_open'");
        target.mBtnOpen = Utils.castView(view, R.id.btn_open, "field 'mBtnOpen'", ImageButton.class);
        this.btnOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_open();
            }
        });
        target.mTvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'mTvOpen'", TextView.class);
        // Views from here on only get click listeners. The activity has no field for them, so the
        // description mentions only the method.
        view = Utils.findRequiredView(source, R.id.btn_cancell, "method 'btn_cancell'");
        this.btnCancellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_cancell();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wechat, "method 'btn_wechat'");
        this.btnWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_wechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_moments, "method 'btn_moments'");
        this.btnMomentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_moments();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sina, "method 'btn_sina'");
        this.btnSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_sina();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_qq, "method 'btn_qq'");
        this.btnQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_qq();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dingding, "method 'btn_dingding'");
        this.btnDingdingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_dingding();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_more, "method 'btn_more'");
        this.btnMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_more();
            }
        });
        // The repeat button calls setVideoRepeat. The video_rl_repeat layout bound earlier is a
        // separate view with no listener of its own.
        view = Utils.findRequiredView(source, R.id.btn_repeat, "method 'setVideoRepeat'");
        this.btnRepeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setVideoRepeat();
            }
        });
        // The back button is routed to the activity's finsh handler rather than directly to
        // Activity.finish.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'finsh'");
        this.btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finsh();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_author, "method 'rl_author'");
        this.rlAuthorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rl_author();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_comment_btn, "method 'tv_more_comment_btn'");
        this.tvMoreCommentBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_more_comment_btn();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'btn_share'");
        this.btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_share();
            }
        });
    }

    /**
     * Throws if called twice, because the first call nulls target before clearing anything else.
     */
    @Override
    @CallSuper
    public void unbind() {
        VideoDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any access from the activity to these fields sees null rather than a view
        // from the old layout.
        target.tvTopicTitle = null;
        target.tv_like = null;
        target.favorite = null;
        target.mRecyclerView = null;
        target.ll_comment = null;
        target.ll_comment_view = null;
        target.mFlowLayout = null;
        target.video_rl_repeat = null;
        target.videoRlError = null;
        target.tvErrorTitle = null;
        target.tvErrorDetail = null;
        target.tv_type = null;
        target.tv_time = null;
        target.iv_avator = null;
        target.authorView = null;
        target.tv_morning_small_title = null;
        target.tv_comment = null;
        target.ll_like = null;
        target.webContainer = null;
        target.ll_relate = null;
        target.recycler_view_topic = null;
        target.mSecornd = null;
        target.mMainShare = null;
        target.mBtnOpen = null;
        target.mTvOpen = null;

        // The anonymous listeners capture the activity, so removing them breaks the path from each
        // view back to it. These fields cannot be null here, since every findRequired call in the
        // constructor either returned a view or threw.
        this.videoRlErrorView.setOnClickListener(null);
        this.videoRlErrorView = null;
        this.tvCommentView.setOnClickListener(null);
        this.tvCommentView = null;
        this.llLikeView.setOnClickListener(null);
        this.llLikeView = null;
        this.btnOpenView.setOnClickListener(null);
        this.btnOpenView = null;
        this.btnCancellView.setOnClickListener(null);
        this.btnCancellView = null;
        this.btnWechatView.setOnClickListener(null);
        this.btnWechatView = null;
        this.btnMomentsView.setOnClickListener(null);
        this.btnMomentsView = null;
        this.btnSinaView.setOnClickListener(null);
        this.btnSinaView = null;
        this.btnQqView.setOnClickListener(null);
        this.btnQqView = null;
        this.btnDingdingView.setOnClickListener(null);
        this.btnDingdingView = null;
        this.btnMoreView.setOnClickListener(null);
        this.btnMoreView = null;
        this.btnRepeatView.setOnClickListener(null);
        this.btnRepeatView = null;
        this.btnBackView.setOnClickListener(null);
        this.btnBackView = null;
        this.rlAuthorView.setOnClickListener(null);
        this.rlAuthorView = null;
        this.tvMoreCommentBtnView.setOnClickListener(null);
        this.tvMoreCommentBtnView = null;
        this.btnShareView.setOnClickListener(null);
        this.btnShareView = null;
    }
}
