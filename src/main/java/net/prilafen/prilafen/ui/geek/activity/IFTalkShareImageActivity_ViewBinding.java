/*
 * Binds the share-image activity's views to its fields by resource ID and routes four button
 * clicks (cancel, WeChat, moments, Sina) to its handler methods. Construction fills every field
 * and attaches the listeners; unbind later nulls those fields and detaches the listeners. The
 * binding holds the activity until unbind runs, and unbind may run only once.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class IFTalkShareImageActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a second unbind finds null and throws.
   */
  private IFTalkShareImageActivity target;

  /**
   * The four click views are kept only so unbind can remove their listeners; the activity has no
   * field for them.
   */
  private View viewCancell;

  private View viewWechat;

  private View viewMoments;

  private View viewSina;

  /**
   * Uses the window's decor view as the root, so every ID is looked up across the whole activity
   * layout.
   */
  @UiThread
  public IFTalkShareImageActivity_ViewBinding(IFTalkShareImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IFTalkShareImageActivity_ViewBinding(final IFTalkShareImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or the view has another type, naming the
    // field in the message, so a layout change fails at bind time rather than later.
    target.mShareQRimage = Utils.findRequiredViewAsType(source, R.id.iv_share_qr, "field 'mShareQRimage'", ImageView.class);
    target.mShareCard = Utils.findRequiredViewAsType(source, R.id.ll_share_card, "field 'mShareCard'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mDes'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_coverl, "field 'mImage'", ImageView.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'mCard'", CardView.class);
    target.mQr = Utils.findRequiredViewAsType(source, R.id.rl_qr, "field 'mQr'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancell, "method 'btn_cancell'");
    viewCancell = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_cancell();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "method 'btn_wechat'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_wechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_moments, "method 'btn_moments'");
    viewMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_moments();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sina, "method 'btn_sina'");
    viewSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_sina();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IFTalkShareImageActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareQRimage = null;
    target.mShareCard = null;
    target.mProgressBar = null;
    target.mTitle = null;
    target.mDes = null;
    target.mPrice = null;
    target.mImage = null;
    target.mCard = null;
    target.mQr = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, since each one
    // captured target.
    viewCancell.setOnClickListener(null);
    viewCancell = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewMoments.setOnClickListener(null);
    viewMoments = null;
    viewSina.setOnClickListener(null);
    viewSina = null;
  }
}
