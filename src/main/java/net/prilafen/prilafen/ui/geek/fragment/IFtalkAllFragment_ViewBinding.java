/*
 * Links IFtalkAllFragment's mTitle field to the tv_title_title view and clears it again on unbind,
 * leaving the inherited views to the base binding. A missing view makes construction fail, and a
 * second unbind throws IllegalStateException.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class IFtalkAllFragment_ViewBinding extends RefreshBaseFragment_ViewBinding {
  private IFtalkAllFragment target;

  @UiThread
  public IFtalkAllFragment_ViewBinding(IFtalkAllFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    IFtalkAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    super.unbind();
  }
}
