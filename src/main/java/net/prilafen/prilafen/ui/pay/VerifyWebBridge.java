/*
 * Sends a verify request through VerifyModel with this object as listener, then relays the
 * response's message and the completion signal to VerifyView.
 */
package net.prilafen.prilafen.ui.pay;

import net.prilafen.prilafen.presenter2.BasePresenter;
import net.prilafen.prilafen.ui.callback.VerifyView;
import net.prilafen.prilafen.ui.pay.listener.VerifyWebCallback;
import net.prilafen.prilafen.ui.pay.model.VerifyModel;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyWebBridge extends BasePresenter implements VerifyWebCallback {
    private VerifyView view;

    public VerifyWebBridge(VerifyView view) {
        this.view = view;
        model = new VerifyModel();
    }

    public void requestVerify(String type, String callbackUrl) {
        ((VerifyModel) model).verify(type, callbackUrl, this);
    }

    @Override
    public void onVerifyResponse(String message) {
        // Only a non-null "message" field reaches the view; a response without one is dropped, and
        // unparseable text is only printed.
        try {
            JSONObject object = new JSONObject(message);
            if (!object.isNull("message")) {
                view.onVerifyMessage(object.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVerifyComplete() {
        view.onVerifyDone();
    }
}
