/*
 * Butter Knife binding for MyRightsActivity. The constructor fills the activity's list, title and
 * scroll view fields, then attaches debounced click listeners that forward three buttons to
 * pickTicket, pickIntegrate and btnBack. It keeps each clicked view in a field so that unbind can
 * later detach its listener and clear the activity's fields. Call unbind at most once.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class MyRightsActivity_ViewBinding implements Unbinder {
  private MyRightsActivity target;

  private View pickTicketView;

  private View pickIntegrateView;

  private View backView;

  @UiThread
  public MyRightsActivity_ViewBinding(MyRightsActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    // Otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRightsActivity_ViewBinding(final MyRightsActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing from the layout or the view has
    // another type. The quoted description only appears in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.include_title, "field 'title'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.scroll_main, "field 'main'", NestedScrollView.class);
    // These three ids are bound only as click targets, not as fields on the activity, so the views
    // are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.pickTicket, "method 'pickTicket'");
    pickTicketView = view;
    // The anonymous listener captures target, so it keeps the activity reachable until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickTicket();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickIntegrate, "method 'pickIntegrate'");
    pickIntegrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickIntegrate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRightsActivity target = this.target;
    // A second call fails fast here instead of dereferencing the view fields that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.main = null;

    // Removing each listener before dropping the view reference ends the listener's hold on the
    // activity.
    pickTicketView.setOnClickListener(null);
    pickTicketView = null;
    pickIntegrateView.setOnClickListener(null);
    pickIntegrateView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
