/*
 * Same signature shape as QuestionListView, showing QuestionBean lists flagged by isRefresh.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.QuestionBean;

public interface QuestionPageView {

    void showQuestions(List<QuestionBean> bean, boolean isRefresh);
}
