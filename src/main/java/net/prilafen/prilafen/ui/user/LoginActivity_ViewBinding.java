/*
 * Binds LoginActivity's views and click handlers when constructed, and undoes the binding in
 * unbind. The constructor looks up each view under source by id through Utils, which throws when
 * an id is missing or the view has the wrong type, and stores the view in the activity's field.
 * Clickable views also get a debouncing listener that forwards to the activity's method. The four
 * clickable views are kept here for unbind, which may run once only.
 */
package net.prilafen.prilafen.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

/**
 * Wires LoginActivity's pager, bottom bars, progress bar and social-login buttons, and the close,
 * change, WeChat and Weibo click methods, to views under source.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; non-null from construction until unbind, which uses null as its "already
   * cleared" marker.
   */
  private LoginActivity target;

  /**
   * The four views holding listeners are kept apart from the activity's fields, so unbind still
   * reaches them after nulling those fields.
   */
  private View viewChange;

  private View viewWechat;

  private View viewSina;

  private View viewClose;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the activity's whole
    // view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The description string only shows up in the exception message when the id is missing or the
    // cast fails.
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'btnChange' and method 'setChangeLogin'");
    target.btnChange = Utils.castView(view, R.id.btn_change, "field 'btnChange'", TextView.class);
    viewChange = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // double tap calls setChangeLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setChangeLogin();
      }
    });
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    target.bottom1 = Utils.findRequiredViewAsType(source, R.id.bottom1, "field 'bottom1'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.login_main, "field 'mRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_wechat, "field 'btnWx' and method 'setWxLogin'");
    target.btnWx = Utils.castView(view, R.id.btn_wechat, "field 'btnWx'", ImageButton.class);
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setWxLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sina, "field 'btnSina' and method 'setSinaLogin'");
    target.btnSina = Utils.castView(view, R.id.btn_sina, "field 'btnSina'", ImageButton.class);
    viewSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSinaLogin();
      }
    });
    target.move = Utils.findRequiredViewAsType(source, R.id.move, "field 'move'", LinearLayout.class);
    // Close has no field and is kept only so that unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'setClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.btnChange = null;
    target.bottom = null;
    target.bottom1 = null;
    target.mProgressBar = null;
    target.mRootView = null;
    target.btnWx = null;
    target.btnSina = null;
    target.move = null;

    // Clearing the listeners drops the anonymous classes, which hold a reference to target.
    viewChange.setOnClickListener(null);
    viewChange = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewSina.setOnClickListener(null);
    viewSina = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
