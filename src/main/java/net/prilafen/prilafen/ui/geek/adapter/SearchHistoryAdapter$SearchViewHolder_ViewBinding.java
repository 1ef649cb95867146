/*
 * Connects a search history row holder to its views and later releases them: the constructor looks
 * up the key text and close icon by id inside source and stores them on the holder, and unbind
 * nulls those fields so the holder no longer keeps the views.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class SearchHistoryAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.SearchViewHolder target;

  @UiThread
  public SearchHistoryAdapter$SearchViewHolder_ViewBinding(SearchHistoryAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryAdapter.SearchViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKey = null;
    target.ivClose = null;
  }
}
