/*
 * Binds the nine views of an IFtalkListViewHolder2.IFTalkViewHolder from an inflated item view and
 * clears them again. The constructor looks up each view by resource id in source and writes it
 * into the holder's package-visible fields. unbind() nulls those same fields and can run only
 * once, because a second call finds target already null and throws.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class IFtalkListViewHolder2$IFTalkViewHolder_ViewBinding implements Unbinder {
  private IFtalkListViewHolder2.IFTalkViewHolder target;

  @UiThread
  public IFtalkListViewHolder2$IFTalkViewHolder_ViewBinding(IFtalkListViewHolder2.IFTalkViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from source or the view
    // found is of another type. The layout and the holder's @BindView fields must therefore stay
    // in step.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.play_eq, "field 'mImageView'", ImageView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'coverView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.abstractView = Utils.findRequiredViewAsType(source, R.id.abstractX, "field 'abstractView'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_column, "field 'mTvRight'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mPriceState = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'mPriceState'", TextView.class);
    target.mCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mCountDown'", TextView.class);
    target.mPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'mPlay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IFtalkListViewHolder2.IFTalkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind() call fails the null check above
    // instead of clearing twice.
    this.target = null;

    target.mImageView = null;
    target.coverView = null;
    target.mTitleView = null;
    target.abstractView = null;
    target.mTvRight = null;
    target.mTime = null;
    target.mPriceState = null;
    target.mCountDown = null;
    target.mPlay = null;
  }
}
