/*
 * Attaches MineFragment's annotated fields and click handlers to the views of its layout, and
 * detaches them again. The constructor looks up each id in the source view and casts it to the
 * field's type. For clickable ids it installs a debouncing listener that calls the matching
 * MineFragment method. Each clickable view is kept in a field so that unbind can remove its
 * listener, and unbind also nulls the fragment's view fields.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.prilafen.prilafen.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. It is null afterwards, which marks the bindings as cleared.
   */
  private MineFragment target;

  /**
   * These clickable views are kept only so that unbind can detach their listeners.
   */
  private View viewTalkAll;

  private View viewFavoriteAll;

  private View viewNoAudio;

  private View viewNoLike;

  private View viewMessage;

  private View viewRights;

  private View viewMember;

  private View viewIntegration;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a wrong view type throws, and the message names
    // the field.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeToLoadLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_is_vip, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_talk_all, "field 'mTalkAll' and method 'talk'");
    target.mTalkAll = Utils.castView(view, R.id.tv_talk_all, "field 'mTalkAll'", TextView.class);
    viewTalkAll = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the next frame,
    // so a quick double tap calls talk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.talk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite_all, "field 'mFavoriteAll' and method 'favorite'");
    target.mFavoriteAll = Utils.castView(view, R.id.tv_favorite_all, "field 'mFavoriteAll'", TextView.class);
    viewFavoriteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favorite();
      }
    });
    target.mAudio = Utils.findRequiredViewAsType(source, R.id.ry_audio, "field 'mAudio'", RecyclerView.class);
    target.mFavorite = Utils.findRequiredViewAsType(source, R.id.ry_favorite, "field 'mFavorite'", RecyclerView.class);
    target.mRlAudio = Utils.findRequiredViewAsType(source, R.id.rl_audio, "field 'mRlAudio'", RelativeLayout.class);
    target.mRlFavorite = Utils.findRequiredViewAsType(source, R.id.rl_favorite, "field 'mRlFavorite'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_noaudio, "field 'mNoAudio' and method 'tv_noaudio'");
    target.mNoAudio = Utils.castView(view, R.id.tv_noaudio, "field 'mNoAudio'", LinearLayout.class);
    viewNoAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_noaudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nolike, "field 'mNoLike' and method 'tv_nolike'");
    target.mNoLike = Utils.castView(view, R.id.tv_nolike, "field 'mNoLike'", LinearLayout.class);
    viewNoLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_nolike();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'mMessage' and method 'message'");
    target.mMessage = Utils.castView(view, R.id.btn_message, "field 'mMessage'", ImageButton.class);
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.message();
      }
    });
    // rights both fills a field and calls skipActivity with the clicked view, which switches on
    // that view's id.
    view = Utils.findRequiredView(source, R.id.rights, "field 'rights' and method 'skipActivity'");
    target.rights = Utils.castView(view, R.id.rights, "field 'rights'", LinearLayout.class);
    viewRights = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipActivity(p0);
      }
    });
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    // rl_member and integration have no field, only a click handler. integration shares
    // skipActivity with rights.
    view = Utils.findRequiredView(source, R.id.rl_member, "method 'member'");
    viewMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.member();
      }
    });
    view = Utils.findRequiredView(source, R.id.integration, "method 'skipActivity'");
    viewIntegration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipActivity(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mName = null;
    target.mTalkAll = null;
    target.mFavoriteAll = null;
    target.mAudio = null;
    target.mFavorite = null;
    target.mRlAudio = null;
    target.mRlFavorite = null;
    target.mNoAudio = null;
    target.mNoLike = null;
    target.progressBar = null;
    target.mScrollView = null;
    target.mMessage = null;
    target.rights = null;
    target.score = null;

    // Each anonymous listener holds the fragment, so removing it stops the views from keeping the
    // fragment reachable.
    viewTalkAll.setOnClickListener(null);
    viewTalkAll = null;
    viewFavoriteAll.setOnClickListener(null);
    viewFavoriteAll = null;
    viewNoAudio.setOnClickListener(null);
    viewNoAudio = null;
    viewNoLike.setOnClickListener(null);
    viewNoLike = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewRights.setOnClickListener(null);
    viewRights = null;
    viewMember.setOnClickListener(null);
    viewMember = null;
    viewIntegration.setOnClickListener(null);
    viewIntegration = null;
  }
}
