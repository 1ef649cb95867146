/*
 * Fills the seven view fields of a MorningViewHolder.VideoHolder from the row view by resource id,
 * and unbind() sets them all back to null. Some field names differ from their ids: morningBtn
 * comes from morning_more, play from morning_play and readTime from read_time. A missing id or a
 * view of another class makes the constructor throw. A second unbind throws IllegalStateException
 * because target is already cleared.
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
import net.prilafen.prilafen.ui.geek.widget.ChildListView;

public class MorningViewHolder$VideoHolder_ViewBinding implements Unbinder {
  private MorningViewHolder.VideoHolder target;

  @UiThread
  public MorningViewHolder$VideoHolder_ViewBinding(MorningViewHolder.VideoHolder target,
      View source) {
    this.target = target;

    target.morningBtn = Utils.findRequiredViewAsType(source, R.id.morning_more, "field 'morningBtn'", RelativeLayout.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The view must be a ChildListView; MorningViewHolder fills it with up to four subtitle rows.
    target.lv_morning = Utils.findRequiredViewAsType(source, R.id.lv_morning, "field 'lv_morning'", ChildListView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.morning_play, "field 'play'", RelativeLayout.class);
    target.readTime = Utils.findRequiredViewAsType(source, R.id.read_time, "field 'readTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MorningViewHolder.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.morningBtn = null;
    target.tv_comment = null;
    target.tv_time = null;
    target.tv_title = null;
    target.lv_morning = null;
    target.play = null;
    target.readTime = null;
  }
}
