/*
 * Callbacks to show a Member, a User, a refresh state, and four separate kinds of text: message,
 * error, warning and success.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.Member;
import net.prilafen.prilafen.bean.User;

public interface UserView {

    void showMessage(String message);

    void showMember(Member member);

    void showUser(User user);

    void showRefresh(boolean isRefresh);

    void showError(String error);

    void showWarning(String warning);

    void showSuccess(String success);
}
