/*
 * Connects PurchasedFragment's extra view field with ButterKnife. The constructor binds the base
 * fields through super, then looks up tv_empty as a TextView. unbind clears that field before the
 * base ones.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class PurchasedFragment_ViewBinding extends RefreshBaseFragment_ViewBinding {
    private PurchasedFragment target;

    @UiThread
    public PurchasedFragment_ViewBinding(PurchasedFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mtvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mtvEmpty'",
                TextView.class);
    }

    @Override
    public void unbind() {
        PurchasedFragment target = this.target;
        // A second unbind throws, because the target was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mtvEmpty = null;

        super.unbind();
    }
}
