/*
 * Fills RefreshBaseActivity's list, title bar and swipe layout fields from the layout and wires
 * the back button to back(); unbind clears the same fields and the listener. The target is typed
 * as RefreshBaseActivity, so only the fields declared there are set. The one-argument form
 * searches from the window's decor view.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.TitleView;

public class RefreshBaseActivity_ViewBinding implements Unbinder {
  private RefreshBaseActivity target;

  private View btnBackView;

  @UiThread
  public RefreshBaseActivity_ViewBinding(RefreshBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefreshBaseActivity_ViewBinding(final RefreshBaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // expected class, and names the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.in_head, "field 'mTitle'", TitleView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshBaseActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitle = null;
    target.mSwipeRefresh = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
