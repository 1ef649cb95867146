/*
 * Connects a FullScreenPlayerActivity to its views: the constructor looks up each required view by
 * id, stores it in the activity's fields and attaches debounced click listeners that forward taps
 * to the activity's handler methods. unbind reverses this by clearing the activity's fields and
 * detaching each listener, and it works only once. The six private View fields keep the clicked
 * views so unbind can still reach them after the activity's references are gone.
 */
package net.prilafen.prilafen.ui.audio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class FullScreenPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and uses that null to reject a second unbind
   * call.
   */
  private FullScreenPlayerActivity target;

  /**
   * Views that received click listeners, kept so unbind can detach them; the activity has no field
   * for the close, list, content or share views, so these fields are the only references to them.
   */
  private View downloadView;

  private View speedView;

  private View closeView;

  private View playListView;

  private View playContentView;

  private View shareView;

  @UiThread
  public FullScreenPlayerActivity_ViewBinding(FullScreenPlayerActivity target) {
    // Binds against the window's decor view, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenPlayerActivity_ViewBinding(final FullScreenPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing from source or the view is not
    // of the given class; the quoted text names the field in that exception's message.
    target.mSkipPrev = Utils.findRequiredViewAsType(source, R.id.prev, "field 'mSkipPrev'", ImageView.class);
    target.mSkipNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mSkipNext'", ImageView.class);
    target.mRewind = Utils.findRequiredViewAsType(source, R.id.rewind, "field 'mRewind'", ImageView.class);
    target.mFastForward = Utils.findRequiredViewAsType(source, R.id.fastForward, "field 'mFastForward'", ImageView.class);
    target.mPlayPause = Utils.findRequiredViewAsType(source, R.id.play_pause, "field 'mPlayPause'", ImageView.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.startText, "field 'mStart'", TextView.class);
    target.mEnd = Utils.findRequiredViewAsType(source, R.id.endText, "field 'mEnd'", TextView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'mSeekbar'", SeekBar.class);
    target.mLine1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'mLine1'", TextView.class);
    target.mLine2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'mLine2'", TextView.class);
    // A view that has both a field and a click handler is looked up once as a plain View, then
    // cast for the field and given the listener, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_play_download, "field 'mDownLoad' and method 'tv_play_download'");
    target.mDownLoad = Utils.castView(view, R.id.tv_play_download, "field 'mDownLoad'", TextView.class);
    downloadView = view;
    // The debouncing base class calls doClick, which only forwards to the activity; clicks
    // arriving in rapid succession can be dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_play_download();
      }
    });
    target.mControllers = Utils.findRequiredView(source, R.id.controllers, "field 'mControllers'");
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    target.parentView = Utils.findRequiredView(source, R.id.pageView, "field 'parentView'");
    view = Utils.findRequiredView(source, R.id.btn_speed, "field 'btn_speed' and method 'speed'");
    target.btn_speed = Utils.castView(view, R.id.btn_speed, "field 'btn_speed'", Button.class);
    speedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speed();
      }
    });
    // The close, list, content and share views get a handler but no activity field, so only this
    // binding keeps the lookup result.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'downClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_list, "method 'tv_play_list'");
    playListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_play_list();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_content, "method 'tv_play_content'");
    playContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_play_content();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_share, "method 'tv_play_share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_play_share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenPlayerActivity target = this.target;
    // A second unbind finds target null and throws here, before touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references so the views are not held past the binding.
    target.mSkipPrev = null;
    target.mSkipNext = null;
    target.mRewind = null;
    target.mFastForward = null;
    target.mPlayPause = null;
    target.mStart = null;
    target.mEnd = null;
    target.mSeekbar = null;
    target.mLine1 = null;
    target.mLine2 = null;
    target.mDownLoad = null;
    target.mControllers = null;
    target.mBackgroundImage = null;
    target.parentView = null;
    target.btn_speed = null;

    // Listeners are removed because each one refers to the activity through target.
    downloadView.setOnClickListener(null);
    downloadView = null;
    speedView.setOnClickListener(null);
    speedView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    playListView.setOnClickListener(null);
    playListView = null;
    playContentView.setOnClickListener(null);
    playContentView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
