package net.prilafen.prilafen.ui.pay.listener;

/**
 * Results of PayRequestModel (binding a phone number): onWarning gets the reply to a code
 * request, onError a failed code request ("exist_true" when the number is taken), onOrders the
 * reply to the binding and onHref a failed binding.
 */
public interface PayWebCallback {
    void onWarning(String warning);

    void onError(String error);

    void onOrders(String orders);

    void onHref(String href);
}
