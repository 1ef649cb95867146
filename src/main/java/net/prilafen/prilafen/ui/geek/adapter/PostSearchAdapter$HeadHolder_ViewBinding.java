/*
 * Binds the search header's title TextView into a PostSearchAdapter.HeadHolder by ButterKnife
 * lookup in the constructor, and releases it again in unbind.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class PostSearchAdapter$HeadHolder_ViewBinding implements Unbinder {
  private PostSearchAdapter.HeadHolder target;

  @UiThread
  public PostSearchAdapter$HeadHolder_ViewBinding(PostSearchAdapter.HeadHolder target, View source) {
    this.target = target;

    // This lookup is required: if the layout lacks tv_head_title, ButterKnife throws and names
    // field 'mTitle' in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostSearchAdapter.HeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a second unbind call fails the check above.
    this.target = null;

    target.mTitle = null;
  }
}
