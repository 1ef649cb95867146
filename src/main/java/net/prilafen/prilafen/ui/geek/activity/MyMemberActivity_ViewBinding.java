/*
 * Binds MyMemberActivity's fields and four click handlers to views, and releases them in unbind.
 * The one-argument constructor uses the window's decor view as the search root. Every lookup here
 * is required, so a missing id makes construction throw. tv_buy_known, feed_back and tv_open are
 * each found once, cast to the field type, stored for unbind and given a listener; btn_back gets
 * only a listener.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;

public class MyMemberActivity_ViewBinding implements Unbinder {
  private MyMemberActivity target;

  /**
   * view2131755437, view2131755390, view2131755453 and view2131755264 hold the tv_buy_known,
   * feed_back, tv_open and btn_back views. They are kept so that unbind can remove their
   * listeners.
   */
  private View view2131755437;

  private View view2131755390;

  private View view2131755453;

  private View view2131755264;

  @UiThread
  public MyMemberActivity_ViewBinding(MyMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMemberActivity_ViewBinding(final MyMemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets one lookup serve both the mBuyKnow field and the
    // tv_buy_known click handler. The description string names both in the error if the view is
    // missing or has another type.
    view = Utils.findRequiredView(source, R.id.tv_buy_known, "field 'mBuyKnow' and method 'tv_buy_known'");
    target.mBuyKnow = Utils.castView(view, R.id.tv_buy_known, "field 'mBuyKnow'", TextView.class);
    view2131755437 = view;
    // The debouncing listener ignores rapid repeat clicks, so tv_buy_known runs once for a burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_buy_known();
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_back, "field 'mFeedBack' and method 'feed_back'");
    target.mFeedBack = Utils.castView(view, R.id.feed_back, "field 'mFeedBack'", TextView.class);
    view2131755390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feed_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'mBuy' and method 'buy'");
    target.mBuy = Utils.castView(view, R.id.tv_open, "field 'mBuy'", ImageButton.class);
    view2131755453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'mTvPrice'", TextView.class);
    target.mTvPrice_before = Utils.findRequiredViewAsType(source, R.id.tv_shop_before, "field 'mTvPrice_before'", TextView.class);
    target.mTvPricefirst = Utils.findRequiredViewAsType(source, R.id.tv_shop1, "field 'mTvPricefirst'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.tv_shop3, "field 'mDiscount'", TextView.class);
    target.mDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mDiscountPrice'", TextView.class);
    target.mTitletime = Utils.findRequiredViewAsType(source, R.id.tv_title_time, "field 'mTitletime'", TextView.class);
    target.mTitleNumber = Utils.findRequiredViewAsType(source, R.id.tv_title_number, "field 'mTitleNumber'", TextView.class);
    target.mAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'mAvator'", CircleImageView.class);
    target.mCardbg = Utils.findRequiredViewAsType(source, R.id.rl_card_bg, "field 'mCardbg'", RelativeLayout.class);
    // mMain is looked up without a type check because the activity uses it only as a plain View,
    // the anchor for the payment popup.
    target.mMain = Utils.findRequiredView(source, R.id.main, "field 'mMain'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    view2131755264 = view;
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
    MyMemberActivity target = this.target;
    // Unbinding twice throws because target is nulled on the first call. The local copy lets the
    // fields still be cleared after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBuyKnow = null;
    target.mFeedBack = null;
    target.mBuy = null;
    target.mTvPrice = null;
    target.mTvPrice_before = null;
    target.mTvPricefirst = null;
    target.mName = null;
    target.mDiscount = null;
    target.mDiscountPrice = null;
    target.mTitletime = null;
    target.mTitleNumber = null;
    target.mAvator = null;
    target.mCardbg = null;
    target.mMain = null;
    target.mProgressBar = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the activity through the anonymous listeners.
    view2131755437.setOnClickListener(null);
    view2131755437 = null;
    view2131755390.setOnClickListener(null);
    view2131755390 = null;
    view2131755453.setOnClickListener(null);
    view2131755453 = null;
    view2131755264.setOnClickListener(null);
    view2131755264 = null;
  }
}
