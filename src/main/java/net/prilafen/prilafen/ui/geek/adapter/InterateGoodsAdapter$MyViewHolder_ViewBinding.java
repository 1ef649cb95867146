/*
 * Looks up the four views of an InterateGoodsAdapter.MyViewHolder by resource id in the
 * constructor and stores them in the holder's fields, and unbind() clears them again. A missing id
 * or a view of another class makes the constructor throw. unbind works once per binding: a second
 * call finds target already null and throws IllegalStateException.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class InterateGoodsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private InterateGoodsAdapter.MyViewHolder target;

  @UiThread
  public InterateGoodsAdapter$MyViewHolder_ViewBinding(InterateGoodsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the view is missing or has
    // the wrong class.
    target.btn_exchange = Utils.findRequiredViewAsType(source, R.id.btn_exchange, "field 'btn_exchange'", Button.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.interate_num = Utils.findRequiredViewAsType(source, R.id.interate_num, "field 'interate_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterateGoodsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail at the null check
    // above.
    this.target = null;

    target.btn_exchange = null;
    target.iv_cover = null;
    target.tv_title = null;
    target.interate_num = null;
  }
}
