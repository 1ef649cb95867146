package net.prilafen.prilafen.event;

import net.prilafen.prilafen.bean.User;

/**
 * Carries the user just loaded, or null after a logout.
 */
public class UserInfoEvent {

    public User user;

    public UserInfoEvent(User user) {
        this.user = user;
    }
}
