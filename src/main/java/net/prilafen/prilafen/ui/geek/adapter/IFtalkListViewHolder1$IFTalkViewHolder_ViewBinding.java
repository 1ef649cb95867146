/*
 * Connects IFtalkListViewHolder1.IFTalkViewHolder to the nested RecyclerView and the more-link
 * container of its section layout, failing with an error that names the field if either id is
 * missing. unbind clears the target reference and both fields, and throws IllegalStateException if
 * the bindings were already cleared.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class IFtalkListViewHolder1$IFTalkViewHolder_ViewBinding implements Unbinder {
  private IFtalkListViewHolder1.IFTalkViewHolder target;

  @UiThread
  public IFtalkListViewHolder1$IFTalkViewHolder_ViewBinding(IFtalkListViewHolder1.IFTalkViewHolder target,
      View source) {
    this.target = target;

    target.iftalkList = Utils.findRequiredViewAsType(source, R.id.iftalk_list, "field 'iftalkList'", RecyclerView.class);
    target.iftalk_more = Utils.findRequiredViewAsType(source, R.id.iftalk_more, "field 'iftalk_more'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IFtalkListViewHolder1.IFTalkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iftalkList = null;
    target.iftalk_more = null;
  }
}
