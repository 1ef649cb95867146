/*
 * Butter Knife binding for QuickNewsDetailViewHolder.VideoHolder. The constructor looks up the
 * title, summary, detail section, hide, share, read and time views by id and casts them to each
 * field's type. unbind() nulls them once, and a repeated call throws.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class QuickNewsDetailViewHolder$VideoHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. It becomes null after unbind(), which is how a second unbind is detected.
   */
  private QuickNewsDetailViewHolder.VideoHolder target;

  @UiThread
  public QuickNewsDetailViewHolder$VideoHolder_ViewBinding(QuickNewsDetailViewHolder.VideoHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type makes findRequiredViewAsType throw, and the quoted field
    // name is used in the error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.rl_detail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rl_detail'", RelativeLayout.class);
    target.btn_hide = Utils.findRequiredViewAsType(source, R.id.btn_hide, "field 'btn_hide'", ImageButton.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", ImageButton.class);
    target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickNewsDetailViewHolder.VideoHolder target = this.target;
    // This throws when unbind() was already called on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_detail = null;
    target.rl_detail = null;
    target.btn_hide = null;
    target.btn_share = null;
    target.tv_read = null;
    target.tv_time = null;
  }
}
