/*
 * Wires the four TextViews of a search result row into a PostSearchAdapter.TopicViewHolder. The
 * constructor looks each one up by id in the row view. unbind drops the holder reference and nulls
 * those fields, and it may run only once.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class PostSearchAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private PostSearchAdapter.TopicViewHolder target;

  @UiThread
  public PostSearchAdapter$TopicViewHolder_ViewBinding(PostSearchAdapter.TopicViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout missing tv_title, tv_content, tv_time or
    // tv_auther_username fails at construction rather than at first use.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mDescription'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mAutherUsername = Utils.findRequiredViewAsType(source, R.id.tv_auther_username, "field 'mAutherUsername'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostSearchAdapter.TopicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target already null, any repeat unbind throws at the check above.
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;
    target.mTime = null;
    target.mAutherUsername = null;
  }
}
