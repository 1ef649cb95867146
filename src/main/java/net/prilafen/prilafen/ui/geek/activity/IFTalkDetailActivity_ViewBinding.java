/*
 * Binds the detail activity's views and click handlers onto an IFTalkDetailActivity and later
 * undoes that binding. The constructor looks up each view by id under a root view, casts it where
 * a typed field needs it, and assigns it to the activity's package-visible fields. Clickable views
 * get a DebouncingOnClickListener that forwards to an activity method, and each one is also kept
 * in a field here. unbind() then clears the activity's fields and detaches those listeners, and it
 * must be called at most once per binding.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.webview.PostDetailWebView;

public class IFTalkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind uses null to detect that the bindings were
   * already cleared.
   */
  private IFTalkDetailActivity target;

  /**
   * This field and the eight like it hold exactly the nine views given click listeners below, so
   * unbind can detach each listener.
   */
  private View shopView;

  private View sendFriendsView;

  private View feedBackView;

  private View rightView;

  private View shareView;

  private View moreView;

  private View cancelView;

  private View messageView;

  private View backView;

  @UiThread
  public IFTalkDetailActivity_ViewBinding(IFTalkDetailActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole view
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IFTalkDetailActivity_ViewBinding(final IFTalkDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names both the field
    // and the click method so the error points at the right binding.
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'mTvShop' and method 'buyAudio'");
    target.mTvShop = Utils.castView(view, R.id.tv_shop, "field 'mTvShop'", TextView.class);
    shopView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled,
    // so one rapid double tap on the shop view calls buyAudio once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_friends, "field 'mSendFriends' and method 'setmSendFriends'");
    target.mSendFriends = Utils.castView(view, R.id.tv_send_friends, "field 'mSendFriends'", TextView.class);
    sendFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setmSendFriends();
      }
    });
    // Views that only need a field and no click handler are found and cast in one call.
    target.mRelate = Utils.findRequiredViewAsType(source, R.id.ry_relate, "field 'mRelate'", RecyclerView.class);
    target.mGuest = Utils.findRequiredViewAsType(source, R.id.ry_guest, "field 'mGuest'", RecyclerView.class);
    target.main = Utils.findRequiredView(source, R.id.main, "field 'main'");
    target.mCoverl = Utils.findRequiredViewAsType(source, R.id.iv_coverl, "field 'mCoverl'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mListen = Utils.findRequiredViewAsType(source, R.id.tv_listen, "field 'mListen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feed_back, "field 'mFeedBack' and method 'feed_back'");
    target.mFeedBack = Utils.castView(view, R.id.feed_back, "field 'mFeedBack'", TextView.class);
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feed_back();
      }
    });
    target.mDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mDes'", TextView.class);
    // Bound as a plain View because only its visibility-level API is needed; the id ll_main feeds
    // the field mPageError.
    target.mPageError = Utils.findRequiredView(source, R.id.ll_main, "field 'mPageError'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", PostDetailWebView.class);
    target.mSecornd = Utils.findRequiredViewAsType(source, R.id.ll_secornd, "field 'mSecornd'", LinearLayout.class);
    target.mMainShare = Utils.findRequiredViewAsType(source, R.id.ll_share_buttons, "field 'mMainShare'", LinearLayout.class);
    target.mBtnOpen = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'mBtnOpen'", ImageButton.class);
    target.mTvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'mTvOpen'", TextView.class);
    // The id tv_play feeds the field mRight, and its click calls buy().
    view = Utils.findRequiredView(source, R.id.tv_play, "field 'mRight' and method 'buy'");
    target.mRight = Utils.castView(view, R.id.tv_play, "field 'mRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mShare' and method 'share'");
    target.mShare = Utils.castView(view, R.id.btn_share, "field 'mShare'", ImageButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.rl_buy = Utils.findRequiredViewAsType(source, R.id.rl_buy, "field 'rl_buy'", RelativeLayout.class);
    target.rl_buy_left = Utils.findRequiredViewAsType(source, R.id.rl_buy_left, "field 'rl_buy_left'", RelativeLayout.class);
    target.mCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mCountDown'", TextView.class);
    target.mLLCountDown = Utils.findRequiredViewAsType(source, R.id.ll_count_down, "field 'mLLCountDown'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scollo, "field 'mScrollView'", NestedScrollView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.ry_message, "field 'mMessage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mMore' and method 'toMoreMsg'");
    target.mMore = Utils.castView(view, R.id.tv_more, "field 'mMore'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMoreMsg();
      }
    });
    target.topView = Utils.findRequiredViewAsType(source, R.id.integrate_top, "field 'topView'", TextView.class);
    // This view and the two after it get a click handler but no field on the activity, so unbind
    // only detaches their listeners.
    view = Utils.findRequiredView(source, R.id.btn_cancell, "method 'btn_cancell'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_cancell();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post_msg, "method 'toMessageActivity'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMessageActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IFTalkDetailActivity target = this.target;
    // A second unbind on the same binding throws here instead of running into the already-nulled
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its references to the view hierarchy once
    // unbound.
    target.mTvShop = null;
    target.mSendFriends = null;
    target.mRelate = null;
    target.mGuest = null;
    target.main = null;
    target.mCoverl = null;
    target.mTitle = null;
    target.mListen = null;
    target.mFeedBack = null;
    target.mDes = null;
    target.mPageError = null;
    target.webView = null;
    target.mSecornd = null;
    target.mMainShare = null;
    target.mBtnOpen = null;
    target.mTvOpen = null;
    target.mRight = null;
    target.mShare = null;
    target.rl_buy = null;
    target.rl_buy_left = null;
    target.mCountDown = null;
    target.mLLCountDown = null;
    target.mScrollView = null;
    target.mMessage = null;
    target.mMore = null;
    target.topView = null;

    // Detaching the listeners breaks the reference from each view back to the activity through its
    // anonymous listener.
    shopView.setOnClickListener(null);
    shopView = null;
    sendFriendsView.setOnClickListener(null);
    sendFriendsView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
