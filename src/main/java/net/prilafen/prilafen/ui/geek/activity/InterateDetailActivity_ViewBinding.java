/*
 * Binds InterateDetailActivity's title, pager and tab views as optional fields and wires the back
 * button. Its unbind nulls those fields and detaches the listener. The one-argument constructor
 * searches the activity's whole window.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.TitleView;

public class InterateDetailActivity_ViewBinding implements Unbinder {
  private InterateDetailActivity target;

  private View backView;

  @UiThread
  public InterateDetailActivity_ViewBinding(InterateDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterateDetailActivity_ViewBinding(final InterateDetailActivity target, View source) {
    // Kept until unbind; null afterwards marks the binding as cleared.
    this.target = target;

    View view;
    // Optional lookups leave a field null when the id is absent, which matches the @Nullable
    // fields in the activity.
    target.title_view = Utils.findOptionalViewAsType(source, R.id.title_view, "field 'title_view'", TitleView.class);
    target.mViewPager = Utils.findOptionalViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTablayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'mTablayout'", TabLayout.class);
    // The back button is required, so a missing btn_back throws here; its click calls back(),
    // which finishes the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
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
    InterateDetailActivity target = this.target;
    // Calling unbind a second time throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_view = null;
    target.mViewPager = null;
    target.mTablayout = null;

    // Removing the listener drops the anonymous class that captured the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
