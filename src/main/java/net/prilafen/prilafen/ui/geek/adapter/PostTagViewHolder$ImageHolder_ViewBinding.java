/*
 * Attaches the logo image and the four text views of a tag list row to
 * PostTagViewHolder.ImageHolder by id, and unbind later detaches them. The layout's tv_title view
 * lands in the field named text, so field names and view ids differ here.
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

public class PostTagViewHolder$ImageHolder_ViewBinding implements Unbinder {
  private PostTagViewHolder.ImageHolder target;

  @UiThread
  public PostTagViewHolder$ImageHolder_ViewBinding(PostTagViewHolder.ImageHolder target,
      View source) {
    this.target = target;

    // All five lookups are required; a missing id throws during construction with the field name
    // in the message.
    target.iv_logo_img = Utils.findRequiredViewAsType(source, R.id.iv_logo_img, "field 'iv_logo_img'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'text'", TextView.class);
    target.tv_column = Utils.findRequiredViewAsType(source, R.id.tv_column, "field 'tv_column'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTagViewHolder.ImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields makes any repeat unbind hit the check above
    // and throw.
    this.target = null;

    target.iv_logo_img = null;
    target.text = null;
    target.tv_column = null;
    target.tv_time = null;
    target.tv_like = null;
  }
}
