/*
 * Fills the annotated view fields of VideoViewHolder.VideoHolder from a row view and nulls them on
 * unbind. Each lookup goes through findRequiredViewAsType, which throws when the id is missing or
 * the view has the wrong type, naming the field in the message.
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

public class VideoViewHolder$VideoHolder_ViewBinding implements Unbinder {
  private VideoViewHolder.VideoHolder target;

  @UiThread
  public VideoViewHolder$VideoHolder_ViewBinding(VideoViewHolder.VideoHolder target, View source) {
    // The target is kept so that unbind can clear the same holder later.
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'text'", TextView.class);
    target.tv_column = Utils.findRequiredViewAsType(source, R.id.tv_column, "field 'tv_column'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.tv_comments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tv_comments'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tv_publish_time'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewHolder.VideoHolder target = this.target;
    // A second unbind throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset to null.
    target.text = null;
    target.tv_column = null;
    target.tv_like = null;
    target.tv_comments = null;
    target.tv_time = null;
    target.tv_publish_time = null;
    target.iv_head = null;
  }
}
