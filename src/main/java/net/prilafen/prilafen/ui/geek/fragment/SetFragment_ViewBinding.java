/*
 * Connects a SetFragment to its inflated layout. The constructor looks up each required view in
 * source, stores it in the fragment's fields, and attaches click listeners that forward to the
 * fragment's handler methods. Every view that gets a listener is also kept in this object so that
 * unbind can detach it. unbind nulls the fragment's view fields and removes the listeners; a
 * second call throws.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;

public class SetFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it as the guard against being called
   * twice.
   */
  private SetFragment target;

  /**
   * Kept only so that unbind can remove the listeners; where the fragment has a field for the same
   * view, both refer to the same object.
   */
  private View btnLoginView;
  private View exitView;
  //用户协议
  private View tvUserView;
  private View tvSecretView;
  //头像
  private View headerView;
  //分享
  private View shareView;
  private View exchangeCodeView;
  private View itemProfileView;
  private View itemPhoneView;
  private View cacheCleanView;
  private View feedbackView;
  private View favourableView;

  /**
   * Each findRequired call throws an IllegalStateException naming the quoted field or method when
   * the id is missing from source, so the layout must contain every id used here; castView also
   * throws when the view has another type.
   */
  @UiThread public SetFragment_ViewBinding(SetFragment target, View source) {
    this.target = target;

    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'version'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'setLogin'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", RelativeLayout.class);
    btnLoginView = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread
    // re-enables them after the current click, so a double tap runs setLogin only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setLogin();
      }
    });
    // The fragment declares this field as a plain View, so it is bound with no type cast.
    target.btn_login_line = Utils.findRequiredView(source, R.id.btn_login_line, "field 'btn_login_line'");
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'goExit'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", RelativeLayout.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Only goExit and goCache_clean take the clicked view as a parameter; the other handlers
        // are called with no arguments.
        target.goExit(p0);
      }
    });
    target.no_login_parent = Utils.findRequiredViewAsType(source, R.id.no_login_parent, "field 'no_login_parent'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.bindText = Utils.findRequiredViewAsType(source, R.id.bindText, "field 'bindText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvv_user, "field 'tv_user' and method 'tv_user'");
    target.tv_user = Utils.castView(view, R.id.tvv_user, "field 'tv_user'", TextView.class);
    tvUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_user();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvv_secret, "field 'tv_secret' and method 'tv_secret'");

    target.tv_secret = Utils.castView(view, R.id.tvv_secret, "field 'tv_secret'", TextView.class);
    tvSecretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_secret();
      }
    });

    target.gp = Utils.findRequiredViewAsType(source, R.id.gp, "field 'gp'", TextView.class);

    view = Utils.findRequiredView(source, R.id.header, "field 'header' and method 'btn_header'");
    target.header = Utils.castView(view, R.id.header, "field 'header'", CircleImageView.class);
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_header();
      }
    });

    // mMainShare and parent are bound without listeners; parent is the view btn_share shows the
    // popup against.
    target.mMainShare =
        Utils.findRequiredViewAsType(source, R.id.share_parent, "field 'mMainShare'", LinearLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);

    //分享
    view = Utils.findRequiredView(source, R.id.share, "method 'btn_share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_share();
      }
    });

    view = Utils.findRequiredView(source, R.id.exchange_code, "method 'setExchangeCode'");
    exchangeCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setExchangeCode();
      }
    });

    view = Utils.findRequiredView(source, R.id.item_profile, "method 'startProfile'");
    itemProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_phone, "method 'startPhone'");
    itemPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_clean, "method 'goCache_clean'");
    cacheCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goCache_clean(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'feedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.favourable, "method 'setFavorable'");
    favourableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setFavorable();
      }
    });
  }

  /**
   * Clears target before anything else, so a repeated call reaches the guard and throws; it then
   * nulls every fragment view field set in the constructor.
   */
  @Override @CallSuper public void unbind() {
    SetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cache_size = null;
    target.version = null;
    target.btn_login = null;
    target.btn_login_line = null;
    target.exit = null;
    target.no_login_parent = null;
    target.mProgressBar = null;
    target.bindText = null;
    target.tv_user = null;
    target.tv_secret = null;
    target.gp = null;
    target.header = null;
    target.mMainShare = null;
    target.parent = null;
    // The anonymous listeners capture the constructor's target parameter, so detaching them is
    // what stops these views from keeping the fragment reachable.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    tvUserView.setOnClickListener(null);
    tvUserView = null;
    tvSecretView.setOnClickListener(null);
    tvSecretView = null;
    headerView.setOnClickListener(null);
    headerView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    exchangeCodeView.setOnClickListener(null);
    exchangeCodeView = null;
    itemProfileView.setOnClickListener(null);
    itemProfileView = null;
    itemPhoneView.setOnClickListener(null);
    itemPhoneView = null;
    cacheCleanView.setOnClickListener(null);
    cacheCleanView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    favourableView.setOnClickListener(null);
    favourableView = null;
  }

}
