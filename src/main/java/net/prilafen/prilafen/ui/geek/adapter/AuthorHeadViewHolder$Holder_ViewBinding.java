/*
 * Fills the four view fields of an author header Holder from its inflated layout, and clears them
 * on unbind. A second unbind on the same instance throws because target is already null.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class AuthorHeadViewHolder$Holder_ViewBinding implements Unbinder {
  private AuthorHeadViewHolder.Holder target;

  @UiThread
  public AuthorHeadViewHolder$Holder_ViewBinding(AuthorHeadViewHolder.Holder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type, so a layout change that breaks a field fails here.
    target.nav_header_name = Utils.findRequiredViewAsType(source, R.id.nav_header_name, "field 'nav_header_name'", TextView.class);
    target.nav_header_des = Utils.findRequiredViewAsType(source, R.id.nav_header_des, "field 'nav_header_des'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorHeadViewHolder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which is what makes a repeated unbind hit the check
    // above.
    this.target = null;

    target.nav_header_name = null;
    target.nav_header_des = null;
    target.iv_head = null;
    target.tv_count = null;
  }
}
