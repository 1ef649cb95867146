/*
 * Attaches an image post row holder to the views of its layout. Six views are looked up as
 * required, and three (read time, comments and likes) as optional, so a layout lacking those
 * leaves the fields null instead of failing. unbind clears all nine fields once and throws if
 * called again.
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

public class SmallImageViewHolder$ImageHolder_ViewBinding implements Unbinder {
  private SmallImageViewHolder.ImageHolder target;

  @UiThread
  public SmallImageViewHolder$ImageHolder_ViewBinding(SmallImageViewHolder.ImageHolder target,
      View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'text'", TextView.class);
    target.iv_first = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'iv_first'", ImageView.class);
    target.iv_second = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'iv_second'", ImageView.class);
    target.iv_third = Utils.findRequiredViewAsType(source, R.id.iv_third, "field 'iv_third'", ImageView.class);
    target.iv_forth = Utils.findRequiredViewAsType(source, R.id.iv_forth, "field 'iv_forth'", ImageView.class);
    // The three optional lookups return null when the id is absent from source; the required ones
    // above fail with an exception instead.
    target.read_time = Utils.findOptionalViewAsType(source, R.id.tv_read_time, "field 'read_time'", TextView.class);
    target.tv_comments = Utils.findOptionalViewAsType(source, R.id.tv_comments, "field 'tv_comments'", TextView.class);
    target.tv_like = Utils.findOptionalViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallImageViewHolder.ImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above rather than
    // touching the holder again.
    this.target = null;

    target.tv_time = null;
    target.text = null;
    target.iv_first = null;
    target.iv_second = null;
    target.iv_third = null;
    target.iv_forth = null;
    target.read_time = null;
    target.tv_comments = null;
    target.tv_like = null;
  }
}
