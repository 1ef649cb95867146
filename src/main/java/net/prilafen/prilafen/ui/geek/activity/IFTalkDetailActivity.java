/*
 * Shows the detail page of one audio talk, where the user can play it, buy it, share it, and read
 * its guests, related talks, messages and HTML topic text. initView reads a talk or an id from the
 * intent and asks AudioPresenter for the detail, related talks and messages, and the presenter
 * answers through showIFTalkDetail, showMessages and showIFTalkMessage. The field talk stays null
 * until the detail arrives, and most click handlers check it first. The buy bar's state is kept as
 * a string tag on mRight, which showIFTalkDetail and the payment event set and buy() reads. RxBus
 * events for payment, finish and login update the page, and a WebView renders the topic with
 * JavaScript bridges back into this class.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.IFTalkDetail;
import net.prilafen.prilafen.bean.IFTalkMessage;
import net.prilafen.prilafen.bean.IntegrateBean;
import net.prilafen.prilafen.event.AuthEvent;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.FinishEvent;
import net.prilafen.prilafen.event.LoginEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.presenter2.AudioPresenter;
import net.prilafen.prilafen.presenter2.IntegratePresenter;
import net.prilafen.prilafen.ui.audio.repository.AudioRepository;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.adapter.BaseGeekAdapter;
import net.prilafen.prilafen.ui.geek.adapter.GuestAdapter;
import net.prilafen.prilafen.ui.geek.adapter.IFTalkAdapter;
import net.prilafen.prilafen.ui.geek.adapter.IFTalkMessageAdapter;
import net.prilafen.prilafen.ui.geek.widget.PayPopupWindow;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.geek.widget.webview.PostDetailWebView;
import net.prilafen.prilafen.ui.pay.PaymentHandler;
import net.prilafen.prilafen.ui.callback.ResultView;
import net.prilafen.prilafen.ui.user.BindPhoneActivity;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.ActivityStack;
import net.prilafen.prilafen.utils.ContentImageParser;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.IFTalkDetailView;
import net.prilafen.prilafen.view.IntegrateView;

/**
 * 鹏友说详情页
 */
