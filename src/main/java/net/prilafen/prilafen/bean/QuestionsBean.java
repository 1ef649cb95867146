/*
 * Wraps one QuestionBean in the question field, which is null until setQuestion assigns it.
 */
package net.prilafen.prilafen.bean;

public class QuestionsBean {

    private QuestionBean question;

    public QuestionBean getQuestion() {
        return question;
    }

    public void setQuestion(QuestionBean question) {
        this.question = question;
    }

}
