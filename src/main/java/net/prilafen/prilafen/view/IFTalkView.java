/*
 * Callbacks covering IFTalk lists, detail, messages, per-user data, raw image bytes, a send
 * result, an editable flag, and loading, refresh and load-more states.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.IFTalkDetail;
import net.prilafen.prilafen.bean.IFTalkMessage;
import net.prilafen.prilafen.bean.UserIFTalk;

public interface IFTalkView {

    void showLoading();

    void showIFTalks(List<IFTalkBean> iftalks, boolean isRefresh);

    void showIFTalkDetail(IFTalkDetail iftalk);

    void showIFTalkMessage(IFTalkMessage message, boolean isRefresh);

    void showUserIFTalk(UserIFTalk iftalk, boolean isRefresh);

    void showRefresh(boolean isRefresh);

    void showImage(byte[] picByte);

    /**
     * Unlike showIFTalks, this pairs the IFTalkBean list with an isLoadMore flag instead of
     * isRefresh.
     */
    void showMoreIFTalks(List<IFTalkBean> iftalks, boolean isLoadMore);

    void showLoadMore(boolean isLoadMore);

    void showSendState(boolean success);

    void showEditable(boolean isEditable);
}
