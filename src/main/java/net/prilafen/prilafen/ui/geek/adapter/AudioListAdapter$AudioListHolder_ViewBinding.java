/*
 * Connects an AudioListHolder's view fields to the views inside one list row, and later clears
 * them again. The constructor looks up each id in the row and stores the view on the holder, and
 * unbind sets the same fields back to null. An instance can be unbound only once, because a second
 * call finds target already null and throws.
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
import net.prilafen.prilafen.ui.geek.widget.CircleProgressImageView;

public class AudioListAdapter$AudioListHolder_ViewBinding implements Unbinder {
  private AudioListAdapter.AudioListHolder target;

  @UiThread
  public AudioListAdapter$AudioListHolder_ViewBinding(AudioListAdapter.AudioListHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing from the
    // layout or the view has another class, so dropping or retyping one of these views fails here.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mAudioTime'", TextView.class);
    // The two divider lines are fetched as plain Views because the holder only changes their
    // visibility.
    target.lineTop = Utils.findRequiredView(source, R.id.line_top, "field 'lineTop'");
    target.lineBottom = Utils.findRequiredView(source, R.id.line_bottom, "field 'lineBottom'");
    target.btnContent = Utils.findRequiredViewAsType(source, R.id.btn_content, "field 'btnContent'", ImageButton.class);
    target.btnDownLoad = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownLoad'", CircleProgressImageView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioListAdapter.AudioListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind trip the check above.
    this.target = null;

    target.mTitle = null;
    target.mTime = null;
    target.mAudioTime = null;
    target.lineTop = null;
    target.lineBottom = null;
    target.btnContent = null;
    target.btnDownLoad = null;
    target.btnPlay = null;
  }
}
