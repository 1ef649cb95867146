/*
 * Wraps the member object of a reply, whose member_ticket list holds each ticket's cover image and
 * the URL it opens.
 */
package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * 我的权益：the member tickets.
 */
public class RightsBean {

    private MemberBean member;

    public MemberBean getMember() {
        return member;
    }

    /**
     * A separate class from Member.MemberBean, even though both map a JSON key named member.
     */
    public static class MemberBean {

        private List<MemberTicketBean> member_ticket;

        public List<MemberTicketBean> getMember_ticket() {
            return member_ticket;
        }

        /**
         * A ticket: its cover and the page it opens.
         */
        public static class MemberTicketBean {

            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
