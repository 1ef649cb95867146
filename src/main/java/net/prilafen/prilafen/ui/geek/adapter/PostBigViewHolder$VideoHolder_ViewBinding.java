/*
 * Looks up the eight child views of a big post row and stores them in a
 * PostBigViewHolder.VideoHolder, nulling them again on unbind. Every lookup is optional, so an id
 * absent from the layout leaves its field null instead of throwing, which matches the @Nullable
 * fields of VideoHolder.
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

public class PostBigViewHolder$VideoHolder_ViewBinding implements Unbinder {
  private PostBigViewHolder.VideoHolder holder;

  @UiThread
  public PostBigViewHolder$VideoHolder_ViewBinding(PostBigViewHolder.VideoHolder holder,
      View source) {
    this.holder = holder;

    // The title view tv_title goes into the field named text, and tv_read_time into read_time.
    holder.text = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'text'", TextView.class);
    holder.tv_like = Utils.findOptionalViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    holder.tv_column = Utils.findOptionalViewAsType(source, R.id.tv_column, "field 'tv_column'", TextView.class);
    holder.read_time = Utils.findOptionalViewAsType(source, R.id.tv_read_time, "field 'read_time'", TextView.class);
    holder.tv_comments = Utils.findOptionalViewAsType(source, R.id.tv_comments, "field 'tv_comments'", TextView.class);
    holder.tv_time = Utils.findOptionalViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    holder.iv_img = Utils.findOptionalViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    holder.iv_video = Utils.findOptionalViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostBigViewHolder.VideoHolder holder = this.holder;
    // A second unbind throws because the first one set holder to null.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling the fields drops the holder's references to the row's views.
    holder.text = null;
    holder.tv_like = null;
    holder.tv_column = null;
    holder.read_time = null;
    holder.tv_comments = null;
    holder.tv_time = null;
    holder.iv_img = null;
    holder.iv_video = null;
  }
}
