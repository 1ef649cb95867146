/*
 * Butter Knife binding for PurchasedViewHolder.VideoHolder. The constructor finds each required
 * child of the row by resource id, casts it to the field's type and writes it into the holder.
 * unbind() clears those fields again and works only once per binding.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.CircleProgressImageView;

public class PurchasedViewHolder$VideoHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set to null in unbind(), and that null marks the bindings as
   * cleared.
   */
  private PurchasedViewHolder.VideoHolder target;

  @UiThread
  public PurchasedViewHolder$VideoHolder_ViewBinding(PurchasedViewHolder.VideoHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has another type. The
    // quoted field name appears in that error.
    target.btn_download = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btn_download'", CircleProgressImageView.class);
    target.btn_content = Utils.findRequiredViewAsType(source, R.id.btn_content, "field 'btn_content'", ImageButton.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mAudioTime'", TextView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    // The layout_audio view goes into the holder's own itemView field. The itemView of
    // RecyclerView.ViewHolder is a separate field and keeps the inflated root.
    target.itemView = Utils.findRequiredView(source, R.id.layout_audio, "field 'itemView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchasedViewHolder.VideoHolder target = this.target;
    // A second unbind() call reaches this point with a null target and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_download = null;
    target.btn_content = null;
    target.mTime = null;
    target.tv_title = null;
    target.mAudioTime = null;
    target.btnPlay = null;
    target.itemView = null;
  }
}
