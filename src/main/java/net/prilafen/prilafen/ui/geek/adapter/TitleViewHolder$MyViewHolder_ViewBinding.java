/*
 * Connects the search bar holder to its search_first image, looked up as a required view inside
 * source, and unbind nulls that field. A second unbind throws because target has already been
 * cleared.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class TitleViewHolder$MyViewHolder_ViewBinding implements Unbinder {
  private TitleViewHolder.MyViewHolder target;

  @UiThread
  public TitleViewHolder$MyViewHolder_ViewBinding(TitleViewHolder.MyViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.search_first, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleViewHolder.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
