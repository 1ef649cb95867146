/*
 * Declares the single abstract execute method that CommentPresenter overrides.
 */
package net.prilafen.prilafen.presenter;

public abstract class BaseTask {

    public abstract void execute();

}
