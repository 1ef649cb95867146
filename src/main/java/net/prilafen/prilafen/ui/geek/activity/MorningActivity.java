/*
 * Shows a paged list of morning posts in the refreshable list from RefreshBaseActivity. The page
 * field is the next page to request. The initial load and load-more ask for it, while a refresh
 * asks for page 1 directly. showMorningPosts receives each batch, replaces the items on a
 * first-page load or appends them on load-more, and advances page after any non-empty batch. For
 * example, the first load returns posts, so page ends at 2; the next load-more requests 2 and
 * leaves page at 3.
 */
package net.prilafen.prilafen.ui.geek.activity;

import java.util.List;

import net.prilafen.prilafen.bean.data4.MorningPostBean;
import net.prilafen.prilafen.presenter2.MorningPresenter;
import net.prilafen.prilafen.ui.geek.adapter.FooterAdapter;
import net.prilafen.prilafen.ui.geek.adapter.MorningViewHolder;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.MorningPostView;

public class MorningActivity extends RefreshBaseActivity implements MorningPostView {
    /**
     * The next page to fetch. It is reset to 1 when first-page results arrive, then incremented
     * after each non-empty batch.
     */
    private int page = 1;
    private MorningPresenter presenter;

    @Override
    void loadInitialData() {
        adapter.register(MorningPostBean.class, new MorningViewHolder(this, false));
        adapter.register(Object.class, new FooterAdapter(this));
        presenter = new MorningPresenter(this);
        // The access token is read from preferences on every request, so a token changed elsewhere
        // takes effect on the next load.
        presenter.loadMorning(page, PreferenceUtils.getString(this, "access_token"));
    }

    @Override
    void loadMoreData() {
        presenter.loadMorning(page, PreferenceUtils.getString(this, "access_token"));
    }

    @Override
    void refreshData() {
        // Page 1 is requested without changing page; the counter is reset only when the results
        // reach showMorningPosts.
        presenter.loadMorning(1, PreferenceUtils.getString(this, "access_token"));
    }

    @Override
    String getTitleText() {
        return "极客早知道";
    }

    @Override
    public void showMorningPosts(List<MorningPostBean> morningPosts, boolean isLoadingMore) {
        PageTracker.onContentLoaded();
        if (!isLoadingMore) {
            // The flag tells the two paths apart: a first-page load stops the refresh spinner, and
            // a load-more stops the load-more indicator.
            mSwipeRefresh.setRefreshing(false);
            if (morningPosts.size() == 0) {
                // An empty first page shows the empty state and returns early, leaving both items
                // and page untouched.
                PageTracker.onEmpty();
                return;
            }
            // A first page (every resume loads one too) restarts the count, so load-more asks for 2.
            page = 1;
            items.clear();
            items.addAll(morningPosts);
        } else {
            mSwipeRefresh.setLoadingMore(false);
            if (morningPosts.size() == 0) {
                // An empty load-more means no further pages. addItem is called, and page is left
                // unchanged, so another load-more asks for the same page.
                addItem();
                return;
            }
            items.addAll(morningPosts);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // Advances only after a non-empty batch; both empty cases returned earlier.
        page++;
    }

    @Override
    public void showLoading() {
        PageTracker.onLoading();
    }
}
