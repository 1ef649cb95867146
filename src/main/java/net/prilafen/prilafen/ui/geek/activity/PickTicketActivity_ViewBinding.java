/*
 * Binds a PickTicketActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches click handlers that forward to the activity's
 * methods. unbind later nulls those fields and removes the handlers. The clicked views are also
 * kept in this object's own fields, because the back button has no activity field and unbind needs
 * every clicked view to detach its listener. Binding needs the layout to be in the window already,
 * and unbind may run only once.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class PickTicketActivity_ViewBinding implements Unbinder {
    private PickTicketActivity target;
    private View viewBtnPick;
    private View viewAddressChoice;
    private View viewBtnBack;

    @UiThread
    public PickTicketActivity_ViewBinding(PickTicketActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set; otherwise every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PickTicketActivity_ViewBinding(final PickTicketActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.main = Utils.findRequiredViewAsType(source, R.id.scroll_main, "field 'main'", NestedScrollView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.include_title, "field 'title'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.address_detail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'address_detail'", EditText.class);
        target.editText_name = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'editText_name'", EditText.class);
        target.editText_phone = Utils.findRequiredViewAsType(source, R.id.person_phone, "field 'editText_phone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_pick, "field 'btnPick' and method 'pickTicket'");
        target.btnPick = Utils.castView(view, R.id.btn_pick, "field 'btnPick'", Button.class);
        viewBtnPick = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a double tap on the pick
        // button calls pickTicket once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickTicket();
            }
        });
        view = Utils.findRequiredView(source, R.id.address_choice, "field 'adsChoice' and method 'choiceArea'");
        target.adsChoice = Utils.castView(view, R.id.address_choice, "field 'adsChoice'", LinearLayout.class);
        viewAddressChoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceArea();
            }
        });
        // Only a listener is bound here, so viewBtnBack is the only reference unbind can use to
        // detach it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
        viewBtnBack = view;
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
        PickTicketActivity target = this.target;
        // A second call fails here, before it can touch views that the first call already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main = null;
        target.title = null;
        target.address = null;
        target.address_detail = null;
        target.editText_name = null;
        target.editText_phone = null;
        target.btnPick = null;
        target.adsChoice = null;

        // The anonymous listeners hold the constructor's target parameter. Nulling this.target
        // alone therefore still leaves the activity reachable from these views; removing the
        // listeners releases it.
        viewBtnPick.setOnClickListener(null);
        viewBtnPick = null;
        viewAddressChoice.setOnClickListener(null);
        viewAddressChoice = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
