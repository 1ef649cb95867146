/*
 * Forwards morning-list requests to the model of the same simple name and passes the posts of each
 * result to a MorningPostView.
 */
package net.prilafen.prilafen.presenter2;

import net.prilafen.prilafen.bean.data4.MorningListBean;
import net.prilafen.prilafen.view.MorningListView;
import net.prilafen.prilafen.view.MorningPostView;

public class MorningPresenter extends BasePresenter implements MorningListView {

    private MorningPostView view;

    public MorningPresenter(MorningPostView view) {
        this.view = view;
        this.model = new net.prilafen.prilafen.presenter.MorningPresenter(this);
    }

    public void loadMorning(int page, String token) {
        ((net.prilafen.prilafen.presenter.MorningPresenter) this.model).loadMorning(page, token);
    }

    @Override
    public void showMorningList(MorningListBean bean, boolean refresh) {
        // bean must be non-null; only its posts and the refresh flag are forwarded.
        view.showMorningPosts(bean.getPosts(), refresh);
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }
}
