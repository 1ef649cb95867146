/*
 * Connects a playback speed row holder to its title text and right-side icon, both found by id
 * inside source, and unbind later nulls both fields. The constructor is meant for the UI thread,
 * and a second unbind throws because target is already cleared.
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

public class SpeedListAdapter$AudioListHolder_ViewBinding implements Unbinder {
  private SpeedListAdapter.AudioListHolder target;

  @UiThread
  public SpeedListAdapter$AudioListHolder_ViewBinding(SpeedListAdapter.AudioListHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedListAdapter.AudioListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRight = null;
  }
}
