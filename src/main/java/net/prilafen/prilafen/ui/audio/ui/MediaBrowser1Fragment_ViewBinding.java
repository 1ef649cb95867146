/*
 * Adds the title view lookup to the base refresh fragment binding: the base views are bound first,
 * and the title is cleared before the base unbind. A second unbind throws because target is
 * already null.
 */
package net.prilafen.prilafen.ui.audio.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.fragment.RefreshBaseFragment_ViewBinding;

public class MediaBrowser1Fragment_ViewBinding extends RefreshBaseFragment_ViewBinding {
  private MediaBrowser1Fragment target;

  @UiThread
  public MediaBrowser1Fragment_ViewBinding(MediaBrowser1Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaBrowser1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    super.unbind();
  }
}
