package net.prilafen.prilafen.view;

import java.util.ArrayList;

import net.prilafen.prilafen.bean.Message;

/**
 * Message list, error text, toast text and the showRefresh5 indicator.
 */
public interface MessageView {

    void showMessages(ArrayList<Message> data, boolean isRefresh);

    void showError(String error);

    void showRefresh5(boolean isRefresh);

    void showToast(String message);
}
