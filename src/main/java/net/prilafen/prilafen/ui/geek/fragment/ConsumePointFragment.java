/*
 * Lists the points the user has spent, fetched through IntegratePresenter, which reports back
 * through the IntegratePayView callbacks. initView wires a MultiTypeAdapter that renders each
 * ConsumePointDetailsBean with InterateDetailPayAdapter, then creates the presenter and starts the
 * first load. Pull-to-refresh and load-more both call loadConsumePoints with the inherited
 * isLoadingMore flag, and onDestroy detaches the presenter.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.view.View;

import me.drakeet.multitype.MultiTypeAdapter;

import net.prilafen.prilafen.view.IntegratePayView;
import net.prilafen.prilafen.bean.IntegratePayBean;
import net.prilafen.prilafen.presenter2.IntegratePresenter;
import net.prilafen.prilafen.ui.geek.adapter.InterateDetailPayAdapter;

public class ConsumePointFragment extends RefreshBaseFragment implements
        IntegratePayView {
    private IntegratePresenter presenter;

    @Override
    public void requestMore() {
        presenter.loadConsumePoints(isLoadingMore);
    }

    @Override
    public void requestRefresh() {
        presenter.loadConsumePoints(isLoadingMore);
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void initView(View view) {
        super.initView(view);
        adapter = new MultiTypeAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.register(IntegratePayBean.ConsumePointDetailsBean.class, new InterateDetailPayAdapter(getActivity()));

        presenter = new IntegratePresenter(getActivity(), this);
        presenter.loadConsumePoints(isLoadingMore);
    }

    @Override
    public void showPayResult(IntegratePayBean result, boolean isRefresh) {
        mProgressBar.setVisibility(View.GONE);

        mSwipeRefresh.setLoadingMore(false);
        mSwipeRefresh.setRefreshing(false);

        // isRefresh false replaces the list and true appends to it: two pages of 10, first with
        // false and then with true, leave 20 rows.
        if (!isRefresh) {
            items.clear();
        }

        items.addAll(result.getConsume_point_details());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPayLoading() {
        // Ends the spinner and shows the empty view with the no-records text.
        mProgressBar.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
        mEmptyText.setText("还没有记录哦");
    }

    @Override
    public void hidePayLoading() {
        mProgressBar.setVisibility(View.GONE);
        // Swaps the spinner for the page-error view.
        mPageError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPayError() {
        appendPlaceholder();
    }

    @Override
    public void onDestroy() {
        // presenter is still null if the fragment is destroyed before initView ran.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
