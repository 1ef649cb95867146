/*
 * Connects several screens to the model class of the same simple name in the presenter package,
 * which is why that type is written fully qualified here. Each constructor stores one view, and
 * callbacks reach only the view they use, so a callback for another screen needs that screen's
 * constructor. Requests tied to the user read the access token from preferences on each call.
 * Goods ids are converted to strings before they go to the model.
 */
package net.prilafen.prilafen.presenter2;

import android.content.Context;

import java.util.List;

import net.prilafen.prilafen.bean.IntegrateBean;
import net.prilafen.prilafen.bean.IntegrateGetBean;
import net.prilafen.prilafen.bean.IntegratePayBean;
import net.prilafen.prilafen.bean.InterateGoodsBean;
import net.prilafen.prilafen.event.ExchangeEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.GoodsListView;
import net.prilafen.prilafen.view.GoodsView;
import net.prilafen.prilafen.view.IntegrateGetView;
import net.prilafen.prilafen.view.IntegratePayView;
import net.prilafen.prilafen.view.IntegrateShopView;
import net.prilafen.prilafen.view.IntegrateView;

public class IntegratePresenter extends BasePresenter implements IntegrateShopView {

    private Context context;

    /**
     * Which of these five views is non-null depends on the constructor used.
     */
    private IntegrateView integrateView;
    private GoodsView goodsDetailView;
    private IntegrateGetView goodsView;
    private GoodsListView rewardView;
    private IntegratePayView goodsPayView;

    public IntegratePresenter(Context context, GoodsView goodsDetailView) {
        this.goodsDetailView = goodsDetailView;
        this.context = context;
        this.model = new net.prilafen.prilafen.presenter.IntegratePresenter(this);
    }

    public IntegratePresenter(Context context, IntegrateView integrateView) {
        this.context = context;
        this.integrateView = integrateView;
        this.model = new net.prilafen.prilafen.presenter.IntegratePresenter(this);
    }

    public IntegratePresenter(Context context, GoodsListView rewardView) {
        this.rewardView = rewardView;
        this.context = context;
        this.model = new net.prilafen.prilafen.presenter.IntegratePresenter(this);
    }

    public IntegratePresenter(Context context, IntegrateGetView goodsView) {
        this.goodsView = goodsView;
        this.context = context;
        this.model = new net.prilafen.prilafen.presenter.IntegratePresenter(this);
    }

    public IntegratePresenter(Context context, IntegratePayView goodsPayView) {
        this.goodsPayView = goodsPayView;
        this.context = context;
        this.model = new net.prilafen.prilafen.presenter.IntegratePresenter(this);
    }

    public void loadIntegrate() {
        String token = PreferenceUtils.getString(context, "access_token");
        ((net.prilafen.prilafen.presenter.IntegratePresenter) this.model).loadIntegrateInfo(token);
    }

    /**
     * The token goes first, followed by type, postId and ifTalkId unchanged.
     */
    public void completeTask(String type, int postId, int ifTalkId) {
        String token = PreferenceUtils.getString(context, "access_token");
        ((net.prilafen.prilafen.presenter.IntegratePresenter) this.model).completeTask(token, type, postId, ifTalkId);
    }

    public void loadRewardPoints(boolean refresh) {
        String token = PreferenceUtils.getString(context, "access_token");
        ((net.prilafen.prilafen.presenter.IntegratePresenter) this.model).loadIntegrateRecords(refresh, token);
    }

    public void loadConsumePoints(boolean refresh) {
        String token = PreferenceUtils.getString(context, "access_token");
        ((net.prilafen.prilafen.presenter.IntegratePresenter) this.model).loadIntegratePayments(refresh, token);
    }

    public void loadGoods(boolean loadMore) {
        ((net.prilafen.prilafen.presenter.IntegratePresenter) this.model).loadGoods(loadMore);
    }

    /**
     * Ids are sent as decimal strings; for example, 42 becomes "42".
     */
    public void loadGoodsDetail(int id) {
        ((net.prilafen.prilafen.presenter.IntegratePresenter) this.model).loadGoodsDetail(String.valueOf(id));
    }

    public void exchangeGoodsWithInfo(int id, String name, String mobile, String address) {
        ((net.prilafen.prilafen.presenter.IntegratePresenter) this.model).submitOrder(String.valueOf(id), name, mobile, address);
    }

    @Override
    public void showGoods(List<InterateGoodsBean> list, boolean refresh) {
        // An empty page ends load-more when refreshing; when not refreshing it shows the loading
        // state.
        if (list == null || list.size() == 0) {
            if (refresh) {
                rewardView.hideLoadMore();
            } else {
                rewardView.showLoading();
            }
        } else {
            rewardView.showGoods(list, refresh);
        }
    }

    @Override
    public void showRefresh(boolean refresh) {
        // Only a false flag reaches the view, as the loading state.
        if (!refresh) {
            rewardView.showLoading();
        }
    }

    @Override
    public void showGoodsDetail(InterateGoodsBean bean) {
        goodsDetailView.showGoods(bean);
    }

    @Override
    public void showLoadMore(boolean refresh) {
        // This goes to the goods detail view, not the list.
        goodsDetailView.showRefresh(refresh);
    }

    @Override
    public void showIntegrateDetail(IntegrateBean bean) {
        integrateView.showIntegrate(bean);
    }

    @Override
    public void showMessage(String flag, String message) {
        // Any message longer than one character posts an ExchangeEvent on the RxBus before the
        // view is told. For example, "ok" posts one, while "x" or null does not.
        if (message != null && message.length() > 1) {
            RxBus.getInstance().post(new ExchangeEvent());
        }

        integrateView.showExchangeMessage(flag, message);
    }

    @Override
    public void showIntegrateGet(IntegrateGetBean bean, boolean refresh) {
        // Null data hides loading. An empty list on a non-refresh call shows loading instead,
        // while an empty list on refresh is still passed to the view.
        if (bean == null || bean.getReward_point_details() == null) {
            goodsView.hideGetLoading();
        } else {
            if (!refresh && bean.getReward_point_details().size() == 0) {
                goodsView.showGetLoading();
            } else {
                goodsView.showIntegrateGet(bean, refresh);
            }
        }
    }

    @Override
    public void showIntegratePay(IntegratePayBean bean, boolean refresh) {
        // Same rules as showIntegrateGet, applied to the consume-point details and the pay view.
        if (bean == null || bean.getConsume_point_details() == null) {
            goodsPayView.hidePayLoading();
        } else {
            if (!refresh && bean.getConsume_point_details().size() == 0) {
                goodsPayView.showPayLoading();
            } else {
                goodsPayView.showPayResult(bean, refresh);
            }
        }
    }

    @Override
    public void showIntegrateCount(int flag) {
        // Flag 1 is ignored, flag 2 hides loading on the IntegrateGetView, and any other value is
        // passed to the IntegrateView as the count.
        if (flag != 1) {
            if (flag != 2) {
                integrateView.showIntegrateCount(flag);
            } else {
                goodsView.hideGetLoading();
            }
        }
    }
}
