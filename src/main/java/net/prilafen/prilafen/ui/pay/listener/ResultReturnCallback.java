package net.prilafen.prilafen.ui.pay.listener;

/**
 * Final result of AlipayTask.pay.
 */
public interface ResultReturnCallback {
    void onResultSuccess(String data);

    void onResultFailure(String error);
}
