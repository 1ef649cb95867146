/*
 * Gives subclasses a pull-to-refresh, load-more list. It owns the items list, a multitype adapter
 * with a footer binder for plain Object entries, and a SwipeToLoadLayout around the RecyclerView.
 * Pull-down calls onRefresh and the load-more gesture calls onLoadMore; both record the kind of
 * load in isLoadingMore and leave the fetch to the subclass's requestRefresh or requestMore. A
 * scroll listener starts load-more when scrolling stops with the last entry in view, and hides or
 * shows the host activity's card by scroll direction.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.adapter.FooterAdapter;

public abstract class RefreshBaseFragment extends BaseLazyFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Vertical pixels one scroll callback must exceed before the card is hidden or shown; smaller
     * moves change nothing.
     */
    public static final int SCROLL_THRESHOLD = 25;
    @BindView(R.id.swipe_refresh)
    public SwipeToLoadLayout mSwipeRefresh;
    @BindView(R.id.swipe_target)
    public RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar mProgressBar;
    @BindView(R.id.page_error)
    public View mPageError;
    @BindView(R.id.tv_empty)
    public TextView mEmptyText;

    @BindView(R.id.ll_empty)
    LinearLayout mEmpty;

    /**
     * Rows behind the adapter: subclass data plus bare Objects from appendPlaceholder, which the
     * footer binder draws. It is created in initData and is null until then.
     */
    protected List<Object> items;
    protected List<Object> pendingItems;
    protected MultiTypeAdapter adapter;

    /**
     * false marks the next request as a replacing refresh, true as a further page; onRefresh and
     * onLoadMore set it before calling the subclass.
     */
    public boolean isLoadingMore = false;

    @OnClick(R.id.page_error)
    public void pageError() {
        // Tapping the error page runs the same refresh as a pull-down.
        onRefresh();
    }


    @Override
    public void initData() {
        items = new ArrayList<>();
        pendingItems = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_to_load;
    }

    @Override
    public void initView(View view) {
        // The spinner stays visible until a subclass hides it once its first data arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        adapter = new MultiTypeAdapter();
        // Registered for Object, so an entry with no more specific binder, such as a placeholder,
        // is drawn as the footer.
        adapter.register(Object.class, new FooterAdapter(getActivity()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setOnLoadMoreListener(this);
        /**
         * 检测滑动，当底部可见控件的位置为最后一个条目位置的时候，表示加载更多被触发
         * 匹配GridLayoutManager、LinearLayoutManager、StaggeredGridLayoutManager
         */
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only when scrolling stops, so one fling leads to at most one
                // check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // Staggered grids report one last position per span; the largest of these
                        // is the one nearest the end.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMaxValue(lastPositions);
                    }
                    RecyclerView.LayoutManager layoutManagerResult = recyclerView.getLayoutManager();
                    // Positions are zero-based, so with 20 entries load-more starts when position
                    // 19 is visible. If no manager type matched, the position stays -1, which
                    // equals the target only for an empty list.
                    if (lastVisibleItemPosition == layoutManagerResult.getItemCount() - 1) {
                        // Posted, so the load-more state changes on a later turn of the message
                        // loop instead of inside the scroll callback.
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
                // Reacts only while the app-wide isShowCard flag is set, and casts the host to
                // BaseAudioActivity.
                if(PrilaFenApp.isShowCard){
                    if (dy > SCROLL_THRESHOLD) {
                        ((BaseAudioActivity) getActivity()).hideCard();
                    } else if (dy < -SCROLL_THRESHOLD) {
                        ((BaseAudioActivity) getActivity()).showCard();
                    }
                }
            }
        });
    }


    private int findMaxValue(int[] lastPositions) {
        // Starts from the first span's value, so the array must hold at least one entry.
        int lastPosition = lastPositions[0];
        for (int value : lastPositions) {
            if (value > lastPosition) {
                lastPosition = value;
            }
        }
        return lastPosition;
    }

    protected void appendPlaceholder() {
        Object o = new Object();
        items.add(o);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // Stops the load-more indicator and disables load-more, so the placeholder stays the last
        // row until onRefresh enables it again.
        mSwipeRefresh.setLoadingMore(false);
        mSwipeRefresh.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        // The indicator closes after a fixed 1000 ms, whenever the request itself finishes.
        requestMore();
        /**
         * 完成加载更多操作,加载更多触发后调用setLoadingMore(false)代表加载完毕
         */
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setLoadingMore(false);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        isLoadingMore = false;
        requestRefresh();
        /**
         * 完成刷新操作,刷新触发后调用setRefreshing(false)代表刷新完毕
         */
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(false);
            }
        }, 1000);
        // Re-enables load-more, which appendPlaceholder may have turned off.
        mSwipeRefresh.setLoadingMore(true);
        mSwipeRefresh.setLoadMoreEnabled(true);
    }

    public abstract void requestMore();

    public abstract void requestRefresh();
}
