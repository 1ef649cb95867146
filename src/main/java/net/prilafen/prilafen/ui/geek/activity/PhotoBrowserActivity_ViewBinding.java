/*
 * Binds the photo browser's pager, image, progress bar and order label to activity fields and
 * routes taps on the close and save icons to crossIv and saveTv. The flow is the same as in the
 * profile binding: construct once, then call unbind once, which nulls the fields and detaches both
 * listeners.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class PhotoBrowserActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where null marks the bindings as already released.
   */
  private PhotoBrowserActivity target;

  private View viewCross;

  private View viewSave;

  @UiThread
  public PhotoBrowserActivity_ViewBinding(PhotoBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoBrowserActivity_ViewBinding(final PhotoBrowserActivity target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.centerIv = Utils.findRequiredViewAsType(source, R.id.centerIv, "field 'centerIv'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.photoOrderTv = Utils.findRequiredViewAsType(source, R.id.photoOrderTv, "field 'photoOrderTv'", TextView.class);
    // crossIv is looked up only as a click target, with no activity field, so viewCross is its
    // only reference and exists for unbind.
    view = Utils.findRequiredView(source, R.id.crossIv, "method 'crossIv'");
    viewCross = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.crossIv();
      }
    });
    // Id saveIv is wired to method saveTv; the binding goes by the ids and method names written
    // here, not by matching names.
    view = Utils.findRequiredView(source, R.id.saveIv, "method 'saveTv'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveTv();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoBrowserActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.centerIv = null;
    target.mProgressBar = null;
    target.photoOrderTv = null;

    // Listeners capture target, so they are removed before the view references are dropped.
    viewCross.setOnClickListener(null);
    viewCross = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
