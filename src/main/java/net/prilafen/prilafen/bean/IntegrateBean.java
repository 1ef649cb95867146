/*
 * Models a points record as a wrapper holding one nested PointBean. PointBean carries a score, an
 * id, check-in state and count, reading and listening counters, and app-review and
 * profile-completion flags. The accessors only copy values in and out, with no checks or derived
 * fields.
 */
package net.prilafen.prilafen.bean;

public class IntegrateBean {

    /**
     * Null until setPoint runs, so callers of getPoint must handle a missing record.
     */
    private PointBean point;

    public PointBean getPoint() {
        return point;
    }

    public void setPoint(PointBean point) {
        this.point = point;
    }

    /**
     * Static nested class, so it can be created without an enclosing IntegrateBean; its ints start
     * at 0 and its booleans at false until set.
     */
    public static class PointBean {

        private int score;
        private int id;
        private boolean checkin;
        private int checkin_count;
        private int read ;
        private boolean review_app;
        private boolean complete_profile;
        private int listen;

        public boolean isComplete_profile() {
            return complete_profile;
        }

        public void setComplete_profile(boolean complete_profile) {
            this.complete_profile = complete_profile;
        }

        public boolean isReview_app() {
            return review_app;
        }

        public void setReview_app(boolean review_app) {
            this.review_app = review_app;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public boolean isCheckin() {
            return checkin;
        }

        public void setCheckin(boolean checkin) {
            this.checkin = checkin;
        }

        public int getCheckin_count() {
            return checkin_count;
        }

        public void setCheckin_count(int checkin_count) {
            this.checkin_count = checkin_count;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public int getListen() {
            return listen;
        }

        public void setListen(int listen) {
            this.listen = listen;
        }
    }
}
