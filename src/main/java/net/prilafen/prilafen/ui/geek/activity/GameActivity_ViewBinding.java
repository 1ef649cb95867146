/*
 * Wires GameActivity's views and click handlers. The constructor looks up each required view in
 * the source tree, assigns five of them to the activity's fields, and gives six buttons a
 * debouncing listener that calls the matching activity method. The button views are kept in fields
 * only so that unbind can detach their listeners. Construction must follow the activity's
 * setContentView, since a required view that is missing throws. unbind clears everything and may
 * run only once.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

/**
 * Binds the game screen: the web view, the badge card drawn for sharing, its two texts, the share
 * panel, and the back, cancel and four share handlers.
 */
public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  private View leftView;

  private View cancelView;

  private View wechatView;

  private View momentsView;

  private View sinaView;

  private View qqView;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    // One local is reused for each button in turn before it is stored in that button's own field.
    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.shareCard = Utils.findRequiredViewAsType(source, R.id.ll_share_card, "field 'shareCard'", LinearLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.ll_share_buttons = Utils.findRequiredViewAsType(source, R.id.ll_share_buttons, "field 'll_share_buttons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'left'");
    leftView = view;
    // The debouncing listener ignores further taps on any debounced view until a reset posted to
    // the main thread runs, so a quick double tap calls left() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.left();
      }
    });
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
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target and its view fields stops this binding from holding on to the activity.
    this.target = null;

    target.mWebView = null;
    target.shareCard = null;
    target.tv = null;
    target.tv_number = null;
    target.ll_share_buttons = null;

    // Each listener is removed before its view field is nulled, because the anonymous listeners
    // hold the target.
    leftView.setOnClickListener(null);
    leftView = null;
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
  }
}
