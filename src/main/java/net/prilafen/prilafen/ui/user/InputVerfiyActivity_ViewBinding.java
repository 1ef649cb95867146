/*
 * Binds InputVerfiyActivity's three fields and the click handlers of its Next and back buttons,
 * and undoes both in unbind. All lookups are required, so a layout lacking any of these ids throws
 * while binding.
 */
package net.prilafen.prilafen.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class InputVerfiyActivity_ViewBinding implements Unbinder {
  private InputVerfiyActivity target;

  private View nextView;

  private View backView;

  @UiThread
  public InputVerfiyActivity_ViewBinding(InputVerfiyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputVerfiyActivity_ViewBinding(final InputVerfiyActivity target, View source) {
    this.target = target;

    View view;
    // btnCode is bound as a field only; its click listener is set by the activity in initView.
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnCode'", Button.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_three, "method 'setNext'");
    nextView = view;
    // Debounced, so a quick double tap runs setNext, and with it the code check, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputVerfiyActivity target = this.target;
    // Calling unbind twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCode = null;
    target.etCode = null;
    target.tvTopicTitle = null;

    // Only the two views that received listeners are kept and cleared here.
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
