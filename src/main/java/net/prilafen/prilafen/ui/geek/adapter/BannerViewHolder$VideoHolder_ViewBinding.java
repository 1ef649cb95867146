/*
 * Fills a banner VideoHolder's choiceBtn from its row and clears it on unbind. The banner widget
 * is looked up by the holder itself, not here. A second unbind throws because target is already
 * null.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class BannerViewHolder$VideoHolder_ViewBinding implements Unbinder {
  private BannerViewHolder.VideoHolder target;

  @UiThread
  public BannerViewHolder$VideoHolder_ViewBinding(BannerViewHolder.VideoHolder target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is missing or the view is not a
    // RelativeLayout.
    target.choiceBtn = Utils.findRequiredViewAsType(source, R.id.choiceBtn, "field 'choiceBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerViewHolder.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choiceBtn = null;
  }
}
