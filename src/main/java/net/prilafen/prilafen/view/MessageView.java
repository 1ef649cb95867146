package net.prilafen.prilafen.view;

import java.util.ArrayList;

import net.prilafen.prilafen.bean.Message;

/**
 * Message list, error text, toast text and the showMessagesFailed callback.
 */
public interface MessageView {

    void showMessages(ArrayList<Message> data, boolean isRefresh);

    void showError(String error);

    void showMessagesFailed(boolean isRefresh);

    void showToast(String message);
}
