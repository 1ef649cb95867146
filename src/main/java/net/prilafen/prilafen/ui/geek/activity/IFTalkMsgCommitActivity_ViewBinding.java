/*
 * Binds the comment input field and wires the back and commit buttons to the activity's back and
 * commit methods; unbind clears the field and detaches both listeners. The one-argument
 * constructor uses the window's decor view as the search root, so the content view must already be
 * set.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.ActionEditText;

public class IFTalkMsgCommitActivity_ViewBinding implements Unbinder {
  private IFTalkMsgCommitActivity target;

  private View backView;

  private View commitView;

  @UiThread
  public IFTalkMsgCommitActivity_ViewBinding(IFTalkMsgCommitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IFTalkMsgCommitActivity_ViewBinding(final IFTalkMsgCommitActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing view id or a view of the wrong type throws while binding,
    // rather than leaving a null field.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.et_comments, "field 'mContent'", ActionEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // The local view variable is reused for each button; backView and commitView keep the
    // references that unbind needs to detach the listeners.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IFTalkMsgCommitActivity target = this.target;
    // A second unbind throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;

    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
