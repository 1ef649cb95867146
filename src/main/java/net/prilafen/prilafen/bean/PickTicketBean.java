package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * The periodical tickets of the member.
 */
public class PickTicketBean {

    private List<PeriodicalsBean> periodicals;

    public List<PeriodicalsBean> getPeriodicals() {
        return periodicals;
    }

    /**
     * A periodical claim with its delivery data; address is "<region>-<detail>".
     */
    public static class PeriodicalsBean {

        private String name;
        private String contact;
        private String address;
        private boolean is_subscribe;

        public String getName() {
            return name;
        }

        public String getContact() {
            return contact;
        }

        public String getAddress() {
            return address;
        }

        public boolean isIs_subscribe() {
            return is_subscribe;
        }
    }
}
