/*
 * Connects BindPhoneActivity to its layout. The constructor looks up every required view by id in
 * the source view, casts it and stores it in the activity's fields. It also wires the three click
 * targets to back, setBtnBind and setVerifyAgain. unbind undoes all of it by nulling the fields
 * and removing the listeners, and may run only once. The activity's field names must match the
 * ones assigned here.
 */
package net.prilafen.prilafen.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.ClearableEditText;
import net.prilafen.prilafen.ui.geek.widget.VerifyCodeView;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners. The activity's own fields
   * are nulled separately.
   */
  private View viewNextBtn;

  private View viewVerification;

  private View viewBack;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Without an explicit source, views are searched from the window's decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type. The
    // quoted description names the field in that error.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_edit_bottom, "field 'mViewLine'");
    target.verifyEdit = Utils.findRequiredViewAsType(source, R.id.verify_edit, "field 'verifyEdit'", VerifyCodeView.class);
    target.userEdit = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'userEdit'", ClearableEditText.class);
    // One view serves both as the nextBtn field and as the setBtnBind click target, so it is
    // looked up once and cast afterwards.
    view = Utils.findRequiredView(source, R.id.btn_next_one, "field 'nextBtn' and method 'setBtnBind'");
    target.nextBtn = Utils.castView(view, R.id.btn_next_one, "field 'nextBtn'", Button.class);
    viewNextBtn = view;
    // DebouncingOnClickListener drops taps that arrive too quickly after an earlier one, so a
    // rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBtnBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.verification, "field 'timeText' and method 'setVerifyAgain'");
    target.timeText = Utils.castView(view, R.id.verification, "field 'timeText'", TextView.class);
    viewVerification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setVerifyAgain();
      }
    });
    target.parent_no = Utils.findRequiredViewAsType(source, R.id.parent_no_bind, "field 'parent_no'", LinearLayout.class);
    target.parent_already = Utils.findRequiredViewAsType(source, R.id.parent_already_bind, "field 'parent_already'", LinearLayout.class);
    target.alreadyPhone = Utils.findRequiredViewAsType(source, R.id.already_phone, "field 'alreadyPhone'", TextView.class);
    // The back button is only a click target, so it needs no field and no cast.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mViewLine = null;
    target.verifyEdit = null;
    target.userEdit = null;
    target.nextBtn = null;
    target.timeText = null;
    target.parent_no = null;
    target.parent_already = null;
    target.alreadyPhone = null;

    // Removing the listeners lets go of the anonymous classes, which hold the activity.
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    viewVerification.setOnClickListener(null);
    viewVerification = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
