package net.prilafen.prilafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prilafen.bean.HomePageNew;

import me.drakeet.multitype.MultiTypeAdapter;

import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.data4.DataBean;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.event.SwitchTabEvent;
import net.prilafen.prilafen.presenter2.HomePresenter2;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.fragment.ChannelFragment;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.ListView2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home feed: server → Retrofit → PostPresenter/HomePresenter2 → IndexFragment, its cache, the bus, an error. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() {
        TestServer.get();
        AppDriver.registerServices();
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "install", false);
    }

    /** Lets the frames and callbacks this test left run while its app is still there. */
    @After
    public void tearDown() {
        AppDriver.run(Duration.ofMillis(100));
    }

    /** Titles of the posts the home list holds, in order. */
    static List<String> postTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        if (list == null || !(list.getAdapter() instanceof MultiTypeAdapter)) return titles;
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof PostsEntity) titles.add(((PostsEntity) item).getTitle());
        }
        return titles;
    }

    @Test
    public void theFeedLoadsPageOneThenPageTwoOnPullUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> postTitles(main).contains("我们试用了新款折叠屏"), 15000);
        assertFalse(postTitles(main).contains("卫星互联网的商业账本"));
        int before = ((RecyclerView) main.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
        PostListsTest.pullUp(main);
        AppDriver.waitFor(() -> postTitles(main).contains("卫星互联网的商业账本"), 15000);
        assertEquals(before + 5, ((RecyclerView) main.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        assertEquals(10, postTitles(main).size());
        assertEquals("开源软件的钱从哪里来", postTitles(main).get(9));
    }

    @Test
    public void pageOneIsCachedAndReadBackWithoutTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> postTitles(main).contains("手机厂商的下一场战争在影像"), 15000);
        List<HomePageNew> rows = PrilaFenApp.getGreenDaoHelper().getDaoSession().getHomePageNewDao().loadAll();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getHomenewjson().contains("手机厂商的下一场战争在影像"));
        final List<Object> shown = new ArrayList<>();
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
        presenter.loadBanner();
        AppDriver.waitFor(() -> !shown.isEmpty(), 5000);
        boolean found = false;
        for (Object o : shown) found |= o instanceof PostsEntity && "手机厂商的下一场战争在影像".equals(((PostsEntity) o).getTitle());
        assertTrue(found);
    }

    @Test
    public void aSwitchTabEventOnTheBusReachesTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RxBus.getInstance().post(new SwitchTabEvent(2));
        AppDriver.waitFor(() -> StartTest.shown(main, ChannelFragment.class), 5000);
    }

    @Test
    public void anHttpErrorReachesThePresentersErrorPath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("direct_id", 99999);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        AppDriver.waitFor(() -> detail.findViewById(R.id.page_error).getVisibility() == View.VISIBLE, 15000);
    }
}
