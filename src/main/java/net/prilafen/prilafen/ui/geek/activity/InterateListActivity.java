/*
 * Lists points goods in the refreshable list supplied by RefreshBaseActivity. The presenter is
 * created on the initial load and delivers pages back through showGoods. A result code of 2 from a
 * launched screen triggers a full reload. The presenter is detached when the activity is
 * destroyed.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Intent;

import java.util.List;

import net.prilafen.prilafen.bean.InterateGoodsBean;
import net.prilafen.prilafen.presenter2.IntegratePresenter;
import net.prilafen.prilafen.ui.geek.adapter.InterateGoodsAdapter;
import net.prilafen.prilafen.view.GoodsListView;

/**
 * Points goods list. Initial load, paging and refresh all go through loadGoods with the
 * base class's loadingMore flag.
 */
public class InterateListActivity extends RefreshBaseActivity implements GoodsListView {

    /**
     * Created in loadInitialData; loadMoreData, refreshData and onActivityResult all assume that
     * method has already run.
     */
    private IntegratePresenter presenter;

    @Override
    void loadInitialData() {
        presenter = new IntegratePresenter(this, this);
        presenter.loadGoods(loadingMore);
        adapter.register(InterateGoodsBean.class, new InterateGoodsAdapter(this));
    }

    @Override
    void loadMoreData() {
        presenter.loadGoods(loadingMore);
    }

    @Override
    void refreshData() {
        presenter.loadGoods(loadingMore);
    }

    @Override
    String getTitleText() {
        return "积分兑换";
    }

    @Override
    public void showGoods(List<InterateGoodsBean> interateGoodsBeen, boolean loadingMore) {
        PageTracker.onContentLoaded();
        if (!loadingMore) {
            items.clear();
        }
        items.addAll(interateGoodsBeen);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        pageTracker.showLoading();
    }

    @Override
    public void hideLoadMore() {
        addItem();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before loadInitialData created the
        // presenter.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any launched screen returning 2 causes a non-paging
        // reload that replaces the list.
        if (resultCode == 2) {
            presenter.loadGoods(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
