/*
 * One callback showing a QuestionBean list flagged by isRefresh.
 */
package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.QuestionBean;

public interface QuestionListView {

    void showQuestions(List<QuestionBean> questionBeanList, boolean isRefresh);

}
