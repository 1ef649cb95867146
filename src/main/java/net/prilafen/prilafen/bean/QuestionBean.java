package net.prilafen.prilafen.bean;

/**
 * A question (QuestionsBean.question); the app reads nothing from it.
 */
public class QuestionBean {
}
