/*
 * Binds RefreshBaseFragment's view fields with ButterKnife and wires the error page to pageError.
 * The constructor looks up each required view by id, failing if one is missing or of the wrong
 * type, and keeps the error page view so unbind can detach its listener. unbind clears every field
 * and that listener, and may run only once.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.prilafen.prilafen.R;

public class RefreshBaseFragment_ViewBinding implements Unbinder {
    private RefreshBaseFragment target;

    /**
     * Kept apart from the target's field so the click listener can still be removed after the
     * target is cleared.
     */
    private View pageErrorView;

    @UiThread
    public RefreshBaseFragment_ViewBinding(final RefreshBaseFragment target, View source) {
        this.target = target;

        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'",
            SwipeToLoadLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'",
            RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'",
            ProgressBar.class);
        View view = Utils.findRequiredView(source, R.id.page_error, "field 'mPageError' and method 'pageError'");
        target.mPageError = view;
        pageErrorView = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // starts only one refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pageError();
            }
        });
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyText'",
                TextView.class);
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty,"field 'mEmpty'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RefreshBaseFragment target = this.target;
        // A second unbind throws, because the target was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefresh = null;
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mPageError = null;
        target.mEmptyText = null;

        // Removing the listener drops the anonymous listener's hold on the fragment.
        pageErrorView.setOnClickListener(null);
        pageErrorView = null;
        target .mEmpty =null;
    }
}
