/*
 * Holds a single list of IFTalkBean entries, stored and returned as the same reference without
 * copying.
 */
package net.prilafen.prilafen.bean.data4;

import java.util.List;

import net.prilafen.prilafen.bean.IFTalkBean;

public class AllIFTalkBean {

    private List<IFTalkBean> if_talks;

    public List<IFTalkBean> getIf_talks() {
        return if_talks;
    }

    public void setIf_talks(List<IFTalkBean> if_talks) {
        this.if_talks = if_talks;
    }
}
