/*
 * Attaches the views of one reply row to a CommentsReplyAdapter.CommentsViewHolder and later
 * detaches them. Every lookup is required, so the row passed in must contain all five ids or
 * construction throws. unbind nulls the same fields and the stored target, and a second call
 * throws.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class CommentsReplyAdapter$CommentsViewHolder_ViewBinding implements Unbinder {
  private CommentsReplyAdapter.CommentsViewHolder target;

  @UiThread
  public CommentsReplyAdapter$CommentsViewHolder_ViewBinding(
      CommentsReplyAdapter.CommentsViewHolder target, View source) {
    this.target = target;

    // A required lookup throws IllegalStateException naming the field when the id is missing or
    // the view has another type, rather than leaving the field null.
    target.tv_observer = Utils.findRequiredViewAsType(source, R.id.tv_observer, "field 'tv_observer'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_reply_comment = Utils.findRequiredViewAsType(source, R.id.tv_reply_comment, "field 'tv_reply_comment'", TextView.class);
    target.tv_auther_username = Utils.findRequiredViewAsType(source, R.id.tv_auther_username, "field 'tv_auther_username'", TextView.class);
    target.btn_reply = Utils.findRequiredViewAsType(source, R.id.btn_reply, "field 'btn_reply'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsReplyAdapter.CommentsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target right after the check is what makes a repeated unbind fail instead of
    // touching a released holder.
    this.target = null;

    target.tv_observer = null;
    target.tv_time = null;
    target.tv_reply_comment = null;
    target.tv_auther_username = null;
    target.btn_reply = null;
  }
}
