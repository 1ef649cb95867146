/*
 * Shows Message items flagged by isRefresh; the parameter type requires an ArrayList, not just any
 * List.
 */
package net.prilafen.prilafen.view;

import java.util.ArrayList;

import net.prilafen.prilafen.bean.Message;

public interface MessageListView {

    void showMessages(ArrayList<Message> messages, boolean isRefresh);

}
