/*
 * Holds the BaseTask model each subclass sets; detach runs its execute().
 */
package net.prilafen.prilafen.presenter2;

import net.prilafen.prilafen.presenter.BaseTask;

public class BasePresenter {

    protected BaseTask model;

    public void detach() {
        model.execute();
    }

}
