/*
 * One callback showing a single User bean.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.User;

public interface UserDetailView {

    void showUser(User user);
}
