/*
 * Lists the points the user has earned. initView registers InterateDetailAdapter for
 * RewardPointDetailsBean rows on a MultiTypeAdapter, creates an IntegratePresenter with this
 * fragment as its IntegrateGetView and requests the first page. Refresh and load-more both call
 * loadRewardPoints with the inherited isLoadingMore flag. Results come back through
 * showIntegrateGet, which stops both swipe indicators before updating the rows.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.view.View;

import me.drakeet.multitype.MultiTypeAdapter;

import net.prilafen.prilafen.view.IntegrateGetView;
import net.prilafen.prilafen.bean.IntegrateGetBean;
import net.prilafen.prilafen.presenter2.IntegratePresenter;
import net.prilafen.prilafen.ui.geek.adapter.InterateDetailAdapter;

public class IntegrateDetailFragment extends RefreshBaseFragment
        implements IntegrateGetView {

    private IntegratePresenter presenter;

    @Override
    public void requestMore() {
        presenter.loadRewardPoints(isLoadingMore);
    }

    @Override
    public void requestRefresh() {
        presenter.loadRewardPoints(isLoadingMore);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        adapter = new MultiTypeAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.register(IntegrateGetBean.RewardPointDetailsBean.class, new InterateDetailAdapter(getActivity()));

        presenter = new IntegratePresenter(getActivity(), this);
        presenter.loadRewardPoints(isLoadingMore);
    }

    @Override
    public void showIntegrateGet(IntegrateGetBean result, boolean isRefresh) {
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefresh.setLoadingMore(false);
        mSwipeRefresh.setRefreshing(false);
        // isRefresh false clears the inherited items before adding, so the page replaces the list;
        // true appends, so 15 rows plus a page of 10 gives 25.
        if (!isRefresh) {
            items.clear();
        }
        items.addAll(result.getReward_point_details());

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showGetLoading() {
        // Hides the spinner and shows the empty view; no empty text is set here.
        mProgressBar.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideGetLoading() {
        mProgressBar.setVisibility(View.GONE);
        mPageError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPayError() {
        appendPlaceholder();
    }

    @Override
    public void onDestroy() {
        // presenter stays null if initView never ran, so the check avoids calling detach on null.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
