/*
 * Connects an IFTalkAdapter.TopicViewHolder to its item layout. The constructor looks up six views
 * by id (two images, one container layout and three text views) and stores them in the holder's
 * fields. unbind clears the fields and throws if the binding was already cleared.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class IFTalkAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private IFTalkAdapter.TopicViewHolder target;

  @UiThread
  public IFTalkAdapter$TopicViewHolder_ViewBinding(IFTalkAdapter.TopicViewHolder target,
      View source) {
    this.target = target;

    target.mBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mBackground'", ImageView.class);
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mVideo'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // Field names differ from the ids they bind: mDescription is the ll_collection_name layout,
    // mListenTime is tv_like and mListen is tv_time. The quoted names appear in the failure
    // message if a view is missing or of the wrong class.
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.ll_collection_name, "field 'mDescription'", LinearLayout.class);
    target.mListenTime = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mListenTime'", TextView.class);
    target.mListen = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mListen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IFTalkAdapter.TopicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mVideo = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mListenTime = null;
    target.mListen = null;
  }
}
