/*
 * Binds the five views of an InterateDetailAdapter.MyViewHolder, found by id in the item view, and
 * clears them again on unbind. The constructor throws if any id is missing or belongs to a view of
 * another type. unbind() nulls target first, so a second call throws.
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

public class InterateDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private InterateDetailAdapter.MyViewHolder target;

  @UiThread
  public InterateDetailAdapter$MyViewHolder_ViewBinding(InterateDetailAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The quoted field names only appear in the exception message when a lookup fails.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.namePay = Utils.findRequiredViewAsType(source, R.id.name_pay, "field 'namePay'", TextView.class);
    target.parnetPay = Utils.findRequiredViewAsType(source, R.id.parent_pay, "field 'parnetPay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterateDetailAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.date = null;
    target.score = null;
    target.namePay = null;
    target.parnetPay = null;
  }
}
