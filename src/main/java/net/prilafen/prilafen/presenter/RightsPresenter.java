/*
 * Fetches a member's rights for a uid and passes the result to a RightsView. The request runs on
 * the io scheduler, and the callbacks run on the Android main thread. The subscription is added
 * under ListenerRegistry key 12, which execute removes. TicketPresenter uses the same key 12.
 */
package net.prilafen.prilafen.presenter;

import android.app.Activity;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.RightsBean;
import net.prilafen.prilafen.view.RightsView;

public class RightsPresenter extends BaseTask {

    private RightsView rightsView;
    private Activity activity;

    public RightsPresenter(RightsView rightsView, Activity activity) {
        this.rightsView = rightsView;
        this.activity = activity;
    }

    @Override
    public void execute() {
        // Removes the key 12 entry that loadRights adds to. TicketPresenter's execute removes the
        // same key.
        ListenerRegistry.INSTANCE.remove(12);
    }

    /**
     * Shows the rights when isSuccessful() is true. Otherwise, and on error, it calls showLoading.
     */
    public void loadRights(String uid) {
        ListenerRegistry.INSTANCE.getOrCreate(12).add(ApiManager.INSTANCE.getMainService().getMemberRights(uid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<retrofit2.Response<RightsBean>>() {
                    @Override
                    public void call(retrofit2.Response<RightsBean> rightsBeanResponse) {
                        // A non-2xx status and a transport error both end in showLoading, so the
                        // view gets no error details.
                        if (rightsBeanResponse.isSuccessful()) {
                            rightsView.showRights(rightsBeanResponse.body());
                        } else {
                            rightsView.showLoading();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        rightsView.showLoading();
                    }
                }));
    }
}
