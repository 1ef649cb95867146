/*
 * Forwards pick-ticket loads and submissions, with a token supplied by the caller, to a
 * TicketPresenter model, and relays its results and loading states to a PickTicketDetailView.
 */
package net.prilafen.prilafen.presenter2;

import android.app.Activity;

import net.prilafen.prilafen.bean.PickTicketBean;
import net.prilafen.prilafen.presenter.TicketPresenter;
import net.prilafen.prilafen.view.PickTicketDetailView;
import net.prilafen.prilafen.view.PickTicketView;

public class PickTicketPresenter extends BasePresenter implements PickTicketView {

    private Activity activity;

    private PickTicketDetailView view;

    public PickTicketPresenter(Activity activity, PickTicketDetailView view) {
        this.view = view;
        this.activity = activity;
        this.model = new TicketPresenter(this.activity, this);
    }

    /**
     * The caller supplies the token; nothing is read from preferences here.
     */
    public void loadTicket(String token) {
        ((TicketPresenter) this.model).loadPickTicket(token);
    }

    /**
     * Arguments are passed in the same order: token, name, address, contact.
     */
    public void submitTicket(String token, String name, String address, String contact) {
        ((TicketPresenter) this.model).submitTicket(token, name, address, contact);
    }

    @Override
    public void showPickTicket(PickTicketBean pt) {
        // Each callback is forwarded unchanged to the detail view.
        view.showPickTicket(pt);
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void showPickError() {
        view.showPickError();
    }
}
