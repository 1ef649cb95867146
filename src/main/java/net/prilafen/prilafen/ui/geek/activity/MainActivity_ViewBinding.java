/*
 * Binds MainActivity's tab manager, content area, game button and splash/ad views to its fields.
 * Every lookup is required, so a missing id or wrong type throws during construction. Only the
 * game button gets a click handler, which is kept so unbind can detach it. unbind nulls every
 * bound field and may run only once.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value signals that the bindings are already released.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the game button's click listener.
   */
  private View gameView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabManager.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", RelativeLayout.class);
    // One lookup serves both uses: the view is cast into mGame and also receives the click that
    // calls toGame().
    view = Utils.findRequiredView(source, R.id.ib_game, "field 'mGame' and method 'toGame'");
    target.mGame = Utils.castView(view, R.id.ib_game, "field 'mGame'", ImageButton.class);
    gameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toGame();
      }
    });
    // These splash and ad views are required too, so the main layout must contain every one of
    // these ids.
    target.mSplashImage = Utils.findRequiredViewAsType(source, R.id.splash_image, "field 'mSplashImage'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.tvTimeMilli = Utils.findRequiredViewAsType(source, R.id.tv_time_miao, "field 'tvTimeMilli'", TextView.class);
    target.tv_tiaoguo = Utils.findRequiredViewAsType(source, R.id.tv_tiaoguo, "field 'tv_tiaoguo'", TextView.class);
    target.skip = Utils.findRequiredViewAsType(source, R.id.ll_skip, "field 'skip'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rl_ads, "field 'rlAds'", RelativeLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.integrate_top, "field 'topView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.fl_content = null;
    target.mGame = null;
    target.mSplashImage = null;
    target.time = null;
    target.tvTimeMilli = null;
    target.tv_tiaoguo = null;
    target.skip = null;
    target.rlAds = null;
    target.topView = null;

    // Detaching the listener releases the anonymous class that holds the activity.
    gameView.setOnClickListener(null);
    gameView = null;
  }
}
