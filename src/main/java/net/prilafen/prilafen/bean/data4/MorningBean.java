/*
 * Wraps one MorningPostBean under post, stored and returned by reference.
 */
package net.prilafen.prilafen.bean.data4;

public class MorningBean {
    private MorningPostBean post;

    public MorningPostBean getPost() {
        return post;
    }

    public void setPost(MorningPostBean post) {
        this.post = post;
    }
}
