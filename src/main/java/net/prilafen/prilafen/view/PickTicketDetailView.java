/*
 * Callbacks to show and hide loading, show a PickTicketBean, and report a pick error.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.PickTicketBean;

public interface PickTicketDetailView {
    void showLoading();

    void showPickTicket(PickTicketBean ticketBean);

    void hideLoading();

    void showPickError();
}
