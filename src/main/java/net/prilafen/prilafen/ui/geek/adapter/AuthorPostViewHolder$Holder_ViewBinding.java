/*
 * Fills the six view fields of an author post Holder from its row, and clears them on unbind. The
 * title, like, column and time labels are TextViews, and the cover and video badge are ImageViews.
 * A second unbind on the same instance throws because target is already null.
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

public class AuthorPostViewHolder$Holder_ViewBinding implements Unbinder {
  private AuthorPostViewHolder.Holder target;

  @UiThread
  public AuthorPostViewHolder$Holder_ViewBinding(AuthorPostViewHolder.Holder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from
    // layout_author_post or the view has another class.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.tv_column = Utils.findRequiredViewAsType(source, R.id.tv_column, "field 'tv_column'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorPostViewHolder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes any later unbind call hit the check above.
    this.target = null;

    target.tv_title = null;
    target.tv_like = null;
    target.tv_column = null;
    target.tv_time = null;
    target.iv_img = null;
    target.iv_video = null;
  }
}
