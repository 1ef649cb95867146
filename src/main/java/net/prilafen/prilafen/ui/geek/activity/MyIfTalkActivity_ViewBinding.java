/*
 * Connects MyIfTalkActivity's annotated fields and back handler to views, and undoes this in
 * unbind. The one-argument constructor searches the window's decor view. title_view, mViewPager
 * and mTablayout use optional lookups, which leave the field null when the id is absent. topView
 * and the back button use required lookups, which throw when the id is absent.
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

public class MyIfTalkActivity_ViewBinding implements Unbinder {
  private MyIfTalkActivity target;

  private View view2131755264;

  @UiThread
  public MyIfTalkActivity_ViewBinding(MyIfTalkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIfTalkActivity_ViewBinding(final MyIfTalkActivity target, View source) {
    this.target = target;

    View view;
    target.title_view = Utils.findOptionalViewAsType(source, R.id.title_view, "field 'title_view'", TitleView.class);
    target.mViewPager = Utils.findOptionalViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTablayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'mTablayout'", TabLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.integrate_top, "field 'topView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    view2131755264 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so back() runs once for a burst of
    // taps.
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
    MyIfTalkActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call. The back listener
    // is also removed, so the button no longer holds a reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_view = null;
    target.mViewPager = null;
    target.mTablayout = null;
    target.topView = null;

    view2131755264.setOnClickListener(null);
    view2131755264 = null;
  }
}
