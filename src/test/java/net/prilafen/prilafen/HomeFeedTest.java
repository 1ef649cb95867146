/*
 * Checks the home feed from end to end. MainActivity loads page one from the test server, and a
 * pull-up loads page two. Page one is kept as a single GreenDao row that HomePresenter2 can read
 * back into items. A SwitchTabEvent posted on RxBus switches MainActivity's tab, and a post id the
 * server does not know shows the detail error page. Feed titles come from PostListsTest.titles.
 * Each load is awaited with a bounded poll before anything is asserted.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prilafen.bean.HomePageNew;

import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.event.SwitchTabEvent;
import net.prilafen.prilafen.presenter2.HomePresenter2;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.fragment.ChannelFragment;
import net.prilafen.prilafen.view.ListView2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home feed: server → Retrofit → PostPresenter/HomePresenter2 → IndexFragment, its cache, the bus, an error. */
public class HomeFeedTest extends AppCase {

    @Test
    public void theFeedLoadsPageOneThenPageTwoOnPullUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> PostListsTest.titles(main).contains("我们试用了新款折叠屏"), 15000);
        assertFalse(PostListsTest.titles(main).contains("卫星互联网的商业账本"));
        // The adapter count is taken before the pull-up, since page two must add exactly 5 items
        // to it. After page two the title list holds 10 entries, and the last one is at index 9.
        int before = ((RecyclerView) main.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
        pullUp(main);
        AppDriver.waitFor(() -> PostListsTest.titles(main).contains("卫星互联网的商业账本"), 15000);
        assertEquals(before + 5, ((RecyclerView) main.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        assertEquals(10, PostListsTest.titles(main).size());
        assertEquals("开源软件的钱从哪里来", PostListsTest.titles(main).get(9));
    }

    @Test
    public void pageOneIsCachedAndReadBackWithoutTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> PostListsTest.titles(main).contains("手机厂商的下一场战争在影像"), 15000);
        // Exactly one cache row holds page one's JSON, so reloading replaces the row instead of
        // adding another.
        List<HomePageNew> rows = PrilaFenApp.getGreenDaoHelper().getDaoSession().getHomePageNewDao().loadAll();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getHomenewjson().contains("手机厂商的下一场战争在影像"));
        final List<Object> shown = new ArrayList<>();
        // A bare ListView2 that only collects the items it is shown. The refresh, pay-error and
        // load-more callbacks are ignored.
        HomePresenter2 presenter = new HomePresenter2(main, new ListView2() {
            public void showItems(List<Object> items, boolean isRefresh, boolean hasMore) {
                shown.addAll(items);
            }

            public void showRefresh(boolean isRefresh) {
            }

            public void showPayError() {
            }

            public void showLoadMore(boolean b) {
            }
        });
        presenter.loadCachedHome();
        AppDriver.waitFor(() -> !shown.isEmpty(), 5000);
        boolean found = false;
        // The cached JSON must come back as PostsEntity objects with their titles, not only as raw
        // text.
        for (Object o : shown) found |= o instanceof PostsEntity && "手机厂商的下一场战争在影像".equals(((PostsEntity) o).getTitle());
        assertTrue(found);
    }

    @Test
    public void aSwitchTabEventOnTheBusReachesTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 2 is the one that shows ChannelFragment.
        RxBus.getInstance().post(new SwitchTabEvent(2));
        AppDriver.waitFor(() -> StartTest.shown(main, ChannelFragment.class), 5000);
    }

    @Test
    public void anHttpErrorReachesThePresentersErrorPath() {
        // 99999 is a post the server does not hold, so the request fails and the presenter shows
        // page_error.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("direct_id", 99999);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        AppDriver.waitFor(() -> detail.findViewById(R.id.page_error).getVisibility() == View.VISIBLE, 15000);
    }
}
