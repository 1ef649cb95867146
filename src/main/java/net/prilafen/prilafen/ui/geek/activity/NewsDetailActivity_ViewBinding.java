/*
 * Butter Knife binding for NewsDetailActivity. The constructor fills the title, detail, time and
 * read-link fields from the layout and attaches debounced listeners. Those listeners route the
 * read link, back button and share button to read, close and share. unbind clears the fields and
 * listeners, and may run only once.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  private View readView;

  private View backView;

  private View shareView;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // Uses the decor view, so it needs a content view already set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is absent or the view is not a TextView. The layout must
    // therefore contain every id bound here.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'mTitle'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mDetail'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    // tv_read is both a field and a click target. It is found once as a plain View, cast for the
    // field, and the same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_read, "field 'mRead' and method 'read'");
    target.mRead = Utils.castView(view, R.id.tv_read, "field 'mRead'", TextView.class);
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.read();
      }
    });
    // The back and share buttons have no activity fields and are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'close'");
    backView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // Fails fast on a repeated unbind rather than touching the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDetail = null;
    target.mTime = null;
    target.mRead = null;

    // The listeners capture the activity, so they are removed before the references are dropped.
    readView.setOnClickListener(null);
    readView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
