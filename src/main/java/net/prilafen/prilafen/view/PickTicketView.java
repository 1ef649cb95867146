/*
 * Declares the same four callbacks as PickTicketDetailView, though neither type extends the other.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.PickTicketBean;

public interface PickTicketView {

    void showLoading();

    void showPickTicket(PickTicketBean ticketBean);

    void hideLoading();

    void showPickError();
}
