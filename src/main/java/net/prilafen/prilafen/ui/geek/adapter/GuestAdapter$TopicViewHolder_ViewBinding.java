/*
 * Connects a GuestAdapter.TopicViewHolder to its item layout. The constructor looks up four text
 * views by id and stores them in the holder's fields, and unbind clears them and rejects a second
 * call.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class GuestAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private GuestAdapter.TopicViewHolder target;

  @UiThread
  public GuestAdapter$TopicViewHolder_ViewBinding(GuestAdapter.TopicViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // mDescription is bound to the tv_content view, and mCompany and mJob to tv_company and
    // tv_job. A missing view fails here with the quoted field name.
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mDescription'", TextView.class);
    target.mCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mCompany'", TextView.class);
    target.mJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'mJob'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestAdapter.TopicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;
    target.mCompany = null;
    target.mJob = null;
  }
}
