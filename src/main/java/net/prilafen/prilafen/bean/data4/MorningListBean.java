package net.prilafen.prilafen.bean.data4;

import java.util.List;

/**
 * A page of morning briefings.
 */
public class MorningListBean {

    private List<MorningPostBean> posts;

    public List<MorningPostBean> getPosts() {
        return posts;
    }
}
