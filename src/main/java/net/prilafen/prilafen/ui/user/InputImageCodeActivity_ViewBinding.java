/*
 * Wires InputImageCodeActivity's views and click handlers to its layout, and clears them again in
 * unbind. The captcha image and the Next button are required views that get both a field and a
 * click listener; the code field is optional, and the back button only gets a listener.
 */
package net.prilafen.prilafen.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class InputImageCodeActivity_ViewBinding implements Unbinder {
  private InputImageCodeActivity target;

  private View captchaView;

  private View nextView;

  private View backView;

  @UiThread
  public InputImageCodeActivity_ViewBinding(InputImageCodeActivity target) {
    // With only the activity given, its window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputImageCodeActivity_ViewBinding(final InputImageCodeActivity target, View source) {
    this.target = target;

    View view;
    // A missing required id throws, with the description string naming the member in the message.
    view = Utils.findRequiredView(source, R.id.iv_captcha, "method 'setCaptcha'");
    target.ivCaptcha = Utils.castView(view, R.id.iv_captcha, "field 'ivCaptcha'", ImageView.class);
    captchaView = view;
    // Debounced, so a quick double tap on the image runs setCaptcha once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setCaptcha();
      }
    });
    // Optional lookup: if the layout has no et_captcha, the field is left null instead of
    // throwing.
    target.etCaptcha = Utils.findOptionalViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next_two, "method 'setNext'");
    target.btn_next_two = Utils.castView(view, R.id.btn_next_two, "field 'btn_next_two'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'setBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputImageCodeActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCaptcha = null;
    target.etCaptcha = null;
    target.btn_next_two = null;

    // Listeners are detached through the kept view references, because the activity fields are
    // already nulled and the back button never had a field.
    captchaView.setOnClickListener(null);
    captchaView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
