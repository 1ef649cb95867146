package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * 积分明细（获得）：a page of points earned.
 */
public class IntegrateGetBean {

    private List<RewardPointDetailsBean> reward_point_details;

    public List<RewardPointDetailsBean> getReward_point_details() {
        return reward_point_details;
    }

    /**
     * One earning: the task done and the points it gave.
     */
    public static class RewardPointDetailsBean {

        private String created_at;
        private String task_type;
        private int score;

        public String getCreated_at() {
            return created_at;
        }

        public String getTask_type() {
            return task_type;
        }

        public int getScore() {
            return score;
        }
    }
}
