package net.prilafen.prilafen.presenter;

import android.app.Activity;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.PickTicketBean;
import net.prilafen.prilafen.view.PickTicketView;

/**
 * Ticket presenter. Its requests share registry key 12 with RightsPresenter.
 */
public class TicketPresenter extends BaseTask {

    private Activity activity;
    private PickTicketView ticketView;

    @Override
    public void execute() {
        // Key 12 is also the key RightsPresenter registers under. Either presenter's execute
        // therefore calls remove on the other's requests as well.
        ListenerRegistry.INSTANCE.remove(12);
    }

    public TicketPresenter(Activity activity, PickTicketView view) {
        this.activity = activity;
        this.ticketView = view;

    }

    /**
     * Passes the tickets to the view when e() is true. The else branch and the error callback both
     * fall back to showLoading.
     */
    public void loadPickTicket(String uid) {
        ListenerRegistry.INSTANCE.getOrCreate(12).a(ApiManager.INSTANCE.getMainService().getPickTicket(uid)
                .d(i.i.c_2.e())
                .a(i.a.b.a_2.a())
                .b(new i.d.c_2<h.l<PickTicketBean>>() {
                    @Override
                    public void a(h.l<PickTicketBean> pickTicketBeanResponse) {
                        if (pickTicketBeanResponse.e()) {
                            ticketView.showPickTicket(pickTicketBeanResponse.f());
                        } else {
                            ticketView.showLoading();
                        }
                    }
                }, new i.d.c_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        ticketView.showLoading();
                    }
                }));
    }

    /**
     * The else branch and the error callback both call showPickError. Only the e() branch calls
     * hideLoading.
     */
    public void submitTicket(String uid, String name, String content, String ticketType) {
        // The service receives uid, ticketType, name, content, while this method takes ticketType
        // last. Keep this mapping when changing either signature.
        ListenerRegistry.INSTANCE.getOrCreate(12).a(ApiManager.INSTANCE.getMainService().submitTicket(uid, ticketType, name, content)
                .d(i.i.c_2.e())
                .a(i.a.b.a_2.a())
                .b(new i.d.c_2<h.l<String>>() {
                    @Override
                    public void a(h.l<String> stringResponse) {
                        if (stringResponse.e()) {
                            ticketView.hideLoading();
                        } else {
                            ticketView.showPickError();
                        }
                    }
                }, new i.d.c_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        ticketView.showPickError();
                    }
                }));
    }
}
