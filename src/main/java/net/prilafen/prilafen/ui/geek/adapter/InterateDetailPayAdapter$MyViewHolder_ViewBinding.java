/*
 * Binds the five views of an InterateDetailPayAdapter.MyViewHolder, found by resource id in the
 * item view, and nulls them again on unbind. Each lookup throws if its id is missing or belongs to
 * a view of another type. unbind() clears target first, so a second call throws.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class InterateDetailPayAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private InterateDetailPayAdapter.MyViewHolder target;

  @UiThread
  public InterateDetailPayAdapter$MyViewHolder_ViewBinding(InterateDetailPayAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The quoted field names appear only in the exception message of a failed lookup.
    target.name_pay = Utils.findRequiredViewAsType(source, R.id.name_pay, "field 'name_pay'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.parentPay = Utils.findRequiredViewAsType(source, R.id.parent_pay, "field 'parentPay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterateDetailPayAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.name_pay = null;
    target.date = null;
    target.score = null;
    target.parentPay = null;
  }
}
