/*
 * Binds IFTalkListActivity's title bar, pager, tab layout and top message view from a root view,
 * and wires the back button's debounced click to the activity's back(). It keeps the back button
 * so unbind() can detach its listener after clearing the four view fields, and a second unbind()
 * throws.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.TitleView;

public class IFTalkListActivity_ViewBinding implements Unbinder {
  private IFTalkListActivity target;

  private View backView;

  @UiThread
  public IFTalkListActivity_ViewBinding(IFTalkListActivity target) {
    // Searches from the window's decor view, which covers every view id in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IFTalkListActivity_ViewBinding(final IFTalkListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the layout lacks the id, so a mismatched layout
    // fails at bind time instead of leaving null fields.
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", TitleView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTablayout'", TabLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.integrate_top, "field 'topView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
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
    IFTalkListActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_view = null;
    target.mViewPager = null;
    target.mTablayout = null;
    target.topView = null;

    // Removing the listener drops the view's reference back to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
