/*
 * Extends the base refresh-screen binding. The superclass constructor binds the inherited views
 * first; this class then binds the post-message TextView and sends its clicks to toMsg. unbind
 * clears this class's field and listener before delegating to super.unbind.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class IFTalkMessageActivity_ViewBinding extends RefreshBaseActivity_ViewBinding {
  private IFTalkMessageActivity target;

  private View postMsgView;

  @UiThread
  public IFTalkMessageActivity_ViewBinding(IFTalkMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IFTalkMessageActivity_ViewBinding(final IFTalkMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the mMsg field and the click handler, so the same view object is
    // stored and listened to.
    view = Utils.findRequiredView(source, R.id.tv_post_msg, "field 'mMsg' and method 'toMsg'");
    target.mMsg = Utils.castView(view, R.id.tv_post_msg, "field 'mMsg'", TextView.class);
    postMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMsg();
      }
    });
  }

  @Override
  public void unbind() {
    IFTalkMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsg = null;

    postMsgView.setOnClickListener(null);
    postMsgView = null;

    // Called last, so the base binding's own cleanup runs after this subclass has released its
    // view.
    super.unbind();
  }
}
