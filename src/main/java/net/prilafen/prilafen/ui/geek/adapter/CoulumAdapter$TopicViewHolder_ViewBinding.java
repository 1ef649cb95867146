/*
 * Attaches the logo and name views of a topic cell to a CoulumAdapter.TopicViewHolder and clears
 * them on unbind. Both lookups are required, so a row that is missing either id, or holds a view
 * of another type, throws while the holder is created. A second unbind throws too.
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

public class CoulumAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private CoulumAdapter.TopicViewHolder target;

  @UiThread
  public CoulumAdapter$TopicViewHolder_ViewBinding(CoulumAdapter.TopicViewHolder target,
      View source) {
    this.target = target;

    target.iv_find_logo = Utils.findRequiredViewAsType(source, R.id.iv_find_logo, "field 'iv_find_logo'", ImageView.class);
    target.tv_find_name = Utils.findRequiredViewAsType(source, R.id.tv_find_name, "field 'tv_find_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoulumAdapter.TopicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target right after the check is what makes a repeated unbind fail here.
    this.target = null;

    target.iv_find_logo = null;
    target.tv_find_name = null;
  }
}
