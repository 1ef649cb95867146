/*
 * Shows the user's notification messages in the shared swipe-to-load layout. initData, run from
 * onCreate, creates a NotificationPresenter and asks for the first page. initView sets up a
 * vertical list whose Message rows are drawn by MsgReplyViewHolder, plus a scroll listener that
 * switches the swipe layout into load-more when the list comes to rest on its last row. Pages
 * arrive through showMessages; pull-to-refresh calls loadMessages and load-more calls
 * loadMoreMessages.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.view.MessageListView;
import net.prilafen.prilafen.bean.Message;
import net.prilafen.prilafen.presenter2.NotificationPresenter;
import net.prilafen.prilafen.ui.geek.adapter.MsgReplyViewHolder;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class MessageFragment extends RefreshBaseFragment implements
        MessageListView {

    private NotificationPresenter presenter;
    private MultiTypeAdapter messageAdapter;
    /**
     * Backing list for messageAdapter; showMessages clears or extends it, then hands it to the
     * adapter again.
     */
    private List<Object> list;

    @NonNull
    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public void initData() {
        presenter = new NotificationPresenter(getActivity(), this);
        presenter.loadMessages();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_to_load;
    }

    @Override
    public void initView(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.bg_detail));

        // The spinner stays up until the first showMessages call hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageAdapter = new MultiTypeAdapter();
        messageAdapter.register(Message.class, new MsgReplyViewHolder(getActivity()));
        mRecyclerView.setAdapter(messageAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    // GridLayoutManager is a LinearLayoutManager, so it is tested first; both
                    // branches call the same method. Any other layout manager leaves the position
                    // at -1, which matches the last index only when the list is empty.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] lastVisiblePositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        lastVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastVisiblePositions);
                        lastVisibleItemPosition = findMaxValue(lastVisiblePositions);
                    }

                    // With 20 items the last index is 19, so a list resting with row 19 visible
                    // turns on load-more. The call is posted to run after this scroll callback
                    // returns.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        mSwipeRefresh.post(new Runnable() {
                            @Override
                            public void run() {

                                mSwipeRefresh.setLoadingMore(true);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns the largest last-visible position across staggered columns, so {17, 19} gives 19;
     * the array has one entry per span.
     */
    private int findMaxValue(int[] lastVisiblePositions) {
        int max = lastVisiblePositions[0];
        for (int value : lastVisiblePositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void showMessages(ArrayList<Message> result, boolean isRefresh) {
        // Guards against a callback that arrives while mProgressBar is not set.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setLoadingMore(false);

        // An empty or null page with isRefresh true leaves the current rows in place; with false
        // it shows the empty view and hides the list. A non-empty page replaces the rows when
        // isRefresh is false and appends them when it is true.
        if (result != null && result.size() != 0) {
            if (!isRefresh) {
                list.clear();
            }

            mSwipeRefresh.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
            list.addAll(result);
            messageAdapter.setItems(list);
            messageAdapter.notifyDataSetChanged();

            // While the stored "msg" preference is true, every non-empty page triggers markAllRead
            // through a separate presenter built without a view.
            if (PreferenceUtils.getBoolean(PrilaFenApp.getContext(), "msg")) {
                new NotificationPresenter(getActivity()).markAllRead();
            }

        } else if (!isRefresh) {
            mEmpty.setVisibility(View.VISIBLE);
            mSwipeRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestMore() {
        presenter.loadMoreMessages();
    }

    @Override
    public void requestRefresh() {
        presenter.loadMessages();
    }

}
