/*
 * Sends the redeem request through the shared PayRequests step under key 10 and turns its answer
 * into one of two callback calls, both made on the main thread.
 */
package net.prilafen.prilafen.ui.pay.model;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.presenter.BaseTask;
import net.prilafen.prilafen.ui.pay.listener.VerifyWebCallback;

/**
 * Redeems a code: POST api/v1/discounts?code=&token=. Registry key 10.
 */
public class VerifyModel extends BaseTask {

    @Override
    public void execute() {
        // Drops the registry entry for key 10, the same key that verify adds its request to.
        ListenerRegistry.INSTANCE.remove(10);
    }

    /**
     * A 2xx reply goes to onVerifyResponse (its "message" is shown); any failure to
     * onVerifyComplete.
     */
    public void verify(String code, String token, final VerifyWebCallback callback) {
        PayRequests.send(10, ApiManager.INSTANCE.getMainService().redeemDiscount(code, token), new PayRequests.Result() {
            @Override
            public void onSuccess(String body) {
                // A successful reply with a null body counts as done without a usable reply.
                if (body != null) {
                    callback.onVerifyResponse(body);
                } else {
                    callback.onVerifyComplete();
                }
            }

            @Override
            public void onFailure(String message) {
                // The error text is dropped, so the caller only learns that no usable reply came.
                callback.onVerifyComplete();
            }
        });
    }
}
