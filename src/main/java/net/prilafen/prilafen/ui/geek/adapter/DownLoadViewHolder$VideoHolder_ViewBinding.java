/*
 * Connects a DownLoadViewHolder.VideoHolder to the views of one inflated item layout. The
 * constructor looks up six required views by resource id and stores each in the matching holder
 * field, and unbind releases them again. The constructor must run before any holder field is read,
 * and unbind may run only once for each binding.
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

public class DownLoadViewHolder$VideoHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is what marks the binding as
   * cleared.
   */
  private DownLoadViewHolder.VideoHolder target;

  @UiThread
  public DownLoadViewHolder$VideoHolder_ViewBinding(DownLoadViewHolder.VideoHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if source has no view with this id or the view is not of the
    // given class; the quoted field name appears in that failure message.
    target.btn_download = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btn_download'", CircleProgressImageView.class);
    target.btn_content = Utils.findRequiredViewAsType(source, R.id.btn_content, "field 'btn_content'", ImageButton.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mAudioTime'", TextView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadViewHolder.VideoHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_download = null;
    target.btn_content = null;
    target.mTime = null;
    target.tv_title = null;
    target.mAudioTime = null;
    target.btnPlay = null;
  }
}
