/*
 * Looks up the share-card screen's views in a source view, stores them in WebShareCardActivity's
 * fields and routes eight button clicks to its btn_ methods, and unbind() undoes both. The
 * constructor must run after the activity's layout is in place, because each lookup throws when an
 * id is missing or the view has the wrong type. The eight View fields exist only so unbind() can
 * detach the click listeners, which hold the activity, and then drop the views.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

/**
 * Binds WebShareCardActivity's @BindView fields and its eight @OnClick handlers, as ButterKnife's
 * processor would (the build runs no annotation processor). unbind() may run only once.
 */
public class WebShareCardActivity_ViewBinding implements Unbinder {
  /**
   * unbind() clears this first, so a null here marks the bindings as already released.
   */
  private WebShareCardActivity target;

  /**
   * Each of these fields holds a view whose listener was set in the constructor; unbind() removes
   * the listener and then nulls the field.
   */
  private View cancelView;

  private View wechatView;

  private View momentsView;

  private View sinaView;

  private View qqView;

  private View dingdingView;

  private View moreView;

  private View openView;

  @UiThread
  public WebShareCardActivity_ViewBinding(WebShareCardActivity target) {
    // The window's decor view is the search root, so ids anywhere in the activity's view tree are
    // found, and setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebShareCardActivity_ViewBinding(final WebShareCardActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the member in the exception thrown when the id is absent or the
    // view is not a LinearLayout.
    target.mShareCard = Utils.findRequiredViewAsType(source, R.id.ll_share_card, "field 'mShareCard'", LinearLayout.class);
    target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.iv_logo_img, "field 'mCoverImg'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mDetail'", TextView.class);
    target.mShareQRimage = Utils.findRequiredViewAsType(source, R.id.iv_share_qr, "field 'mShareQRimage'", ImageView.class);
    target.mShareFrom = Utils.findRequiredViewAsType(source, R.id.tv_share_from, "field 'mShareFrom'", TextView.class);
    // btn_open both fills a field and takes a click, so the view is found once and then cast,
    // instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'mBtnOpen' and method 'btn_open'");
    target.mBtnOpen = Utils.castView(view, R.id.btn_open, "field 'mBtnOpen'", ImageButton.class);
    openView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released on the main thread, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_open();
      }
    });
    target.mSecornd = Utils.findRequiredViewAsType(source, R.id.ll_secornd, "field 'mSecornd'", LinearLayout.class);
    target.mTvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'mTvOpen'", TextView.class);
    // The remaining buttons are bound for clicks only, and the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.btn_cancell, "method 'btn_cancell'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_cancell();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "method 'btn_wechat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_wechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_moments, "method 'btn_moments'");
    momentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_moments();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sina, "method 'btn_sina'");
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_sina();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "method 'btn_qq'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_qq();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dingding, "method 'btn_dingding'");
    dingdingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_dingding();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "method 'btn_more'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_more();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebShareCardActivity target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so activity code that runs after unbind() sees
    // null views.
    target.mShareCard = null;
    target.mCoverImg = null;
    target.mTitle = null;
    target.mDetail = null;
    target.mShareQRimage = null;
    target.mShareFrom = null;
    target.mBtnOpen = null;
    target.mSecornd = null;
    target.mTvOpen = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captured the target activity.
    openView.setOnClickListener(null);
    openView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    momentsView.setOnClickListener(null);
    momentsView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    dingdingView.setOnClickListener(null);
    dingdingView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
