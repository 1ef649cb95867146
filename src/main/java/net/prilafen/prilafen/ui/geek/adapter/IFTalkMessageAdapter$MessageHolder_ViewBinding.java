/*
 * Connects an IFTalkMessageAdapter.MessageHolder to its item layout. The constructor looks up the
 * avatar, name, content, reply text and reply container by id and stores them in the holder's
 * fields. unbind clears those fields and throws if the binding was already cleared.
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

public class IFTalkMessageAdapter$MessageHolder_ViewBinding implements Unbinder {
  private IFTalkMessageAdapter.MessageHolder target;

  @UiThread
  public IFTalkMessageAdapter$MessageHolder_ViewBinding(IFTalkMessageAdapter.MessageHolder target,
      View source) {
    this.target = target;

    target.mAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'mAvator'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_observer, "field 'mName'", TextView.class);
    // mReplyContent is bound to rc_reply, mReply to the rl_reply container and mName to
    // tv_observer. A missing view or a wrong class fails with the quoted field name.
    target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.rc_reply, "field 'mReplyContent'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
    target.mReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'mReply'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IFTalkMessageAdapter.MessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvator = null;
    target.mName = null;
    target.mReplyContent = null;
    target.mContent = null;
    target.mReply = null;
  }
}
