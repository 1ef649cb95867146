package net.prilafen.prilafen.presenter;

import android.app.Activity;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.RightsBean;
import net.prilafen.prilafen.view.RightsView;

/**
 * Presenter for the rights screen. Its requests go under registry key 12, which TicketPresenter
 * also uses.
 */
public class RightsPresenter extends BaseTask {

    private RightsView rightsView;
    private Activity activity;

    public RightsPresenter(RightsView rightsView, Activity activity) {
        this.rightsView = rightsView;
        this.activity = activity;
    }

    @Override
    public void execute() {
        // Key 12 is shared with TicketPresenter, so this remove call also covers that presenter's
        // requests.
        ListenerRegistry.INSTANCE.remove(12);
    }

    /**
     * Shows the rights when e() is true. Otherwise, and on error, it calls showLoading.
     */
    public void loadRights(String uid) {
        ListenerRegistry.INSTANCE.getOrCreate(12).a(ApiManager.INSTANCE.getMainService().getRights(uid)
                .d(i.i.c_2.e())
                .a(i.a.b.a_2.a())
                .b(new i.d.c_2<h.l<RightsBean>>() {
                    @Override
                    public void a(h.l<RightsBean> rightsBeanResponse) {
                        if (rightsBeanResponse.e()) {
                            rightsView.showRights(rightsBeanResponse.f());
                        } else {
                            rightsView.showLoading();
                        }
                    }
                }, new i.d.c_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        rightsView.showLoading();
                    }
                }));
    }
}
