/*
 * Callbacks to show a loading state, an IFTalkDetail, an IFTalkMessage flagged by isRefresh, and a
 * list of IFTalkBean messages.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.IFTalkDetail;
import net.prilafen.prilafen.bean.IFTalkMessage;

public interface IFTalkDetailView {

    void showLoading();

    void showIFTalkDetail(IFTalkDetail iftalk);

    void showIFTalkMessage(IFTalkMessage message, boolean isRefresh);

    void showMessages(List<IFTalkBean> messages);
}
