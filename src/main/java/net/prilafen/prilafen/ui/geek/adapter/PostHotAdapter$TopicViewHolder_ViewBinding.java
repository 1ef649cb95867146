/*
 * Looks up the six child views of a ranked post row and stores them in a
 * PostHotAdapter.TopicViewHolder, nulling them again on unbind. Each lookup is required and throws
 * if the view is missing or of another type.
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

public class PostHotAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private PostHotAdapter.TopicViewHolder holder;

  @UiThread
  public PostHotAdapter$TopicViewHolder_ViewBinding(PostHotAdapter.TopicViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // The rank number comes from tv_positon and the cover image from iv_logo_img, stored as mHead.
    holder.mPositon = Utils.findRequiredViewAsType(source, R.id.tv_positon, "field 'mPositon'", TextView.class);
    holder.mHead = Utils.findRequiredViewAsType(source, R.id.iv_logo_img, "field 'mHead'", ImageView.class);
    holder.tvColumn = Utils.findRequiredViewAsType(source, R.id.tv_column, "field 'tvColumn'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostHotAdapter.TopicViewHolder holder = this.holder;
    if (holder == null) {
      // A second unbind throws because holder was cleared by the first.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTitle = null;
    holder.mPositon = null;
    holder.mHead = null;
    holder.tvColumn = null;
    holder.tvTime = null;
    holder.tvLike = null;
  }
}