public class IFTalkDetailActivity extends BaseAudioActivity implements IntegrateView,
        IFTalkDetailView, ResultView, PayPopupWindow.PayCallback {
    /**
     * Views are injected by ButterKnife from activity_iftalk; main is the anchor view that
     * showBuyPopup shows the pay popup against.
     */
    @BindView(R.id.main)
    View main;
    @BindView(R.id.ll_main)
    View mPageError;
    @BindView(R.id.iv_coverl)
    ImageView mCoverl;
    @BindView(R.id.btn_share)
    ImageButton mShare;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_listen)
    TextView mListen;
    @BindView(R.id.tv_des)
    TextView mDes;
    @BindView(R.id.ry_guest)
    RecyclerView mGuest;
    @BindView(R.id.ry_relate)
    RecyclerView mRelate;
    @BindView(R.id.tv_more)
    TextView mMore;
    @BindView(R.id.ry_message)
    RecyclerView mMessage;
    @BindView(R.id.feed_back)
    TextView mFeedBack;
    /**
     * The tag of this view, not its text, holds the buy-bar state that buy() branches on;
     * showIFTalkDetail and the AuthEvent handler keep tag and text in step for the play state.
     */
    @BindView(R.id.tv_play)
    TextView mRight;


    @BindView(R.id.rl_buy)
    RelativeLayout rl_buy;
    @BindView(R.id.ll_share_buttons)
    LinearLayout mMainShare;
    @BindView(R.id.tv_send_friends)
    TextView mSendFriends;
    @BindView(R.id.rl_buy_left)
    RelativeLayout rl_buy_left;

    /**
     * The count-down row is shown only while a talk's free-listening window is open, and is hidden
     * again for owned or zero-price audio.
     */
    @BindView(R.id.tv_count_down)
    TextView mCountDown;
    @BindView(R.id.ll_count_down)
    LinearLayout mLLCountDown;

    @BindView(R.id.tv_open)
    TextView mTvOpen;
    @BindView(R.id.btn_open)
    ImageButton mBtnOpen;

    @BindView(R.id.ll_secornd)
    LinearLayout mSecornd;

    @BindView(R.id.integrate_top)
    TextView topView;

    @BindView(R.id.tv_shop)
    TextView mTvShop;

    @BindView(R.id.scollo)
    NestedScrollView mScrollView;

    @BindView(R.id.webview)
    PostDetailWebView webView;

    /**
     * Fallback id used when no talkBean came with the intent; 0 means no id was given.
     */
    private int talkId = 0;

    //集成推广
    private IntegratePresenter statsPresenter;

    //订阅付费音频
    private PaymentHandler orderPresenter;

    //购物车弹窗
    private PayPopupWindow payPopup;

    private GuestAdapter guestAdapter;
    private IFTalkAdapter relateAdapter;
    private IFTalkMessageAdapter messageAdapter;

    private AudioPresenter detailPresenter;
    /**
     * talk is assigned only in showIFTalkDetail and stays null until a detail has loaded. talkBean
     * starts as the intent's parcelable, is replaced by the loaded talk, and is what playback
     * registers.
     */
    private IFTalkBean talk, talkBean;

    /**
     * At most one timer exists: it is cancelled before a new one is made and again in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Kept so onDestroy can unsubscribe all three RxBus streams.
     */
    private Subscription authSubscription, finishSubscription, loginSubscription;

    @OnClick(R.id.tv_more)
    void toMoreMsg() {
        // Opens the full message list for the loaded talk; before the detail loads, the tap does
        // nothing.
        Bundle bundle = new Bundle();
        if (talk != null) {
            bundle.putInt("id", talk.getId());
            IntentHelper.startActivityWithBundle(this, IFTalkMessageActivity.class, bundle);
        }
    }

    @OnClick(R.id.btn_cancell)
    void btn_cancell() {
        mMainShare.setVisibility(View.GONE);
        mSecornd.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_send)
    void toMessageActivity() {
        // A missing access token means the user is not logged in, so the login screen opens
        // instead of the message editor.
        String token = PreferenceUtils.getString(this, "access_token", null);

        if (token == null) {
            IntentHelper.startActivity(this, LoginActivity.class);
        } else if (talk != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", talk.getId());
            IntentHelper.startActivityWithBundle(this, IFTalkMsgCommitActivity.class, bundle);
        }
    }

    @OnClick(R.id.tv_send_friends)
    void setmSendFriends() {
        Bundle bundle = new Bundle();
        // The whole talk is passed, along with the button's current label as "tag";
        // showIFTalkDetail sets that label to 通知好友一起听 or 赠送好友 depending on whether the talk is
        // free or bought.
        bundle.putParcelable("talk", talk);
        bundle.putString("tag", mSendFriends.getText().toString());
        IntentHelper.startActivityWithBundle(this, IFTalkShareImageActivity.class, bundle);
    }

    /**
     * Builds an image share from the talk's share URL, with the launcher icon as thumbnail,
     * compressed by quality as PNG; talk must be non-null.
     */
    private UMImage buildShareMedia() {
        UMImage thumb = new UMImage(this, talk.getShareUrl());
        thumb.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        thumb.compressStyle = UMImage.CompressStyle.QUALITY;
        thumb.compressFormat =  Bitmap.CompressFormat.PNG;
        return thumb;
    }

    /**
     * Builds the web card for sharing. The cover image is the thumbnail, or the launcher icon when
     * there is no cover. The link is the portal base plus the talk id, so id 42 gives ".../42".
     */
    private UMWeb buildShareWeb() {
        UMImage thumb;
        if (talk.getCoverUrl() == null) {
            thumb = new UMImage(this, R.mipmap.ic_launcher);
        } else {
            thumb = new UMImage(this, talk.getCoverUrl());
        }

        UMWeb web = new UMWeb("http://audio.portal.example/" + talk.getId());
        web.setTitle("鹏友说 " + talk.getTitle());
        web.setThumb(thumb);
        web.setDescription(talk.getAbstractX());
        return web;
    }

    @OnClick(R.id.btn_share)
    void share() {
        showShareDialog();
    }

    @OnClick(R.id.back)
    void back() {
        // The WebView is released before finishing. When the page was opened with the "isAd"
        // extra, MainActivity is started first so the user lands in the app.
        releaseWebView();
        if (getIntent().getBooleanExtra("isAd",false))
        {
            IntentHelper.startActivity(IFTalkDetailActivity.this, MainActivity.class);

        }
        finish();
    }

    @OnClick(R.id.feed_back)
    void feed_back() {
        IntentHelper.startActivity(this, FeedBackActivity.class);
    }

    @OnClick(R.id.tv_shop)
    void buyAudio() {
        // The buy popup opens only when a detail has loaded and the shop label contains 购买.
        if(talk != null && mTvShop.getText().toString().contains("购买"))
            showBuyPopup();

    }

    private void showBuyPopup() {
        // Two checks run in order: login first, then a bound mobile number. Only when both exist
        // does the pay popup appear.
        String token = PreferenceUtils.getString(this, "access_token", null);
        if (token == null) {
            IntentHelper.startActivity(this, LoginActivity.class);
        } else {
            String phone = PreferenceUtils.getString(this, "mobile", null);
            if (phone == null) {
                IntentHelper.startActivity(this, BindPhoneActivity.class);
            } else {
                // The audio id is turned into a string by concatenation. The popup is still shown
                // without audio pay details when the talk has no audio.
                if (talk.getAudio() != null) {
                    payPopup.showAudioPay("audio", "" + talk.getAudio().getId());
                }
                payPopup.showAtLocation(main, Gravity.BOTTOM, 0, 0);
            }
        }

    }

    @OnClick(R.id.tv_play)
    void buy() {
        if (talk == null) return;
        // The tag decides the action. "0元购买" (set for VIP users) starts a member payment directly.
        // "开通会员 0元购买" or any other tag ending in 购买 opens the buy popup, and anything else plays
        // the talk. A non-null talk means showIFTalkDetail has already set a tag, so getTag() is
        // not null here.
        if (mRight.getTag().equals("0元购买")) {
            if (talkBean.getAudio() != null) {


                // A new PaymentHandler is made on each tap. The loading shown here is hidden by
                // the AuthEvent handler or by onResultReady / onResultError.
                orderPresenter = new PaymentHandler(this);
                pageTracker.showLoading();
                orderPresenter.startPayment(this,
                        String.valueOf(talk.getAudio().getId()),
                        "member", "audio",
                        PreferenceUtils.getString(this, "access_token"), "");
            }

        } else if (mRight.getTag().equals("开通会员 0元购买"))
            showBuyPopup();
        else if (mRight.getTag().toString().endsWith("购买")) {
            showBuyPopup();
        } else {
            // Play path: talkBean is added to AudioRepository, then playFromMediaId is sent with
            // the talk id and the BOUGHT play type. The listen is then reported to the presenter
            // and to the integrate task "listen_if_talk".
            mRight.setTag("立即播放");
            mRight.setText("立即播放");
            AudioRepository.getInstance().addTalk(talkBean);
            Bundle bundle = new Bundle();
            bundle.putString("net.prilafen.prilafen.audio.PLAY_TYPE", "net.prilafen.prilafen.audio.BOUGHT");
            MediaControllerCompat.getMediaController(this).getTransportControls()
                    .playFromMediaId(String.valueOf(talk.getId()), bundle);
            detailPresenter.reportListen(talk.getId());

            //0元购立即播放统计接口
            statsPresenter.completeTask("listen_if_talk", 0, talk.getId());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iftalk;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Underlines the feedback link and smooths its text.
        mFeedBack.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mFeedBack.getPaint().setAntiAlias(true);
        detailPresenter = new AudioPresenter(this, this);

        // Id precedence: a parcelable "talkBean" wins, then the "id" extra, then "direct_id". For
        // example, extras holding only direct_id=7 load talk 7, and with none of them no request
        // is made.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                talkBean = bundle.getParcelable("talkBean");
                talkId = bundle.getInt("id");
            }
            if (talkId==0)
                talkId = getIntent().getIntExtra("direct_id",0);
        }

        statsPresenter = new IntegratePresenter(this, this);
        // Four requests go out: detail, related talks, first page of messages (false) and a click
        // report. The login handler repeats them in the same order.
        if (talkBean != null) {
            detailPresenter.loadDetail(talkBean.getId());
            detailPresenter.loadRelatedTalks(talkBean.getId());
            detailPresenter.loadMessages(false, talkBean.getId());
            detailPresenter.reportClick(talkBean.getId());
        }
        else if(talkId!=0){
            detailPresenter.loadDetail(talkId);
            detailPresenter.loadRelatedTalks(talkId);
            detailPresenter.loadMessages(false, talkId);
            detailPresenter.reportClick(talkId);
        }


        // One popup is created per activity, and its PayCallback methods toggle the loading view.
        payPopup = new PayPopupWindow(IFTalkDetailActivity.this);
        payPopup.setCallback(IFTalkDetailActivity.this);


        // Vertical scrolling is turned off in all three lists so the enclosing NestedScrollView
        // scrolls the whole page.
        mGuest.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        guestAdapter = new GuestAdapter(this);

        relateAdapter = new IFTalkAdapter(this);
        messageAdapter = new IFTalkMessageAdapter(this);


        mGuest.setAdapter(guestAdapter);
        mRelate.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRelate.setAdapter(relateAdapter);
        mMessage.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mMessage.setAdapter(messageAdapter);


        webView.setLongClickable(true);

        // webClient is a field initializer, so it already exists when initView runs.
        webView.setWebViewClient(webClient);

        //member支付成功事件
        authSubscription = RxBus.getInstance().toObservable(AuthEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber() {
                    @Override
                    public void onEvent(Object o) {
                        onEvent((AuthEvent) o);
                    }

                    // Code 0 switches the bar to the play state (tag, icon and colours) and shows
                    // the send-to-friends button. Other codes only hide the loading view.
                    public void onEvent(AuthEvent event) {

                        pageTracker.hideLoading();

                        if (event.code == 0) {
                            mRight.setTag("立即播放");
                            mRight.setText("立即播放");
                            Drawable drawable = getResources().getDrawable(R.drawable.ic_small_play);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mRight.setCompoundDrawables(drawable, null, null, null);
                            mRight.setBackgroundResource(R.color.text_color_black);

                            rl_buy.setBackgroundResource(R.color.text_color_black);
                            rl_buy_left.setBackgroundResource(R.color.white);

                            mTvShop.setVisibility(View.GONE);

                            mSendFriends.setVisibility(View.VISIBLE);
                        }
                    }
                });




        bindScrollView(mScrollView);

        // A finished FinishEvent hides loading and closes the share dialog.
        finishSubscription = RxBus.getInstance().toObservable(FinishEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber() {
                    @Override
                    public void onEvent(Object o) {
                        onEvent((FinishEvent) o);
                    }

                    public void onEvent(FinishEvent event) {

                        if (event.finished) {
                            pageTracker.hideLoading();
                            dismissShareDialog();
                        }
                    }
                });

        // After a login, ownership and VIP state can differ, so the page data is requested again.
        loginSubscription = RxBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber() {
                    @Override
                    public void onEvent(Object o) {
                        onEvent((LoginEvent) o);
                    }

                    public void onEvent(LoginEvent event) {

                        // After a login, all four requests are repeated with the same id
                        // precedence as in initView, so that ownership and VIP state are fetched
                        // again.
                        if (event.loggedIn) {
                            if (talkBean != null) {
                                detailPresenter.loadDetail(talkBean.getId());
                                detailPresenter.loadRelatedTalks(talkBean.getId());
                                detailPresenter.loadMessages(false, talkBean.getId());
                                detailPresenter.reportClick(talkBean.getId());
                            }
                            else if(talkId!=0){
                                detailPresenter.loadDetail(talkId);
                                detailPresenter.loadRelatedTalks(talkId);
                                detailPresenter.loadMessages(false, talkId);
                                detailPresenter.reportClick(talkId);
                            }
                        }
                    }
                });
    }

    @Override
    public void showIFTalkDetail(IFTalkDetail detail) {
        // If detail is null, talk keeps its previous value. After a reload, an old talk is then
        // drawn again rather than the error page. The error page appears only when no talk was
        // ever loaded.
        pageTracker.hideLoading();
        if (detail != null) {
            talk = detail.getIf_talk();
        }
        if (talk == null) {
            pageTracker.showError();
        } else {
            // The bar state is built in layers, and later blocks override earlier ones: first the
            // default membership tag, then the VIP override, then the free window, then the owned
            // or zero-price override. For example, a VIP user with a free talk ends on 立即播放.
            if (talk.getAudio() != null) {
                mTvShop.setText("");
                mTvShop.setTextColor(getResources().getColor(R.color.text_color_black));
                mTvShop.setVisibility(View.VISIBLE);

                rl_buy_left.setBackgroundResource(R.color.white);


            }

            // Kept as the text sent with each share.
            talkTitle = talk.getTitle();


            mRight.setTag("开通会员 0元购买");

            mRight.setBackgroundResource(R.drawable.iftalk_buy);


            if (PreferenceUtils.getBoolean(IFTalkDetailActivity.this, "is_vip")) {
                mRight.setTag("0元购买");

                mRight.setBackgroundResource(R.drawable.btn_0);

                mTvShop.setText("已开通会员");

                rl_buy_left.setBackgroundResource(R.color.white);

                mTvShop.setTextColor(getResources().getColor(R.color.text_read_black));


            }


            // A negative time until freeDate means the free window has passed, so the loaded copy
            // is marked not free before the check below.
            if (DateUtils2.millisUntil(talk.getFreeDate()) < 0) {
                talk.setIsFree("false");
            }

            if (talk.getIsFree().equals("true")) {
                mRight.setTag("立即播放");
                mRight.setText("立即播放");
                Drawable drawable = getResources().getDrawable(R.drawable.ic_small_play);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mRight.setCompoundDrawables(drawable, null, null, null);

                mRight.setBackgroundResource(R.color.text_color_black);
                rl_buy.setBackgroundResource(R.color.text_color_black);

                mTvShop.setVisibility(View.GONE);
                mLLCountDown.setVisibility(View.VISIBLE);

                if (countDownTimer != null)
                    countDownTimer.cancel();
                // Counts down to freeDate in one-second ticks, showing formatClock of the
                // remaining time and 00:00:00 at the end. Cancelling the old timer first stops two
                // timers writing the same view after a reload.
                countDownTimer = new CountDownTimer(DateUtils2.millisUntil(talk.getFreeDate()), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mCountDown.setText(DateUtils2.formatClock(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        mCountDown.setText("00:00:00");
                    }
                }.start();

                rl_buy_left.setBackgroundResource(R.color.white);

                mSendFriends.setVisibility(View.VISIBLE);
                mSendFriends.setText("通知好友一起听");

            }

            // Owned or zero-price audio always ends in the play state with no count-down. The send
            // button offers 赠送好友 for bought paid audio and 通知好友一起听 for free audio.
            if (talk.isOwn() || talk.getAudio().getPrice() == 0) {//已经购买 或者 免费
                mRight.setTag("立即播放");
                mRight.setText("立即播放");
                Drawable drawable = getResources().getDrawable(R.drawable.ic_small_play);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mRight.setCompoundDrawables(drawable, null, null, null);
                mRight.setBackgroundResource(R.color.text_color_black);
                rl_buy.setBackgroundResource(R.color.text_color_black);
                rl_buy_left.setBackgroundResource(R.color.white);
                mTvShop.setVisibility(View.GONE);
                mLLCountDown.setVisibility(View.GONE);
                if (talk.getAudio().getPrice() == 0) {
                    mSendFriends.setVisibility(View.VISIBLE);
                    mSendFriends.setText("通知好友一起听");

                } else {
                    mSendFriends.setVisibility(View.VISIBLE);
                    mSendFriends.setText("赠送好友");

                }


            }
            Glide.with(this).load(talk.getCoverUrl()).into(mCoverl);
            mTitle.setText(talk.getTitle());
            mListen.setText(talk.getListenCount() + "人听过");
            mDes.setText(talk.getAbstractX());

            if (talk.getGuest() != null) {
                guestAdapter.updateGuests(talk.getGuest(), false);
            }

            if (talk.getTopicAbstract() != null) {
                // The topic HTML gets two bridges: "imagelistener" carries the image URLs found in
                // the topic, and "IFTalkDetail" is this activity, used for resize. The asset base
                // URL lets topic.css load from the app's assets.
                String html = buildHtml(talk.getTopicAbstract());
                webView.addJavascriptInterface(
                        new ImageJsBridge(IFTalkDetailActivity.this, ContentImageParser.getImageUrls(talk.getTopicAbstract()), null),
                        "imagelistener");
                webView.addJavascriptInterface(this, "IFTalkDetail");
                webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "about:blank");
            }
            // talkBean now points at the loaded talk, so playback and later reloads use the
            // server's data.
            talkBean = talk;
        }
    }

    /**
     * Called from page JavaScript with the body height in CSS pixels. It is scaled by screen
     * density, so 500 at density 3.0 gives 1500 px, and the layout change is posted to the UI
     * thread.
     */
    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.view.ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.height = (int) (height * IFTalkDetailActivity.this.getResources().getDisplayMetrics().density);
                webView.setLayoutParams(params);
            }
        });
    }

    /**
     * The list given here fills the related-talks list; a null or empty list leaves it unchanged.
     * The listener captures this list, so a click position indexes into it and opens another
     * detail page with that id.
     */
    @Override
    public void showMessages(final List<IFTalkBean> talks) {
        if (talks != null && talks.size() > 0) {
            relateAdapter.updateTalks(talks, false);
            relateAdapter.setListener(new BaseGeekAdapter.AdapterClickListener() {
                @Override
                public void onItemClick(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", talks.get(position).getId());
                    IntentHelper.startActivityWithBundle(
                            IFTalkDetailActivity.this, IFTalkDetailActivity.class, bundle);
                }

                @Override
                public void onHeaderClick() {

                }

                @Override
                public void onFooterClick() {

                }
            });
        }
    }

    /**
     * At most two messages are shown inline. With five messages, the first two are shown and the
     * More link appears.
     */
    @Override
    public void showIFTalkMessage(IFTalkMessage message, boolean isMore) {
        if (message != null) {
            if (message.getMessages().size() <= 2) {
                messageAdapter.setMessages(message.getMessages());
            } else {
                messageAdapter.setMessages(message.getMessages().subList(0, 2));
                mMore.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Order of teardown: release the WebView, unsubscribe all three bus streams, remove the
     * activity from ActivityStack, then call super and cancel the timer.
     */
    @Override
    protected void onDestroy() {
        releaseWebView();
        for (Subscription s : new Subscription[]{authSubscription, finishSubscription, loginSubscription})
            if (s != null) s.unsubscribe();
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
    /**
     * 释放WebView占有的资源
     */
    private void releaseWebView() {
        // Loads a blank page, pauses and destroys the WebView, then nulls the field, so a second
        // call (back, then onDestroy) does nothing.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;

        }
    }

    /**
     * Wraps the topic HTML in a page with a device-width, non-zoomable viewport and the topic.css
     * stylesheet; the content is inserted as is.
     */
    private String buildHtml(String content) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html><head><meta name=\"viewport\" content=\"width=device-width, ")
                .append("initial-scale=1.0, user-scalable=no\"> ")
                .append("<link rel=\"stylesheet\" type=\"text/css\" href=\"topic.css\" />")
                .append("</head><body>")
                .append(content)
                .append("</body></html>");
        return builder.toString();
    }

    /**
     * Hides the loading started in buy() and shows a toast for a successful purchase.
     */
    @Override
    public void onResultReady(String result) {
        pageTracker.hideLoading();
        ToastUtils.show("购买成功");
    }

    @Override
    public void onResultError(String error) {
        // Same as onResultReady, but the toast reports that the purchase failed.
        pageTracker.hideLoading();
        ToastUtils.show("购买失败");
    }

    /**
     * PayCallback from the popup: loading shows when pay is tapped and hides when a result comes
     * back.
     */
    @Override
    public void onPayClick() {
        pageTracker.showLoading();
    }

    @Override
    public void onPayResult() {
        pageTracker.hideLoading();
    }

    @Override
    public void showIntegrate(IntegrateBean intBean) {
    }

    /**
     * Only a non-empty message is shown in the top bar.
     */
    @Override
    public void showExchangeMessage(String status, String message) {
        if (message != null && message.length() > 0) {
           showTopMessage(topView, message);
        }
    }

    @Override
    public void showIntegrateCount(int count) {
    }

    /**
     * Handles navigation and page-finished work for the topic WebView.
     */
    private WebViewClient webClient = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // For portal news or topic URLs, the pattern takes the last path segment, so
            // ".../news/123" gives "123". A digits-only segment is parsed as an id and the URL is
            // not opened; any other segment, and any other URL, goes to openUrl.
            if ( url.contains("http://www.portal.example/news/") || url.contains("http://www.portal.example/topics/"))
            {
                Pattern pattern = Pattern.compile("[^/]+(?!.*/)");
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {

                    Pattern pattern2 = Pattern.compile("^[0-9]*$");
                    Matcher matcher2 = pattern2.matcher(matcher.group());

                    if (matcher2.find())
                    {
                        int id = Integer.parseInt(matcher.group());

                    }
                    else openUrl(url);
                }
            }
            else openUrl(url);

            // Returning true means the WebView itself never navigates away from the topic page.
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(@NonNull WebView view, String url) {
            super.onPageFinished(view, url);

            // Image loading is turned back on in case it was deferred during the load.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }

            // Click handlers can only be attached once the DOM exists. The height query comes last
            // so the page is measured after layout.
            addImageClickListener(view);
            addLinkClickListener(view);
            pageTracker.hideLoading();

            webView.loadUrl("javascript:IFTalkDetail.resize(document.body.getBoundingClientRect().height)");
        }

        @Override
        public void onPageStarted(@NonNull WebView view, String s, Bitmap bitmap) {
            super.onPageStarted(view, s, bitmap);
        }

        /**
         * 使图片可以点击
         */
        private void addImageClickListener(@NonNull WebView view) {
            // Sets an onclick on each img element that passes its src to the "imagelistener"
            // bridge's openImage.
            view.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "    objs[i].onclick=function()  " +
                    "    {" +
                    "          window.imagelistener.openImage(this.src);  " +
                    "    }  " +
                    "}" +
                    "})()");
        }

        /**
         * 使链接可以点击
         */
        private void addLinkClickListener(WebView view) {
            // Sets an onclick on each anchor that passes its href to the "imagelistener" bridge's
            // openLink.
            view.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"a\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "    objs[i].onclick=function()  " +
                    "    {" +
                    "          window.imagelistener.openLink(this.href);  " +
                    "    }  " +
                    "}" +
                    "})()");
        }

    };

    /**
     * 使用内置浏览器打开URL
     */
    private void openUrl(@NonNull String url) {
        // Opens the URL in ComWebViewActivity under the "url" extra.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        IntentHelper.startActivityWithBundle(this, ComWebViewActivity.class, bundle);
    }

    /**
     * 点击事件监听
     */
    private class ImageJsBridge {
        private Context context;
        private String[] imageUrls;
        private String[] urls;

        public ImageJsBridge(Context context, String[] imageUrls, String[] urls) {
            this.context = context;
            this.imageUrls = imageUrls;
            this.urls = urls;
        }

        @JavascriptInterface
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void openImage(String curImageUrl) {
            Intent intent = new Intent();
            intent.putExtra("imageUrls", imageUrls);
            intent.putExtra("curImageUrl", curImageUrl);
            intent.setClass(context, PhotoBrowserActivity.class);
            context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
        }

        @JavascriptInterface
        public void openLink(String url) {
            // Uses the same last-segment rule as shouldOverrideUrlLoading, but matches on a URL
            // prefix instead of a substring.
            if (url.startsWith("http://www.portal.example/topics/") || url.startsWith("http://www.portal.example/news/")) {
                Pattern pattern = Pattern.compile("[^/]+(?!.*/)");
                Matcher matcher = pattern.matcher(url);
                if (matcher.find() && Pattern.compile("^[0-9]*$").matcher(matcher.group(0)).find()) {
                    int id = Integer.parseInt(matcher.group(0));
                } else {
                    openUrl(url);
                }
            } else {
                openUrl(url);
            }

        }
    }

    /****************************************分享**********************************/
    @NonNull
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            pageTracker.showLoading();
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            ToastUtils.show("分享成功");
            pageTracker.hideLoading();
            dismissShareDialog();
            onShareDone(shareMedia);
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            if (shareMedia == SHARE_MEDIA.QQ) {
                ToastUtils.showWithIcon("分享失败，请检查是否打开读写权限", R.mipmap.ic_error);
            }
            pageTracker.hideLoading();
            dismissShareDialog();
            onShareDone(shareMedia);
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            pageTracker.hideLoading();
            dismissShareDialog();
            onShareDone(shareMedia);
        }
    };

    private Dialog shareDialog;
    private String talkTitle = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs activity results forwarded to finish its platform callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showBottomDialog(Dialog dialog) {

        // Shows the dialog as a full-width sheet pinned to the bottom with no vertical offset.
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.bg_main);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        lp.gravity = Gravity.BOTTOM;
        if (lp.gravity == Gravity.BOTTOM) lp.y = 0;
        window.setAttributes(lp);
        dialog.show();
    }

    private void dismissShareDialog() {
        // shareDialog must have been created by showShareDialog before this is called.
        shareDialog.cancel();
        shareDialog.dismiss();
    }

    private void showShareDialog() {

        // A new dialog is built on each call and replaces the field. There are six platform
        // buttons, a toggle for the second row of buttons and a cancel button that resets that
        // row.
        shareDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.widget_share_layout, null);
        final TextView cancelView = (TextView) view.findViewById(R.id.btn_cancell);
        final TextView openText = (TextView) view.findViewById(R.id.tv_open);
        final ImageButton openButton = (ImageButton) view.findViewById(R.id.btn_open);
        final LinearLayout secondRow = (LinearLayout) view.findViewById(R.id.ll_secornd);
        view.findViewById(R.id.btn_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.WEIXIN);
            }
        });
        view.findViewById(R.id.btn_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        view.findViewById(R.id.btn_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.SINA);
            }
        });
        view.findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.QQ);
            }
        });
        view.findViewById(R.id.btn_dingding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.DINGTALK);
            }
        });
        view.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.MORE);
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // Toggles the second row, switching the label between 展开 and 收起 and the matching
                // icon.
                if (secondRow.getVisibility() == View.VISIBLE) {
                    secondRow.setVisibility(View.GONE);
                    openText.setText("展开");
                    openButton.setImageResource(R.drawable.umeng_socialize_open);
                } else {
                    secondRow.setVisibility(View.VISIBLE);
                    openText.setText("收起");
                    openButton.setImageResource(R.drawable.umeng_socialize_close);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // Cancel closes the dialog and puts the toggle back in its collapsed state.
                shareDialog.dismiss();
                pageTracker.hideLoading();
                secondRow.setVisibility(View.GONE);
                openText.setText("展开");
                openButton.setImageResource(R.drawable.umeng_socialize_open);
            }
        });

        shareDialog.setContentView(view);

        showBottomDialog(shareDialog);
    }

    /**
     * Shares the talk page card, and does nothing until a detail has loaded.
     */
    private void shareTo(SHARE_MEDIA platform) {
        if (talk == null) return;
        new ShareAction(this)
                .setPlatform(platform)
                .withText(talkTitle)
                .withMedia(buildShareWeb())
                .setCallback(shareListener)
                .share();
    }

    private void onShareDone(SHARE_MEDIA platform) {
    }

}
