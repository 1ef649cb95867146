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
     * Passes the tickets to the view when isSuccessful() is true. The else branch and the error callback both
     * fall back to showLoading.
     */
    public void loadPickTicket(String token) {
        ListenerRegistry.INSTANCE.getOrCreate(12).add(ApiManager.INSTANCE.getMainService().getPeriodicals(token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<retrofit2.Response<PickTicketBean>>() {
                    @Override
                    public void call(retrofit2.Response<PickTicketBean> pickTicketBeanResponse) {
                        if (pickTicketBeanResponse.isSuccessful()) {
                            ticketView.showPickTicket(pickTicketBeanResponse.body());
                        } else {
                            ticketView.showLoading();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ticketView.showLoading();
                    }
                }));
    }

    /**
     * The else branch and the error callback both call showPickError. Only the isSuccessful() branch calls
     * hideLoading.
     */
    public void submitTicket(String token, String name, String address, String contact) {
        // The service receives token, contact, name, address, while this method takes contact
        // last. Keep this mapping when changing either signature.
        ListenerRegistry.INSTANCE.getOrCreate(12).add(ApiManager.INSTANCE.getMainService().createPeriodical(token, contact, name, address)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                    @Override
                    public void call(retrofit2.Response<String> stringResponse) {
                        if (stringResponse.isSuccessful()) {
                            ticketView.hideLoading();
                        } else {
                            ticketView.showPickError();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ticketView.showPickError();
                    }
                }));
    }
}
