/*
 * Shows a video post: a web view in webContainer plays the post's video, and the rest of the
 * screen shows the header, tags, up to three comments, related posts, and the collect and share
 * actions. initView creates two presenters and two adapters. It fills the header from a parcelable
 * post (bindPost) or from separate extras (bindExtras followed by a full-post load), then starts
 * the video, comment, related-post and click-report requests. Presenter results come back through
 * the PostDetailView and CommentDetailView callbacks, which update the shared fields liked,
 * likeCount, videoHtml and tags. loadVideo wraps videoHtml in an HTML page, and a JavaScript
 * bridge reports the video's end or error to the overlays.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.robinhood.ticker.TickerView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.Author;
import net.prilafen.prilafen.bean.CommentDetail;
import net.prilafen.prilafen.bean.CommentsEntity;
import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.event.LoginEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.presenter2.FeedbackPresenter;
import net.prilafen.prilafen.presenter2.PostCollectPresenter;
import net.prilafen.prilafen.ui.geek.adapter.BaseGeekAdapter;
import net.prilafen.prilafen.ui.geek.adapter.CommentsAdapter;
import net.prilafen.prilafen.ui.geek.adapter.PostAdapter;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.FlowLayout;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.TagAdapter;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.TagFlowLayout;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.CommentDetailView;
import net.prilafen.prilafen.view.DoubleToggleView;
import net.prilafen.prilafen.view.PostDetailView;

/**
 * 视频文章详情：视频、标题、作者、标签、前三条评论、收藏、分享和相关文章。
 *
 * Opened with the parcelable "post" (PostsEntity, from the lists and PostDetailActivity), or by
 * VideoPrepareActivity with the post's fields as separate extras: "direct_id", "videoId",
 * "isLike", "videoTitle", "likeCount", "commentCount", "tv_time" (published timestamp in
 * seconds), "mContent", "abstractX", "authorId", "authorName", "authorAvator" and "type" (column
 * title). The video is the post's video_code (a video address or embed markup; else its content)
 * shown in a web view inside webContainer; the error overlay retries it and the repeat overlay,
 * shown when the video has ended, plays it again.
 */
