/*
 * Attaches the comment row's views to a CommentsAdapter.CommentsViewHolder and detaches them
 * again. The constructor looks up each view id in the inflated row and writes the result into the
 * matching holder field. Every lookup is optional, so an id that is absent from the layout leaves
 * that field null instead of failing. unbind clears the same fields and the stored target, and it
 * may run only once per binding.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robinhood.ticker.TickerView;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.LikeView;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;

public class CommentsAdapter$CommentsViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.CommentsViewHolder target;

  @UiThread
  public CommentsAdapter$CommentsViewHolder_ViewBinding(CommentsAdapter.CommentsViewHolder target,
      View source) {
    this.target = target;

    // An optional lookup returns null when the id is missing, so the holder must cope with null
    // fields for any layout that lacks a view. The description string is only used in the error
    // thrown when a found view has the wrong type.
    target.iv_avator = Utils.findOptionalViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    target.tv_observer = Utils.findOptionalViewAsType(source, R.id.tv_observer, "field 'tv_observer'", TextView.class);
    target.tv_time = Utils.findOptionalViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.btn_reply = Utils.findOptionalViewAsType(source, R.id.btn_reply, "field 'btn_reply'", ImageButton.class);
    target.rc_reply = Utils.findOptionalViewAsType(source, R.id.rc_reply, "field 'rc_reply'", RecyclerView.class);
    target.likeCount = Utils.findOptionalViewAsType(source, R.id.tv_like_count, "field 'likeCount'", TickerView.class);
    target.likeView = Utils.findOptionalViewAsType(source, R.id.like_view, "field 'likeView'", LikeView.class);
    target.ll_like = Utils.findOptionalViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    // view_line is a plain View, so findViewById is used without a type check; it also yields null
    // when the id is absent.
    target.view_line = source.findViewById(R.id.view_line);
    target.tv_more_children = Utils.findOptionalViewAsType(source, R.id.tv_more_children, "field 'tv_more_children'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.CommentsViewHolder target = this.target;
    // Because target is nulled right after this check, a second unbind throws here instead of
    // clearing fields of a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avator = null;
    target.tv_observer = null;
    target.tv_time = null;
    target.tv_content = null;
    target.btn_reply = null;
    target.rc_reply = null;
    target.likeCount = null;
    target.likeView = null;
    target.ll_like = null;
    target.view_line = null;
    target.tv_more_children = null;
  }
}
