/*
 * Looks up the four child views of a topic row and stores them in a PostAdapter.TopicViewHolder,
 * nulling them again on unbind; a missing or mistyped view makes the lookup throw.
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

public class PostAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private PostAdapter.TopicViewHolder holder;

  @UiThread
  public PostAdapter$TopicViewHolder_ViewBinding(PostAdapter.TopicViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mBackground'", ImageView.class);
    holder.mVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mVideo'", ImageView.class);
    holder.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // mDescription is read from tv_collection_name and shows the column title in bindData.
    holder.mDescription = Utils.findRequiredViewAsType(source, R.id.tv_collection_name, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostAdapter.TopicViewHolder holder = this.holder;
    // Calling unbind twice throws, because holder is cleared on the first call.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mBackground = null;
    holder.mVideo = null;
    holder.mTitle = null;
    holder.mDescription = null;
  }
}
