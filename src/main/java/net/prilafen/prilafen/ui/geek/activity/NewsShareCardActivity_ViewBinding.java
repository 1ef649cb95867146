/*
 * Butter Knife binding for NewsShareCardActivity. The constructor looks up eleven layout views
 * into the activity's fields. It then attaches debounced click listeners that route the expand
 * toggle, cancel button and six platform buttons to the activity's handlers. Every clicked view is
 * kept in its own field so unbind can detach its listener. unbind nulls the activity's fields,
 * clears all eight listeners, and throws if called again.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class NewsShareCardActivity_ViewBinding implements Unbinder {
  private NewsShareCardActivity target;

  /**
   * Each view field here exists only so unbind can remove the listener set on that view.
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
  public NewsShareCardActivity_ViewBinding(NewsShareCardActivity target) {
    // Binds against the decor view, so setContentView must already have run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsShareCardActivity_ViewBinding(final NewsShareCardActivity target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws if the layout lacks the id or the view has a different type.
    // The share layout must contain all of them.
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.tv_share_from = Utils.findRequiredViewAsType(source, R.id.tv_share_from, "field 'tv_share_from'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.shareQRimage = Utils.findRequiredViewAsType(source, R.id.iv_share_qr, "field 'shareQRimage'", ImageView.class);
    // shareCard is the view that buildShareImage later draws into a bitmap, so it must stay bound
    // while sharing.
    target.shareCard = Utils.findRequiredViewAsType(source, R.id.ll_share_card, "field 'shareCard'", LinearLayout.class);
    target.mSecornd = Utils.findRequiredViewAsType(source, R.id.ll_secornd, "field 'mSecornd'", LinearLayout.class);
    // btn_open is both a field and a click target. It is found once as a plain View, cast to
    // ImageButton for the field, and the same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'mBtnOpen' and method 'btn_open'");
    target.mBtnOpen = Utils.castView(view, R.id.btn_open, "field 'mBtnOpen'", ImageButton.class);
    openView = view;
    // DebouncingOnClickListener drops further clicks until its reset runs on the main thread. This
    // stops a fast double tap from toggling twice or starting two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_open();
      }
    });
    // mTvOpen holds the label that btn_open rewrites whenever the second row toggles.
    target.mTvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'mTvOpen'", TextView.class);
    // The cancel button and the six platform buttons only receive listeners. The activity has no
    // fields for them.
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
    // btn_more is bound like the other platform buttons and reaches the activity's
    // SHARE_MEDIA.MORE path.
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
    NewsShareCardActivity target = this.target;
    // A repeated unbind throws here instead of dereferencing view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the layout views.
    target.content = null;
    target.title = null;
    target.tv_share_from = null;
    target.tv_time = null;
    target.tv_source = null;
    target.scrollView = null;
    target.shareQRimage = null;
    target.shareCard = null;
    target.mSecornd = null;
    target.mBtnOpen = null;
    target.mTvOpen = null;

    // The listeners capture the activity, so each one is removed before its view reference is
    // dropped.
    openView.setOnClickListener(null);
    openView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    momentsView.setOnClickListener(null);
    momentsView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    dingdingView.setOnClickListener(null);
    dingdingView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