public class VideoDetailActivity extends BaseActivity implements ViewSwitcher.ViewFactory, PostDetailView,
        CommentDetailView, BaseGeekAdapter.AdapterClickListener, TagFlowLayout.OnTagClickListener {

    TextView tvTopicTitle;
    TickerView tv_like;
    ImageSwitcher favorite;
    RecyclerView mRecyclerView;
    LinearLayout ll_comment;
    LinearLayout ll_comment_view;
    TagFlowLayout mFlowLayout;
    RelativeLayout video_rl_repeat;
    RelativeLayout videoRlError;
    TextView tvErrorTitle;
    TextView tvErrorDetail;
    TextView tv_type;
    TextView tv_time;
    CircleImageView iv_avator;
    TextView authorView;
    TextView tv_morning_small_title;
    TextView tv_comment;
    LinearLayout ll_like;
    /**
     * Holds the web view at index 0, beneath the error and repeat overlays.
     */
    FrameLayout webContainer;
    LinearLayout ll_relate;
    RecyclerView recycler_view_topic;
    /**
     * Second row of share targets, shown and hidden by btn_open.
     */
    LinearLayout mSecornd;
    /**
     * Share panel. It starts hidden, btn_share shows it, and cancelling or a successful share
     * hides it.
     */
    LinearLayout mMainShare;
    ImageButton mBtnOpen;
    TextView mTvOpen;

    /**
     * Created by the first loadVideo that has content and reused for every retry and replay; set
     * to null again in onDestroy.
     */
    private WebView videoView;
    private CommentsAdapter commentsAdapter;
    private PostAdapter postAdapter;
    private FeedbackPresenter commentPresenter;
    private PostCollectPresenter postPresenter;
    /**
     * The comment toggle last passed to onLikeClick. showLikeResult and showUnlikeResult apply
     * their results to this toggle.
     */
    private DoubleToggleView likeToggle;

    /**
     * Post id used for every presenter call, for the comment pages and for the share link; it is 0
     * if the extras lack "direct_id".
     */
    private int directId;
    private String title;
    /**
     * Either a video address or embed markup. Without a video_code it holds the post content
     * instead.
     */
    private String videoHtml;
    private String abstractX;
    private String coverUrl;
    private Author author;
    /**
     * Local copy of the collect state. like() picks likePost or unlikePost from it, and the
     * presenter callbacks flip it and move likeCount by one.
     */
    private boolean liked;
    private int likeCount;
    /**
     * Starts empty so bindHeader can call size() before any post arrives. On the extras path it
     * stays empty until showPost.
     */
    private List<String> tags = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        commentPresenter = new FeedbackPresenter(this, this);
        postPresenter = new PostCollectPresenter(this, this);

        // Tapping "more replies" opens CommentsActivity in detail mode for the parent comment.
        // Comment likes go through commentPresenter.
        commentsAdapter = new CommentsAdapter(this, null, null, new CommentsAdapter.OnMoreChildrenClickListener() {
            @Override
            public void onMoreChildrenClick(CommentsEntity sub_comment, int id) {
                Bundle bundle = new Bundle();
                bundle.putString("parent_id", String.valueOf(id));
                bundle.putString("direct_id", String.valueOf(directId));
                bundle.putBoolean("is_detail", true);
                bundle.putBoolean("is_question", false);
                bundle.putParcelable("comment", sub_comment);
                IntentHelper.startActivityWithBundle(VideoDetailActivity.this, CommentsActivity.class, bundle);
            }
        }, new CommentsAdapter.OnLikeClickListener() {
            @Override
            public void onLikeClick(int id, DoubleToggleView view, boolean isLiked) {
                likeToggle = view;
                // isLiked is the toggle's current state, so a liked comment is unliked and an
                // unliked one is liked.
                if (isLiked) {
                    commentPresenter.unlikeComment(directId, id);
                } else {
                    commentPresenter.likeComment(directId, id);
                }
            }
        });
        // Vertical scrolling is turned off, so the list lays out all its rows and never scrolls by
        // itself.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(commentsAdapter);
        postAdapter = new PostAdapter(this);
        recycler_view_topic.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler_view_topic.setAdapter(postAdapter);
        postAdapter.setListener(this);
        // The ticker needs a character list before any text is set; the number list lets counts
        // roll digit by digit.
        tv_like.setCharacterLists(com.robinhood.ticker.TickerUtils.provideNumberList());
        // The switcher asks makeView for its child images. The factory has to be set before
        // bindHeader calls setImageResource.
        favorite.setFactory(this);
        mMainShare.setVisibility(View.GONE);

        PostsEntity post = getIntent().getParcelableExtra("post");
        // Either bind path must run before the loads below, because it sets directId and
        // videoHtml.
        if (post != null) {
            bindPost(post);
        } else {
            bindExtras(getIntent());
            // The extras carry no tags, cover or video code: the whole post is loaded as well.
            postPresenter.loadPost(directId);
        }

        // On the extras path this plays "mContent" right away; showPost reloads only if the full
        // post brings different video markup.
        loadVideo();
        commentPresenter.loadComments(directId);
        postPresenter.loadRelatedPosts(directId);
        postPresenter.reportClick(directId);
    }

    /**
     * Fills the screen from a whole post.
     */
    private void bindPost(PostsEntity post) {
        directId = post.getId();
        title = post.getTitle();
        abstractX = post.getAbstractX();
        coverUrl = post.getCover_url();
        // An empty or null video_code falls back to the post body, so that body is what the video
        // area renders.
        videoHtml = post.getVideo_code() != null && post.getVideo_code().length() > 0
                ? post.getVideo_code() : post.getContent();
        // Only the first author is shown and linked. With no authors, author keeps any earlier
        // value, and bindHeader shows the default name if it is null.
        if (post.getAuthors() != null && post.getAuthors().size() > 0) {
            author = post.getAuthors().get(0);
        }
        if (post.getTags() != null) {
            tags = post.getTags();
        }
        // A post with no column gets a fixed fallback type text.
        bindHeader(post.getColumn() == null ? "其他视频" : post.getColumn().getTitle(),
                post.getPublished_timestamp(), post.getComments_count(), post.getLike_count(), post.getLiked());
    }

    /**
     * Fills the screen from the separate extras VideoPrepareActivity sends.
     */
    private void bindExtras(Intent intent) {
        // Missing numeric extras default to 0: an absent "direct_id" loads post 0, and an absent
        // like count hides the ticker.
        directId = intent.getIntExtra("direct_id", 0);
        title = intent.getStringExtra("videoTitle");
        abstractX = intent.getStringExtra("abstractX");
        videoHtml = intent.getStringExtra("mContent");
        // An author is built only when "authorName" is present; a missing id defaults to 0 and a
        // missing avatar to null.
        if (intent.hasExtra("authorName")) {
            author = new Author();
            author.setId(intent.getIntExtra("authorId", 0));
            author.setNickname(intent.getStringExtra("authorName"));
            author.setAvatar_url(intent.getStringExtra("authorAvator"));
        }
        String type = intent.getStringExtra("type");
        bindHeader(type == null ? "其他视频" : type, intent.getIntExtra("tv_time", 0),
                intent.getIntExtra("commentCount", 0), intent.getIntExtra("likeCount", 0),
                intent.getBooleanExtra("isLike", false));
    }

    /**
     * Shared by both bind paths. It reads title, abstractX, author and tags, so the caller must
     * assign those first.
     */
    private void bindHeader(String type, int publishedTimestamp, int commentCount, int likes, boolean isLiked) {
        tvTopicTitle.setText(title);
        tv_type.setText(type);
        // The timestamp is in seconds, and multiplying by 1000L keeps the product in long:
        // 1500000000 s becomes 1500000000000 ms with no int overflow.
        tv_time.setText(DateUtils2.formatTimeAgo(publishedTimestamp * 1000L));
        if (abstractX == null || abstractX.equals("")) {
            tv_morning_small_title.setVisibility(View.GONE);
        } else {
            tv_morning_small_title.setVisibility(View.VISIBLE);
            tv_morning_small_title.setText(abstractX);
        }
        if (author == null) {
            authorView.setText("极客君");
            iv_avator.setImageResource(R.drawable.author);
        } else {
            authorView.setText(author.getNickname());
            Glide.with(this).load(author.getAvatar_url()).into(iv_avator);
        }
        // Zero comments leaves the counter blank rather than showing "0"; showComments later
        // replaces it with the fetched count.
        tv_comment.setText(commentCount == 0 ? "" : String.valueOf(commentCount));
        likeCount = likes;
        liked = isLiked;
        if (likeCount == 0) {
            tv_like.setVisibility(View.GONE);
        } else {
            tv_like.setVisibility(View.VISIBLE);
            // false sets the count without animation on first display; the collect callbacks pass
            // true so the digits roll.
            tv_like.setText(String.valueOf(likeCount), false);
        }
        favorite.setImageResource(liked ? R.mipmap.ic_favorite_red : R.mipmap.btn_favorite_detail);
        if (tags.size() > 0) {
            mFlowLayout.setVisibility(View.VISIBLE);
            // The tag adapter is rebuilt on every call, so a later showPost replaces the tags from
            // an earlier bind.
            mFlowLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) LayoutInflater.from(VideoDetailActivity.this)
                            .inflate(R.layout.layout_hot_tv, mFlowLayout, false);
                    tv.setText(o);
                    return tv;
                }
            });
            mFlowLayout.setOnTagClickListener(this);
        } else {
            mFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * (Re)loads the video page. A post without a video shows the error overlay.
     */
    private void loadVideo() {
        // Hides the repeat overlay first, so a replay or retry starts without it.
        video_rl_repeat.setVisibility(View.GONE);
        // Blank markup never creates a web view; only the error overlay appears.
        if (videoHtml == null || videoHtml.trim().length() == 0) {
            showVideoError("视频加载失败", "暂无可播放的视频");
            return;
        }
        videoRlError.setVisibility(View.GONE);
        // Set up only once; later calls just load new HTML into the same view.
        if (videoView == null) {
            videoView = new WebView(this);
            videoView.getSettings().setJavaScriptEnabled(true);
            // Lets the autoplay attribute start playback without a tap.
            videoView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // Exposed to page script as window.videoBridge, which the listeners injected in
            // onPageFinished call.
            videoView.addJavascriptInterface(new VideoBridge(), "videoBridge");
            videoView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Listeners are attached once the page has finished loading, so they hook only
                    // the video elements in the top document at that moment.
                    super.onPageFinished(view, url);
                    // 视频播放结束或出错时通知原生页面
                    view.loadUrl("javascript:(function(){" +
                            "var objs = document.getElementsByTagName(\"video\"); " +
                            "for(var i=0;i<objs.length;i++){" +
                            "objs[i].addEventListener(\"ended\",function(){window.videoBridge.onEnded();});" +
                            "objs[i].addEventListener(\"error\",function(){window.videoBridge.onError();});" +
                            "}})()");
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Shows the network-retry overlay; the next loadVideo hides it again.
                    showVideoError("视频加载失败", "请检查网络后点击重试");
                }
            });
            // Index 0 keeps the error and repeat overlays above the video.
            webContainer.addView(videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A video code that is a plain address is played in a video element; otherwise it is the
        // embed markup itself.
        String body = videoHtml.trim().startsWith("http")
                ? "<video src=\"" + videoHtml.trim() + "\" controls autoplay playsinline></video>" : videoHtml;
        // The asset base URL lets the relative topic.css load from the app's assets. The inline
        // style makes the player fill the page on black.
        String html = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"topic.css\" />" +
                "<style>body{margin:0;background:#000;}video,iframe,embed{width:100%;height:100%;}</style>" +
                "</head><body>" + body + "</body></html>";
        // Loading new data replaces the page in the same view, which is how replay and retry
        // restart the video.
        videoView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "about:blank");
    }

    /**
     * Only shows the overlay; the web view underneath keeps whatever it had loaded.
     */
    private void showVideoError(String errorTitle, String errorDetail) {
        tvErrorTitle.setText(errorTitle);
        tvErrorDetail.setText(errorDetail);
        videoRlError.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the video page.
     */
    class VideoBridge {
        /**
         * JavaScript interface calls arrive on a background thread, so each one moves to the UI
         * thread before touching views.
         */
        @JavascriptInterface
        public void onEnded() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    video_rl_repeat.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void onError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showVideoError("视频播放失败", "点击重试");
                }
            });
        }
    }

    /**
     * Retry and replay both build the page again from videoHtml through loadVideo.
     */
    void setVideoRlErro() {
        loadVideo();
    }

    void setVideoRepeat() {
        loadVideo();
    }

    void finsh() {
        finish();
    }

    void comment() {
        openCommentsPage();
    }

    void tv_more_comment_btn() {
        openCommentsPage();
    }

    /**
     * Opens the full comment list for this post; is_detail false separates it from the reply page
     * the adapter opens.
     */
    private void openCommentsPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("direct_id", directId);
        bundle.putBoolean("is_detail", false);
        IntentHelper.startActivityWithBundle(this, CommentsActivity.class, bundle);
    }

    void rl_author() {
        // Does nothing when no author is known.
        if (author != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("mAuthor", author);
            IntentHelper.startActivityWithBundle(this, AuthorProfileActivity.class, bundle);
        }
    }

    void like() {
        // A missing access token sends the user to login, and nothing is toggled.
        if (PreferenceUtils.getString(this, "access_token") == null) {
            IntentHelper.startActivity(this, LoginActivity.class);
        } else {
            // Both scale animations pivot at the centre of the parent, so the next
            // setImageResource shrinks the old heart and grows the new one.
            ScaleAnimation inAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
            inAnimation.setDuration(300);
            ScaleAnimation outAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
            outAnimation.setDuration(300);
            favorite.setInAnimation(inAnimation);
            favorite.setOutAnimation(outAnimation);
            // Clicks stay blocked until hidePostLoading, showPostLoading or showMessage turns them
            // back on, which keeps a second request from starting meanwhile.
            ll_like.setClickable(false);
            if (liked) {
                postPresenter.unlikePost(directId);
            } else {
                postPresenter.likePost(directId);
            }
        }
    }

    void btn_share() {
        mMainShare.setVisibility(View.VISIBLE);
    }

    void btn_cancell() {
        mMainShare.setVisibility(View.GONE);
    }

    void btn_open() {
        if (mSecornd.getVisibility() == View.VISIBLE) {
            mSecornd.setVisibility(View.GONE);
            mTvOpen.setText("展开");
            mBtnOpen.setImageResource(R.drawable.umeng_socialize_open);
        } else {
            mSecornd.setVisibility(View.VISIBLE);
            mTvOpen.setText("收起");
            mBtnOpen.setImageResource(R.drawable.umeng_socialize_close);
        }
    }

    void btn_wechat() {
        share(SHARE_MEDIA.WEIXIN);
    }

    void btn_moments() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    void btn_sina() {
        share(SHARE_MEDIA.SINA);
    }

    void btn_qq() {
        share(SHARE_MEDIA.QQ);
    }

    void btn_dingding() {
        share(SHARE_MEDIA.DINGTALK);
    }

    void btn_more() {
        share(SHARE_MEDIA.MORE);
    }

    private void share(SHARE_MEDIA platform) {
        // Uses the launcher icon as the thumbnail when no cover is known, for example on the
        // extras path before showPost arrives.
        UMImage image = coverUrl == null ? new UMImage(this, R.mipmap.ic_launcher) : new UMImage(this, coverUrl);
        UMWeb web = new UMWeb("http://www.portal.example/news/" + directId);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(abstractX);
        new ShareAction(this)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Only success and error give feedback. Success also closes the panel, while an error leaves
     * it open for another try.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
            mMainShare.setVisibility(View.GONE);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showWithIcon("分享失败", R.mipmap.ic_error);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.btn_favorite_detail);
        return imageView;
    }

    /**
     * Collected: the heart turns red and the count goes up by one.
     */
    @Override
    public void hidePostLoading() {
        liked = true;
        likeCount++;
        ll_like.setClickable(true);
        tv_like.setVisibility(View.VISIBLE);
        tv_like.setText(String.valueOf(likeCount), true);
        favorite.setImageResource(R.mipmap.ic_favorite_red);
        // Both collect callbacks post the same LoginEvent on RxBus after changing the state.
        RxBus.getInstance().post(new LoginEvent(true));
    }

    /**
     * Collection removed: the heart turns grey and the count goes down by one.
     */
    @Override
    public void showPostLoading() {
        liked = false;
        likeCount--;
        ll_like.setClickable(true);
        tv_like.setText(String.valueOf(likeCount), true);
        // The count can fall to 0 or below, for example after an unlike from 1; the ticker is then
        // hidden.
        if (likeCount <= 0) {
            tv_like.setVisibility(View.GONE);
        }
        favorite.setImageResource(R.mipmap.btn_favorite_detail);
        RxBus.getInstance().post(new LoginEvent(true));
    }

    /**
     * The whole post, loaded when the screen was opened with separate extras.
     */
    @Override
    public void showPost(Post post, boolean isRefresh) {
        if (post == null || post.getPost() == null) {
            return;
        }
        // Remembers the current markup so the video reloads only when it changes and playback
        // already running is not restarted. bindPost also replaces liked and likeCount with the
        // fetched values.
        String shownVideo = videoHtml;
        bindPost(post.getPost());
        if (videoHtml != null && !videoHtml.equals(shownVideo)) {
            loadVideo();
        }
    }

    /**
     * Related posts.
     */
    @Override
    public void showComments(List<PostsEntity> posts) {
        if (posts == null || posts.size() == 0) {
            ll_relate.setVisibility(View.GONE);
        } else {
            ll_relate.setVisibility(View.VISIBLE);
            postAdapter.setData(posts, false);
        }
    }

    /**
     * The first three comments; "more" leads to the comment list.
     */
    @Override
    public void showComments(List<CommentsEntity> comments, boolean failed) {
        // With more than three comments, only the first three go to the adapter and the "more" row
        // appears. tv_comment shows the size of the whole fetched list: 5 comments show 3 rows and
        // "5".
        if (comments == null || comments.size() == 0) {
            ll_comment.setVisibility(View.GONE);
        } else if (comments.size() <= 3) {
            ll_comment.setVisibility(View.VISIBLE);
            ll_comment_view.setVisibility(View.GONE);
            commentsAdapter.setComments(comments, false);
            tv_comment.setText(String.valueOf(comments.size()));
        } else {
            ll_comment.setVisibility(View.VISIBLE);
            ll_comment_view.setVisibility(View.VISIBLE);
            commentsAdapter.setComments(comments.subList(0, 3), false);
            tv_comment.setText(String.valueOf(comments.size()));
        }
    }

    @Override
    public void showMessage(String message) {
        // Any presenter message makes the collect button clickable again, so a failed request does
        // not leave it disabled.
        ll_like.setClickable(true);
    }

    @Override
    public void showCommentDetail(CommentDetail commentDetail) {
    }

    @Override
    public void showLikeResult(boolean success) {
        // Applies the result to the toggle remembered in onLikeClick; if no comment like was
        // tapped, nothing happens.
        if (likeToggle != null) {
            likeToggle.showToggles(success, true);
        }
    }

    @Override
    public void showUnlikeResult(boolean success) {
        if (likeToggle != null) {
            likeToggle.showToggles(success, false);
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        Bundle bundle = new Bundle();
        // position indexes tags, the same list the tag adapter was built from.
        bundle.putString("tag", tags.get(position));
        IntentHelper.startActivityWithBundle(this, PostTagActivity.class, bundle);
        return false;
    }

    @Override
    public void onItemClick(int position) {
        // Text posts open PostDetailActivity by id. Other types open this activity again with the
        // parcelable, which takes the bindPost path.
        PostsEntity post = (PostsEntity) postAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("post", post);
        if ("text".equals(post.getPost_type())) {
            Intent intent = new Intent(this, PostDetailActivity.class);
            intent.putExtra("direct_id", post.getId());
            startActivity(intent);
        } else {
            IntentHelper.startActivityWithBundle(this, VideoDetailActivity.class, bundle);
        }
    }

    @Override
    public void onHeaderClick() {
    }

    @Override
    public void onFooterClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the other app's activity result to report the outcome back to
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Forwarded so the page pauses while the screen is in the background; onResume forwards
        // the resume after super.
        if (videoView != null) {
            videoView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        UMShareAPI.get(this).release();
        if (videoView != null) {
            // The view is taken out of the layout and blanked before destroy; setting it to null
            // makes the later null checks skip it.
            webContainer.removeAllViews();
            videoView.loadUrl("about:blank");
            videoView.destroy();
            videoView = null;
        }
        // Both presenters are detached so late results do not call back into the destroyed screen.
        if (postPresenter != null) {
            postPresenter.detach();
        }
        if (commentPresenter != null) {
            commentPresenter.detach();
        }
        super.onDestroy();
    }
}
