/*
 * Callbacks to show loading, a UserIFTalk flagged by isRefresh, and a pay error.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.UserIFTalk;

public interface UserIFTalkView {

    void showLoading();

    void showUserIFTalk(UserIFTalk userIFTalk, boolean isRefresh);

    void showPayError();
}
