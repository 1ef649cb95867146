/*
 * Butter Knife binding for RightsAdapter.MyViewHolder. It binds the single img_zaoniao ImageView
 * into the holder. unbind() nulls it, and a repeated call throws.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class RightsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. Setting it to null in unbind() marks the binding as cleared.
   */
  private RightsAdapter.MyViewHolder target;

  @UiThread
  public RightsAdapter$MyViewHolder_ViewBinding(RightsAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Throws if img_zaoniao is absent from the layout or is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_zaoniao, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RightsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
