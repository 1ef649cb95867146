/*
 * Connects an IFMessageHolder to the views in its item layout and later detaches them. The
 * constructor looks up each required view by resource id inside source and casts it to the field's
 * type. If a view is missing or has the wrong type, ButterKnife's findRequiredViewAsType fails
 * with a message naming the field. unbind clears the stored target first and then nulls every view
 * field.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;

public class IFTalkMessageViewHolder$IFMessageHolder_ViewBinding implements Unbinder {
  private IFTalkMessageViewHolder.IFMessageHolder target;

  @UiThread
  public IFTalkMessageViewHolder$IFMessageHolder_ViewBinding(IFTalkMessageViewHolder.IFMessageHolder target, View source) {
    this.target = target;

    target.mAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'mAvator'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_observer, "field 'mName'", TextView.class);
    target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.rc_reply, "field 'mReplyContent'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
    target.mReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'mReply'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IFTalkMessageViewHolder.IFMessageHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvator = null;
    target.mName = null;
    target.mReplyContent = null;
    target.mContent = null;
    target.mReply = null;
  }
}
