/*
 * Attaches the text and image views of a post row to PostViewHolder.VideoHolder by id, and unbind
 * clears them again. Every lookup here is optional, matching the @Nullable fields, so a layout
 * lacking one of these ids still binds and leaves that field null.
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

public class PostViewHolder$VideoHolder_ViewBinding implements Unbinder {
  private PostViewHolder.VideoHolder target;

  @UiThread
  public PostViewHolder$VideoHolder_ViewBinding(PostViewHolder.VideoHolder target, View source) {
    this.target = target;

    // Unlike a required lookup, a missing view here gives null instead of throwing at bind time.
    target.text = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'text'", TextView.class);
    target.tv_like = Utils.findOptionalViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.tv_column = Utils.findOptionalViewAsType(source, R.id.tv_column, "field 'tv_column'", TextView.class);
    target.read_time = Utils.findOptionalViewAsType(source, R.id.tv_read_time, "field 'read_time'", TextView.class);
    target.tv_comments = Utils.findOptionalViewAsType(source, R.id.tv_comments, "field 'tv_comments'", TextView.class);
    target.tv_time = Utils.findOptionalViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_img = Utils.findOptionalViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.iv_video = Utils.findOptionalViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostViewHolder.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.text = null;
    target.tv_like = null;
    target.tv_column = null;
    target.read_time = null;
    target.tv_comments = null;
    target.tv_time = null;
    target.iv_img = null;
    target.iv_video = null;
  }
}
