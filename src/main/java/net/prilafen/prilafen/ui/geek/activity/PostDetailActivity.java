/*
 * Shows a single article. initView works out the article id and asks the presenters for the post
 * and its related posts. showPost either hands video posts to another screen or calls bindPost,
 * which fills the header, loads comments, builds the HTML body and injects click scripts into the
 * WebView. webViewClient and the JavaScript bridge then route taps in the page to native screens.
 * The fields post, liked and directId are shared by the like button, the presenter callbacks and
 * sharing, and onDestroy releases the presenters, the event subscription and the WebView.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.robinhood.ticker.TickerView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.CommentDetail;
import net.prilafen.prilafen.bean.CommentsEntity;
import net.prilafen.prilafen.bean.IntegrateBean;
import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.FinishEvent;
import net.prilafen.prilafen.event.LoginEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.presenter2.FeedbackPresenter;
import net.prilafen.prilafen.presenter2.IntegratePresenter;
import net.prilafen.prilafen.presenter2.PostCollectPresenter;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.adapter.BaseGeekAdapter;
import net.prilafen.prilafen.ui.geek.adapter.CommentsAdapter;
import net.prilafen.prilafen.ui.geek.adapter.PostAdapter;
import net.prilafen.prilafen.ui.geek.widget.ShareDialog;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.FlowLayout;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.TagAdapter;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.TagFlowLayout;
import net.prilafen.prilafen.ui.geek.widget.webview.JavascriptBridge;
import net.prilafen.prilafen.ui.geek.widget.webview.PostDetailWebView;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.ContentImageParser;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.utils.SpeechHelper;
import net.prilafen.prilafen.view.CommentDetailView;
import net.prilafen.prilafen.view.DoubleToggleView;
import net.prilafen.prilafen.view.IntegrateView;
import net.prilafen.prilafen.view.PostDetailView;

public class PostDetailActivity extends BaseAudioActivity implements ViewSwitcher.ViewFactory, IntegrateView,
        PostDetailView, CommentDetailView, BaseGeekAdapter.AdapterClickListener, TagFlowLayout.OnTagClickListener,
        PostDetailWebView.OnShareSelectionListener {

    /**
     * Preference key under which showComments stores the newest app versionCode it has seen.
     */
    private static final String postGuideKey = "postguide";
    /**
     * Package whose versionCode showComments reads from the PackageManager.
     */
    private static final String appPackageName = "net.prilafen.prilafen";

    @BindView(R.id.main) FrameLayout webContainer;
    @BindView(R.id.webview_topic_detail) PostDetailWebView webView;
    @BindView(R.id.rl_comment) RecyclerView mRecyclerView;
    @BindView(R.id.tv_observer) TextView authorView;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.tv_comment) TextView tv_comment;
    @BindView(R.id.tv_like) TickerView tv_like;
    @BindView(R.id.iv_avator) CircleImageView iv_avator;
    @BindView(R.id.tv_topic_title) TextView titleView;
    @BindView(R.id.tv_read_time) TextView tv_read_time;
    @BindView(R.id.is_favorite) ImageSwitcher mFavorite;
    @BindView(R.id.flowlayout) TagFlowLayout mFlowLayout;
    @BindView(R.id.progressBar) LinearLayout mProgressBar;
    @BindView(R.id.error_textview) TextView mPageErrorMiss;
    @BindView(R.id.recycler_view_topic) RecyclerView recycler_view_topic;
    @BindView(R.id.page_error) View mPageError;
    @BindView(R.id.integrate_top) TextView mRefreshTip;
    @BindView(R.id.tv_type) TextView tv_type;
    @BindView(R.id.ll_relate) LinearLayout mRelatePost;
    @BindView(R.id.ll_like) LinearLayout ll_like;
    @BindView(R.id.ll_comment) LinearLayout ll_comment;
    @BindView(R.id.ll_comment_view) LinearLayout ll_comment_view;
    @BindView(R.id.scrollView) NestedScrollView mScrollView;

    private CommentsAdapter commentsAdapter;
    private PostAdapter postAdapter;
    private FeedbackPresenter commentPresenter;
    private PostCollectPresenter postPresenter;
    private IntegratePresenter readPresenter;
    /**
     * Current article: taken from the "post" parcel in initView, then replaced by the loaded post
     * in showPost; btn_share, toAuthor and openCommentsPage check it for null before use.
     */
    private PostsEntity post;
    private String rawContent;
    /**
     * Whether the user currently likes the post; seeded from the server in bindPost, set by
     * hidePostLoading and showPostLoading, and read by like() to choose between like and unlike.
     */
    private boolean liked = false;
    private Bundle extras;
    /**
     * Article id used for every presenter call and outgoing link; stays 0 when neither a
     * "direct_id" extra nor a parcelled post is present.
     */
    private int directId = 0;
    private IWXAPI wxApi;
    private ShareDialog shareHelper;
    /**
     * Toggle of the comment row whose like was last clicked, kept so the asynchronous
     * showLikeResult and showUnlikeResult can update it; it is null until onLikeClick has run.
     */
    private DoubleToggleView likeToggle;
    private Subscription eventSubscription;
    /**
     * Tags shown in the flow layout; onTagClick indexes this list by the clicked position, so it
     * must match what setupTagFlow handed to the adapter.
     */
    private List<String> tags = new ArrayList<>();

    /**
     * 点击网页内容时的回调
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // Every link in the article is handled here and the method always returns true, so the
        // WebView never navigates away from the article itself; each URL opens either a native
        // screen or ComWebViewActivity.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("https://www.portal.example/news/") || url.contains("https://www.portal.example/topics/")) {
                // The regex takes the last path segment, text without a slash that has no slash
                // after it: a news URL ending in "/12345" gives "12345". A URL ending in "/" finds
                // no match, so nothing opens.
                Matcher m = Pattern.compile("[^/]+(?!.*/)").matcher(url);
                if (m.find()) {
                    // Only an all-digit segment counts as an article id; a segment such as
                    // "12345?a=1" fails and the URL opens in the in-app browser instead.
                    Pattern pattern = Pattern.compile("^[0-9]*$");
                    Matcher matcher = pattern.matcher(m.group());
                    if (matcher.find()) {
                        int direct_id = Integer.parseInt(m.group());
                        // Opens a fresh instance of this screen with only "direct_id", so its
                        // initView loads the article by id.
                        Intent intent = new Intent(PostDetailActivity.this, PostDetailActivity.class);
                        intent.putExtra("direct_id", direct_id);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        openUrl(url);
                    }
                }
            } else if (url.contains("https://talks.portal.example/")) {
                Matcher m = Pattern.compile("[^/]+(?!.*/)").matcher(url);
                if (m.find()) {
                    Pattern pattern = Pattern.compile("^[0-9]*$");
                    Matcher matcher = pattern.matcher(m.group());
                    if (matcher.find()) {
                        int id = Integer.parseInt(m.group());
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", id);
                        IntentHelper.startActivityWithBundle(PostDetailActivity.this, IFTalkDetailActivity.class, bundle);
                    } else {
                        openUrl(url);
                    }
                }
            } else {
                openUrl(url);
            }
            super.shouldOverrideUrlLoading(view, url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(@NonNull WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns image loading on after the page has finished, in case the settings had it
            // switched off while the page loaded.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            // The scripts attach handlers to the img and a elements present when they run, which
            // is why they are injected only once the page has finished; elements added later get
            // no handler.
            injectImageListener(view);
            injectLinkListener(view);
            pageTracker.hideLoading();
            // Measuring with UNSPECIFIED in both directions lets the WebView size itself to its
            // full content inside the scroll view.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }

        @Override
        public void onPageStarted(@NonNull WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        //向网页注入图片的监听
        private void injectImageListener(@NonNull WebView view) {
            // Each image's onclick calls openImage(src) on the object registered as
            // "imagelistener" in bindPost; the two names have to stay in step.
            view.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{    objs[i].onclick=function()      {          " +
                    "window.imagelistener.openImage(this.src);      " +
                    "}  }" +
                    "})()");
        }

        //向网页注入超链接的监听
        private void injectLinkListener(WebView view) {
            // Same pattern for anchors: each click reports its href through openLink on the
            // "imagelistener" object.
            view.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"a\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{    objs[i].onclick=function()      {          " +
                    "window.imagelistener.openLink(this.href);      " +
                    "}  }" +
                    "})()");
        }
    };

    /**
     * When the screen was opened with "isAd" set to true, MainActivity is started before this one
     * finishes; onBackPressed does the same.
     */
    @OnClick(R.id.iv_back)
    void close(){
        if (getIntent().getBooleanExtra("isAd",false)){
            IntentHelper.startActivity(this,MainActivity.class);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The loading view stays until showPost, onPageFinished or a finished FinishEvent hides
        // it.
        pageTracker.showLoading();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        extras = getIntent().getExtras();
        if (extras != null) {
            post = extras.getParcelable("post");
        }
        commentPresenter = new FeedbackPresenter(this, this);
        postPresenter = new PostCollectPresenter(this, this);
        // Callers that pass only the parcelled post leave out "direct_id"; its id is used then.
        directId = getIntent().getIntExtra("direct_id", post != null ? post.getId() : 0);
        // Both loads are asynchronous; the results arrive in showPost and in
        // showComments(List<PostsEntity>).
        postPresenter.loadPost(directId);
        postPresenter.loadRelatedPosts(directId);
        // A tap on "more replies" opens CommentsActivity with parent and article ids as Strings,
        // while openCommentsPage puts "direct_id" as an int.
        commentsAdapter = new CommentsAdapter(this, null, null, new CommentsAdapter.OnMoreChildrenClickListener() {
            @Override
            public void onMoreChildrenClick(CommentsEntity sub_comment, int id) {
                Bundle bundle = new Bundle();
                bundle.putString("parent_id", String.valueOf(id));
                bundle.putString("direct_id", String.valueOf(directId));
                bundle.putBoolean("is_detail", true);
                bundle.putBoolean("is_question", false);
                bundle.putParcelable("comment", sub_comment);
                IntentHelper.startActivityWithBundle(PostDetailActivity.this, CommentsActivity.class, bundle);
            }
        }, new CommentsAdapter.OnLikeClickListener() {
            @Override
            public void onLikeClick(int id, DoubleToggleView likeToggle, boolean liked) {
                // Keeps the toggle so the asynchronous like or unlike result can be drawn on the
                // row that was tapped.
                PostDetailActivity.this.likeToggle = likeToggle;
                if (liked) {
                    commentPresenter.unlikeComment(directId, id);
                } else {
                    commentPresenter.likeComment(directId, id);
                }
            }
        });
        // Both lists refuse vertical scrolling so that the outer NestedScrollView scrolls the
        // article, comments and related posts as one page.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(commentsAdapter);
        postAdapter = new PostAdapter(this);
        recycler_view_topic.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler_view_topic.setAdapter(postAdapter);
        postAdapter.setListener(this);
        // A digit character list lets the ticker animate between like counts.
        tv_like.setCharacterLists(com.robinhood.ticker.TickerUtils.provideNumberList());
        // The ImageSwitcher builds its child views through makeView.
        mFavorite.setFactory(this);
        List<String> actionList = new ArrayList<>();
        actionList.add("复制");
        actionList.add("分享");
        // Labels for the WebView's text-selection action menu.
        webView.setActionList(actionList);
        webView.setLongClickable(true);

        bindScrollView(mScrollView);

        // On the main thread, a FinishEvent whose finished flag is true hides the loading view and
        // dismisses any open share dialog; the subscription is dropped in onDestroy.
        eventSubscription = RxBus.getInstance().toObservable(FinishEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<FinishEvent>() {
                    @Override
                    public void onEvent(FinishEvent finishEvent) {
                        if (finishEvent.finished) {
                            pageTracker.hideLoading();
                            if (shareHelper != null) {
                                shareHelper.dismiss();
                            }
                        }
                    }
                });
        readPresenter = new IntegratePresenter(this, this);
        // Reports the "read_post" task for this article; it runs even when directId is still 0.
        readPresenter.completeTask("read_post", directId, 0);
    }

    /**
     * Returns "" for a null post and the bare abstract, without any HTML wrapping, when content is
     * null. Otherwise it wraps the body in a page with a viewport and topic.css. The abstract
     * block is added only together with a non-empty cover, so a post without a cover shows just
     * its content.
     */
    private String buildHtml(PostsEntity post) {
        if (post == null) {
            return "";
        } else {
            String cover = "";
            String abstracXt="";
            if(post.getContent()==null){
                return post.getAbstractX();
            } else {
                if (post.getCover_url()!=null&&!post.getCover_url().equals("")){
                    cover = "<img src='" + post.getCover_url() + "' style='max-height: 400px;margin-bottom: 20px'/>";
                }
                if (post.getAbstractX()!=null&&!post.getAbstractX().equals("")){
                    abstracXt="<img src='file:///android_asset/ic_index.png' style='width: 12px; margin-right: 3px; color:rgba(0,0,0,0.6);' />摘要<br><div style='padding: 10px 0 20px 15px;line-height: 1.5'>"+
                            post.getAbstractX()+
                            "</div><div style='height: 1px; border-top: 1px solid rgba(0,0,0,0.2); margin-bottom: 20px; transform: scale(1, 0.5)'></div>";
                }

                String rawText;
                if (cover.equals("")) {
                    rawText = post.getContent();
                } else {
                    rawText = cover+abstracXt + post.getContent();
                }

                rawContent = post.getContent();
                StringBuilder htmlBuilder = new StringBuilder();
                htmlBuilder.append("<html>");
                htmlBuilder.append("<head>");
                htmlBuilder.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">");
                // The relative "topic.css" and the asset icon resolve against the base URL that
                // bindPost passes to loadDataWithBaseURL.
                htmlBuilder.append(" <link rel=\"stylesheet\" type=\"text/css\" href=\"topic.css\" />");
                htmlBuilder.append("</head>");
                htmlBuilder.append("<body>");
                htmlBuilder.append(rawText);
                htmlBuilder.append("</body>");
                htmlBuilder.append("</html>");
                //渲染 html字符串
                return htmlBuilder.toString();
            }
        }
    }

    /**
     * Cases: null with failed shows the error text; null or empty just hides it; up to three
     * comments are all shown and the "more" view hidden; more than three shows the first three
     * plus the "more" view. For example, five comments give three rows and a count of "5".
     */
    @Override
    public void showComments(List<CommentsEntity> comments, boolean failed) {
        if (comments == null && failed) {
            mPageErrorMiss.setVisibility(View.VISIBLE);
        } else if (comments == null || comments.size() == 0) {
            mPageErrorMiss.setVisibility(View.GONE);
        }else if (comments.size()<=3) {
            mPageErrorMiss.setVisibility(View.GONE);
            ll_comment.setVisibility(View.VISIBLE);
            ll_comment_view.setVisibility(View.GONE);
            commentsAdapter.setComments(comments, false);
            tv_comment.setText(String.valueOf(comments.size()));
        } else{
            ll_comment.setVisibility(View.VISIBLE);
            ll_comment_view.setVisibility(View.VISIBLE);
            mPageErrorMiss.setVisibility(View.GONE);
            commentsAdapter.setComments(comments.subList(0,3), false);
            tv_comment.setText(String.valueOf(comments.size()));
        }
        // Stores the installed versionCode under postGuideKey whenever it is newer than the stored
        // one; the default of 0 means the first run always writes it.
        try {
            int versionCode = getPackageManager().getPackageInfo(appPackageName, 0).versionCode;
            int lastVersionCode = PreferenceUtils.getInt(this, postGuideKey, 0);
            if (versionCode > lastVersionCode) {
                if (versionCode > lastVersionCode) {
                    PreferenceUtils.put(this, postGuideKey, versionCode);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCommentDetail(CommentDetail comment) {

    }

    @Override
    public void showLikeResult(boolean success) {
        // Relies on onLikeClick having set likeToggle before the result arrives.
        likeToggle.showToggles(success, true);
    }

    @OnClick(R.id.btn_refresh)
    void refresh(){
        postPresenter.loadPost(directId);
        mPageError.setVisibility(View.GONE);
        pageTracker.showLoading();
    }

    @OnClick(R.id.btn_share)
    void btn_share(){
        // Sharing needs the loaded post, because buildShareContent reads its title, cover and
        // abstract.
        if (post!=null){
            shareHelper=new ShareDialog(this, buildShareContent(), post.getTitle(), mProgressBar);
            shareHelper.show();
        }
    }

    @OnClick(R.id.ll_author)
    void toAuthor(){
        Bundle bundle=new Bundle();
        // Opens the profile of the first author only; with no authors nothing happens.
        if (post!=null&&post.getAuthors().size()>0){
            bundle.putParcelable("mAuthor", post.getAuthors().get(0));
            IntentHelper.startActivityWithBundle(this, AuthorProfileActivity.class, bundle);
        }
    }

    @OnClick(R.id.tv_comment_btn)
    void tv_comment_btn(){
        openCommentsPage();
    }

    @OnClick(R.id.ll_like)
    void like(){
        // Without a stored access token the user is sent to login and no like request is made.
        if (PreferenceUtils.getString(this, "access_token") == null) {
            IntentHelper.startActivity(this, LoginActivity.class);
        } else {
            setupFavoriteAnimation();
            // The button stays disabled until hidePostLoading, showPostLoading or showMessage
            // enables it again, so double taps send one request.
            ll_like.setClickable(false);
            if (liked) {
                postPresenter.unlikePost(directId);
            } else {
                postPresenter.likePost(directId);
            }
        }
    }

    private void setupFavoriteAnimation() {
        // The new icon grows from 0 to full size and the old one shrinks to 0, both around the
        // centre, over 300 ms each.
        ScaleAnimation inAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        inAnimation.setDuration(300);
        ScaleAnimation outAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        outAnimation.setDuration(300);
        mFavorite.setInAnimation(inAnimation);
        mFavorite.setOutAnimation(outAnimation);
    }

    @OnClick(R.id.tv_comment)
    void tv_comment(){
        openCommentsPage();
    }

    @OnClick(R.id.tv_more_comment_btn)
    void tv_more_comment_btn(){
        openCommentsPage();
    }

    @Override
    public void showIntegrate(IntegrateBean message) {
    }

    @Override
    public void showExchangeMessage(String goodname, String message) {
        // Messages of one character or fewer are not shown.
        if (message != null && message.length() > 1) {
            showTopMessage(mRefreshTip, message);
        }
    }

    @Override
    public void showIntegrateCount(int count) {
    }

    /**
     * 进入文章的评论列表页
     */
    private void openCommentsPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("direct_id", directId);
        bundle.putBoolean("is_detail", false);
        if (post != null) {
            // The comment count is passed only when the post has been loaded.
            bundle.putInt("comment_count", post.getComments_count());
        }
        IntentHelper.startActivityWithBundle(this, CommentsActivity.class, bundle);
    }

    /**
     * Fills the views from a loaded, non-video post, then starts the comment load and the WebView
     * load. The order matters: the JavaScript interface and client are set before the page loads.
     */
    private void bindPost(PostsEntity post) {
        if(post.getTags()!=null){
            tags=post.getTags();
        }

        String coverUrl = post.getCover_url();
        // reading_time is shown as whole minutes, so 5 becomes "阅读时长 5:00 ".
        tv_read_time.setText(String.format("阅读时长 %d:00 ", post.getReading_time()));
        titleView.setText(post.getTitle());
        // With no authors a fixed name and the local author drawable are shown instead.
        if(post.getAuthors()==null||post.getAuthors().isEmpty()){
            authorView.setText("极客君");
            iv_avator.setImageResource(R.drawable.author);
        }else {
            authorView.setText(post.getAuthors().get(0).getNickname());
            Glide.with(this).load(post.getAuthors().get(0).getAvatar_url()).into(iv_avator);
        }
        // A zero comment count shows empty text rather than "0".
        if (post.getComments_count() == 0) {
            tv_comment.setText("");
        } else {
            tv_comment.setText(String.valueOf(post.getComments_count()));
        }
        if (post.getColumn() == null) {
            tv_type.setText("综合报道");
        } else {
            tv_type.setText(String.valueOf(post.getColumn().getTitle()));
        }
        String content;
        if (post.getAbstractX().equals("")) {
            content = post.getTitle();
        }else{
            content = post.getAbstractX();
        }
        // 显示文章点赞数
        if (post.getLike_count() == 0) {
            tv_like.setVisibility(View.GONE);
        } else {
            tv_like.setText(String.valueOf(post.getLike_count()), false);
        }
        // The liked state comes from the server and picks the red or plain icon.
        liked = post.getLiked();
        if (liked) {
            mFavorite.setImageResource(R.mipmap.ic_favorite_red);
        } else {
            mFavorite.setImageResource(R.mipmap.btn_favorite_detail);
        }
        // Comments are requested only once the post has been bound; they arrive in
        // showComments(List<CommentsEntity>, boolean).
        commentPresenter.loadComments(directId);
        // The timestamp is in seconds and is multiplied as a long; 1,600,000,000 × 1000 would
        // overflow an int.
        tv_time.setText(DateUtils2.formatTimeAgo(post.getPublished_timestamp() * 1000L));
        //加载文章主体内容
        String htmlData = buildHtml(post);
        //设置点击文章主体内容里链接的监听器，同时加载主体数据
        //JavascriptBridge supplies two functions as the interface for H5 to use, openImage(), openLink().
        webView.setWebViewClient(webViewClient);
        // The image list is parsed from an img tag for the cover followed by the content, so the
        // cover comes first among the images. The bridge is registered as "imagelistener", the
        // name the injected scripts call.
        webView.addJavascriptInterface(new JavascriptBridge(this, ContentImageParser.getImageUrls("<img src='" +
                post.getCover_url() + "' />" + post.getContent()), null), "imagelistener");
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "utf-8", "about:blank");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Once progress passes 80 the tag adapter is set and shown; later progress updates
                // above 80 set it again.
                if (i > 80) {
                    setupTagFlow();
                    mFlowLayout.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(webView, i);
            }
        });
    }

    /**
     * Factory for the ImageSwitcher's child views: a centre-cropped image that starts with the
     * plain (unliked) icon.
     */
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.btn_favorite_detail);
        return imageView;
    }

    /**
     * Puts the screen into the liked state. If the server had reported the post as not liked, the
     * count shows one more: 7 becomes 8. Otherwise the server count already includes this like. A
     * LoginEvent(true) is then posted on the bus.
     */
    @Override
    public void hidePostLoading() {
        liked = true;
        ll_like.setClickable(true);
        tv_like.setVisibility(View.VISIBLE);
        if (!post.getLiked()) {
            tv_like.setText(String.valueOf(post.getLike_count() + 1), true);
        } else {
            tv_like.setText(String.valueOf(post.getLike_count()), true);
        }
        mFavorite.setImageResource(R.mipmap.ic_favorite_red);
        RxBus.getInstance().post(new LoginEvent(true));
    }

    /**
     * Only enables the like button again; the message text is not shown.
     */
    @Override
    public void showMessage(String msg) {
        ll_like.setClickable(true);
    }

    /**
     * A null result shows the error view. A result with no inner post returns before reportClick.
     * Video posts are handed to VideoDetailActivity and this screen finishes. Any other post is
     * bound.
     */
    @Override
    public void showPost(Post post, boolean isCollected) {
        pageTracker.hideLoading();
        if (post == null) {
            mPageError.setVisibility(View.VISIBLE);
        } else {
            mPageError.setVisibility(View.GONE);
            this.post = post.getPost();
            if (this.post == null) {
                return;
            }
            if (this.post.getPost_type().equals("video")) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("post", this.post);
                IntentHelper.startActivityWithBundle(this, VideoDetailActivity.class, bundle);
                finish();
                return;
            } else {
                bindPost(this.post);
            }
        }
        postPresenter.reportClick(directId);
    }

    @Override
    public void showComments(List<PostsEntity> posts) {
        if(posts==null||posts.size()==0){
            mRelatePost.setVisibility(View.GONE);
        }else {
            postAdapter.setData(posts,false);
        }
    }

    @Override
    public void showUnlikeResult(boolean success) {
        likeToggle.showToggles(success, false);
    }

    /**
     * Puts the screen into the unliked state. If the server had the post as liked, the count drops
     * by one: 8 becomes 7, and 1 becomes 0, which hides the counter.
     */
    @Override
    public void showPostLoading() {
        if (!post.getLiked()) {
            tv_like.setText(String.valueOf(post.getLike_count()), true);
            if (post.getLike_count() == 0) {
                tv_like.setVisibility(View.GONE);
            }
        } else {
            tv_like.setText(String.valueOf(post.getLike_count() - 1), true);
            if (post.getLike_count() - 1 == 0) {
                tv_like.setVisibility(View.GONE);
            }
        }
        mFavorite.setImageResource(R.mipmap.btn_favorite_detail);
        liked = false;
        ll_like.setClickable(true);
        RxBus.getInstance().post(new LoginEvent(true));
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tags.get(position));
        IntentHelper.startActivityWithBundle(this, PostTagActivity.class, bundle);
        return false;
    }

    /**
     * 在内置网页页面中打开链接
     * @param url 链接
     */
    private void openUrl(@NonNull  String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        IntentHelper.startActivityWithBundle(this, ComWebViewActivity.class, bundle);
    }

    /**
     * Builds a share card from the selected text with the post's cover, title and id; the id here
     * comes from post.getId(), not directId.
     */
    @Override
    public void onShareSelection(String selected) {
        Bundle bundle = new Bundle();
        bundle.putString("cover_url", post.getCover_url());
        bundle.putString("content", selected);
        bundle.putString("title", post.getTitle());
        bundle.putInt("direct_id", post.getId());
        IntentHelper.startActivityWithBundle(this, WebShareCardActivity.class, bundle);
    }

    /**
     * Uses the launcher icon when the post has no cover URL; the link is built from directId and
     * the description from the abstract.
     */
    private UMWeb buildShareContent() {
        UMImage image = post.getCover_url() == null ? new UMImage(this,R.mipmap.ic_launcher) : new UMImage(this,post.getCover_url());
        UMWeb msg = new UMWeb("http://www.portal.example/news/" + directId);
        msg.setTitle(post.getTitle());
        msg.setThumb(image);
        msg.setDescription(post.getAbstractX());
        return msg;
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("isAd",false)){
            IntentHelper.startActivity(this,MainActivity.class);
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the share API and clears Glide's disk cache on a separate thread, since Glide
        // requires that call off the main thread; the memory cache is cleared on the main thread.
        UMShareAPI.get(this).release();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(PostDetailActivity.this).clearDiskCache();
            }
        }).start();
        Glide.get(this).clearMemory();
        // The WebView is torn down before super.onDestroy; presenters are detached and the bus
        // subscription dropped so no callback reaches the destroyed screen.
        releaseWebView();
        if(postPresenter != null) {
            postPresenter.detach();
        }
        if(commentPresenter != null) {
            commentPresenter.detach();
        }
        SpeechHelper.getInstance().release();
        if(readPresenter != null) {
            readPresenter.detach();
        }
        if(eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void releaseWebView() {
        // The WebView is removed from its container first, then loads a blank page, pauses and is
        // destroyed. After this the field is null.
        webContainer.removeAllViews();
        webView.loadUrl("about:blank");
        webView.onPause();
        webView.removeAllViews();
        webView.destroyDrawingCache();
        webView.destroy();
        webView=null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share API so it receives the results of the share screens
        // it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * setup flow layout
     */
    private void setupTagFlow() {
        if (tags != null) {
            mFlowLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) LayoutInflater.from(PostDetailActivity.this).
                            inflate(R.layout.layout_hot_tv, mFlowLayout, false);
                    tv.setText(o);
                    return tv;
                }
            });
            mFlowLayout.setOnTagClickListener(this);
        }
    }

    @Override
    public void onItemClick(int item) {
        // A related post of type "text" opens a new instance of this screen with the parcel, which
        // initView uses for its id; any other type opens VideoDetailActivity.
        PostsEntity post = (PostsEntity) postAdapter.getItem(item);
        Bundle bundle = new Bundle();
        bundle.putParcelable("post", post);
        if (post.getPost_type().equals("text")) {
            IntentHelper.startActivityWithBundle(this, PostDetailActivity.class, bundle);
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

    /**
     * Places a highlight tip using the inherited offset. With a container 100 wide, a width of 20
     * and an offset of 10, the right margin is 130; the bottom margin is worked out the same way
     * from the heights.
     */
    class PaddedRectLayouter extends zhy.com.highlight.position.OnBaseCallback {

        public PaddedRectLayouter() {
            super();
        }

        public PaddedRectLayouter(float padding) {
            super(padding);
        }

        @Override
        public void getPosition(float width, float height, RectF container, zhy.com.highlight.HighLight.MarginInfo dest) {
            dest.rightMargin = container.width() + width + offset;
            dest.bottomMargin = container.height() + height + offset;
        }

    }
}
