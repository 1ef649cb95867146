/*
 * Base screen for a paged list with pull-to-refresh and load-more. initView wires the swipe
 * layout, title bar, page tracker and a RecyclerView backed by a MultiTypeAdapter, then asks the
 * subclass for its first data and its title. Subclasses fill in four package-private hooks:
 * refresh swipes, resume and retry all end in refreshData, while load-more ends in loadMoreData.
 * Scrolling to the last row while idle opens the load-more indicator. addItem, finishLoadMore and
 * stopRefreshing let subclasses close the indicators. items and adapter are shared with
 * subclasses.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.adapter.FooterAdapter;
import net.prilafen.prilafen.ui.geek.widget.TitleView;

public abstract class RefreshBaseActivity extends BaseAudioActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeToLoadLayout mSwipeRefresh;

    @BindView(R.id.in_head)
    TitleView mTitle;

    protected List<Object> items;

    protected MultiTypeAdapter adapter;

    /**
     * Records whether the latest request came from load-more (true) or from refresh (false); it is
     * written only in this class.
     */
    boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_swipe_to_load;
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setOnLoadMoreListener(this);
        mTitle.init();

        pageTracker.init();
        // Loading, error and empty states cover the list, below the title bar.
        pageTracker.setContentView(mSwipeRefresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The check runs only once scrolling stops, so a fling past the end opens
                // load-more once per stop rather than on every scroll event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last position per span; the largest of them
                        // is the last visible row.
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMaxPosition(lastPositions);
                    }

                    // Example: with 20 rows, reaching position 19 opens load-more. An empty list
                    // reports -1, which also equals 0 - 1.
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

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While PrilaFenApp.isShowCard is set, a single scroll event of more than 25
                // pixels down hides the card and more than 25 up shows it; smaller moves leave it
                // as it is.
                if (PrilaFenApp.isShowCard) {
                    if (dy > 25) {
                        hideCard();
                    } else if (dy < -25) {
                        showCard();
                    }
                }
            }
        });
        adapter = new MultiTypeAdapter();
        FooterAdapter footerAdapter = new FooterAdapter(this);
        // Rows are plain Objects, such as those added by addItem, and they are drawn by the footer
        // binder.
        adapter.register(Object.class, footerAdapter);
        mRecyclerView.setAdapter(adapter);

        // The list is created before loadInitialData so that the subclass can add to it from its
        // first load.
        items = new ArrayList<>();
        loadInitialData();
        mTitle.setTitle(getTitleText());
    }

    private int findMaxPosition(int[] positions) {
        // Needs at least one span; for [7, 9, 4] the loop returns 9.
        int maxPosition = positions[0];
        for (int value : positions) {
            maxPosition = value > maxPosition ? value : maxPosition;
        }
        return maxPosition;
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        loadMoreData();
        // The indicator closes after 500 ms whether or not loadMoreData has finished;
        // finishLoadMore can close it sooner.
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setLoadingMore(false);
            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        loadingMore = false;
        refreshData();
        // Turns load-more back on after addItem has disabled it, so each refresh resets the
        // end-of-list state; the refreshing indicator is closed after 500 ms.
        mSwipeRefresh.setLoadingMore(true);
        mSwipeRefresh.setLoadMoreEnabled(true);
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    protected void onResumeLoad() {
        super.onResumeLoad();
        refreshData();
    }

    /**
     * The error view was tapped: the list is requested again.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        refreshData();
    }

    /**
     * Appends one placeholder row and then stops load more until the next onRefresh run.
     */
    protected void addItem() {
        Object item = new Object();
        items.add(item);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        mSwipeRefresh.setLoadingMore(false);
        mSwipeRefresh.setLoadMoreEnabled(false);
    }

    /**
     * Closes the load-more indicator.
     */
    protected void finishLoadMore() {
        mSwipeRefresh.setLoadingMore(false);
    }

    /**
     * Closes the pull-to-refresh indicator.
     */
    protected void stopRefreshing() {
        mSwipeRefresh.setRefreshing(false);
    }

    /**
     * Read once in initView, after loadInitialData, to set the title bar text.
     */
    abstract String getTitleText();

    /**
     * Package-private, so subclasses must live in this package; called once from initView.
     */
    abstract void loadInitialData();

    /**
     * Called from onLoadMore each time the swipe layout asks for more.
     */
    abstract void loadMoreData();

    /**
     * Called from pull-to-refresh, onResumeLoad and onRetry.
     */
    abstract void refreshData();

}
