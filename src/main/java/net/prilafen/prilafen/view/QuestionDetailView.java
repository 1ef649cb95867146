/*
 * Callbacks to show one QuestionBean and to set a refresh state.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.QuestionBean;

public interface QuestionDetailView {

    void showQuestion(QuestionBean questionBean);

    void showRefresh(boolean isRefresh);

}
