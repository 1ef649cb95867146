/*
 * Loads the user's rights through the model-layer RightsPresenter, using the stored access token.
 * Its rights data and loading callbacks are passed unchanged to a RightsDetailView.
 */
package net.prilafen.prilafen.presenter2;

import android.app.Activity;

import net.prilafen.prilafen.view.RightsView;
import net.prilafen.prilafen.view.RightsDetailView;
import net.prilafen.prilafen.bean.RightsBean;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class RightsPresenter extends BasePresenter implements RightsView {

    private RightsDetailView rightsView;
    private Activity activity;

    public RightsPresenter(Activity activity, RightsDetailView rightsView) {
        this.rightsView = rightsView;
        this.activity = activity;
        // The model class has the same simple name as this class, so it is written fully
        // qualified.
        this.model = new net.prilafen.prilafen.presenter.RightsPresenter(this, this.activity);
    }

    public void loadRights() {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((net.prilafen.prilafen.presenter.RightsPresenter) model).loadRights(token);
    }

    @Override
    public void showRights(RightsBean rightsBean) {
        rightsView.showRights(rightsBean);
    }

    @Override
    public void showLoading() {
        rightsView.showLoading();

    }
}
