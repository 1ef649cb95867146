/*
 * Connects ChannelFragment's tab views to its click methods and later disconnects them. The
 * constructor looks up eight views by id in the given root, keeps each one, and sets a debouncing
 * listener on it that forwards to the matching skip method on the fragment. unbind reverses this
 * only once: it drops the fragment reference, clears every listener and forgets every view, so the
 * views no longer hold the fragment.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class ChannelFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private ChannelFragment target;

  /**
   * Each view is kept only so that unbind can remove its listener.
   */
  private View iftalkTab;
  private View choiceTab;
  private View newsTab;
  private View goTab;
  private View mustReadTab;
  private View productLookTab;
  private View geekXcTab;
  private View totalTalkTab;

  @UiThread
  public ChannelFragment_ViewBinding(final ChannelFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the id and the quoted method text when the
    // layout lacks the view, so a missing tab fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.tab_iftalk, "method 'skipIFTalk'");
    iftalkTab = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending in the same main-thread pass, which keeps a double tap from opening two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipIFTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_choice, "method 'skipChoice'");
    choiceTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_news, "method 'skipNews'");
    newsTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_go, "method 'skipGo'");
    goTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipGo();
      }
    });
    view = Utils.findRequiredView(source, R.id.must_read, "method 'skipMustRead'");
    mustReadTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipMustRead();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_look, "method 'skipProductLook'");
    productLookTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipProductLook();
      }
    });
    view = Utils.findRequiredView(source, R.id.geek_xc, "method 'skipGeekXC'");
    geekXcTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipGeekXC();
      }
    });
    view = Utils.findRequiredView(source, R.id.total_talk, "method 'skipTotalTalk'");
    totalTalkTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipTotalTalk();
      }
    });
  }

  @CallSuper @Override
  public void unbind() {
    // A second unbind throws instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    iftalkTab.setOnClickListener(null);
    iftalkTab = null;
    choiceTab.setOnClickListener(null);
    choiceTab = null;
    newsTab.setOnClickListener(null);
    newsTab = null;
    goTab.setOnClickListener(null);
    goTab = null;
    mustReadTab.setOnClickListener(null);
    mustReadTab = null;
    productLookTab.setOnClickListener(null);
    productLookTab = null;
    geekXcTab.setOnClickListener(null);
    geekXcTab = null;
    totalTalkTab.setOnClickListener(null);
    totalTalkTab = null;
  }
}
