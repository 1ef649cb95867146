package net.prilafen.prilafen.ui.pay.listener;

/**
 * Results of VerifyModel.verify: the server reply, or completion without a usable reply.
 */
public interface VerifyWebCallback {
    void onVerifyResponse(String message);

    void onVerifyComplete();
}
