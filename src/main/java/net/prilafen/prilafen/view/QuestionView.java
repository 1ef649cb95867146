/*
 * Callbacks to show message text and a single QuestionBean.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.QuestionBean;

public interface QuestionView {

    void showMessage(String message);

    void showQuestion(QuestionBean questionBean);

}
