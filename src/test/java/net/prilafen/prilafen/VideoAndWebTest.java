/*
 * Drives video posts, the author page and the in-app browser under Robolectric, reusing
 * PostDetailTest helpers to reach the feed and open a post. The test server supplies the data and
 * the URLs. videoPage reads the HTML last loaded with a base URL into the WebView inside
 * R.id.main, so the waits can poll it until the player page appears. Each test checks the intents
 * started and their extras, then starts them through AppDriver to check the next screen.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static net.prilafen.prilafen.PostDetailTest.layOut;
import static net.prilafen.prilafen.PostDetailTest.innerWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import me.drakeet.multitype.MultiTypeAdapter;

import net.prilafen.prilafen.bean.Author;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.ui.geek.activity.AuthorProfileActivity;
import net.prilafen.prilafen.ui.geek.activity.ComWebViewActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoPrepareActivity;
import net.prilafen.prilafen.utils.ActivityStack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Video posts, the author's page and the in-app browser. */
public class VideoAndWebTest extends AppCase {

    /**
     * A missing WebView, or nothing yet loaded with a base URL, gives "" so that contains checks
     * are simply false while the tests wait.
     */
    static String videoPage(Activity a) {
        WebView web = innerWebView(a.findViewById(R.id.main));
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aVideoRowInTheFeedOpensTheVideoScreen() {
        // An article that turns out to be a video hands over to the video screen.
        PostDetailActivity article = Robolectric.buildActivity(PostDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PostDetailActivity.class).putExtra("direct_id", 4002)).setup().get();
        // Post 4002 is a video, so the article screen passes it on as the parcelable "post" and
        // finishes itself.
        assertEquals(4002, ((PostsEntity) waitForStart().getParcelableExtra("post")).getId());
        assertTrue(article.isFinishing());

        // Next, the feed row of post 1004 opens VideoDetailActivity, and its page embeds the
        // server's /videos/1004.mp4.
        MainActivity main = PostDetailTest.mainWithFeed();
        click(PostDetailTest.feedRow(main, o -> o instanceof PostsEntity && ((PostsEntity) o).getId() == 1004));
        Intent intent = waitForStart();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity video = AppDriver.start(intent);
        assertEquals("我们试用了新款折叠屏", text(video, R.id.tv_topic_title));
        assertTrue(videoPage(video).contains("<video src=\"" + TestServer.get().url() + "/videos/1004.mp4\""));
    }

    @Test
    public void thePrepareScreenLoadsThePostAndTheVideoScreenOffersLikeShareAndAuthor() {
        // With this login, a like must add 4101 to the post's likers on the server.
        login("token-i4");
        Intent prepare = new Intent(RuntimeEnvironment.getApplication(), VideoPrepareActivity.class).putExtra("direct_id", 4002);
        // The prepare screen loads post 4002 and starts the video screen with the title and the
        // author's name as extras.
        Robolectric.buildActivity(VideoPrepareActivity.class, prepare).setup();
        Intent intent = waitForStart();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("铰链实拍视频", intent.getStringExtra("videoTitle"));
        assertEquals("周四", intent.getStringExtra("authorName"));
        Activity video = AppDriver.start(intent);
        assertEquals("周四", text(video, R.id.tv_observer));
        assertEquals("铰链专栏", text(video, R.id.tv_type));
        assertEquals("3", ((com.robinhood.ticker.TickerView) video.findViewById(R.id.tv_like)).getText());
        // The page HTML and the topic list load asynchronously, so both must appear before the
        // like is tested.
        AppDriver.waitFor(() -> videoPage(video).contains("/videos/4002.mp4")
                && ((RecyclerView) video.findViewById(R.id.recycler_view_topic)).getAdapter().getItemCount() > 0, 15000);

        click(video.findViewById(R.id.ll_like));
        // The server's likers are checked first, then the ticker going from 3 to 4.
        AppDriver.waitFor(() -> item("posts", 4002).has("likers")
                && item("posts", 4002).getAsJsonArray("likers").toString().contains("4101"), 10000);
        AppDriver.waitFor(() -> "4".equals(((com.robinhood.ticker.TickerView) video.findViewById(R.id.tv_like)).getText()), 5000);

        // Share reveals the share buttons. A QQ tap shows 分享成功 and hides them again.
        click(video.findViewById(R.id.btn_share));
        assertEquals(View.VISIBLE, video.findViewById(R.id.ll_share_buttons).getVisibility());
        click(video.findViewById(R.id.btn_qq));
        AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(View.GONE, video.findViewById(R.id.ll_share_buttons).getVisibility());

        // The author row starts AuthorProfileActivity with the parcelable "mAuthor" of id 4141.
        click(video.findViewById(R.id.rl_author));
        Intent author = AppDriver.nextStarted();
        assertEquals(AuthorProfileActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(4141, ((Author) author.getParcelableExtra("mAuthor")).getId());
    }

    @Test
    public void theArticlesAuthorOpensTheAuthorPageWithTheAuthorsPosts() {
        PostDetailActivity detail = PostDetailTest.openPost(4001);
        click(detail.findViewById(R.id.rl_author));
        Intent intent = AppDriver.nextStarted();
        assertEquals(AuthorProfileActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = AppDriver.start(intent);
        RecyclerView list = page.findViewById(R.id.swipe_target);
        // At least six items means the Author header at index 0 plus the author's five posts,
        // matching getPostCount of 5.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() >= 6, 15000);
        Object header = ((MultiTypeAdapter) list.getAdapter()).getItems().get(0);
        assertEquals(5, ((Author) header).getPostCount());
        // Laying the list out at a height of 2000 creates child views, so the header and the first
        // post can be read and clicked.
        layOut(list, 2000);
        assertEquals("周四", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.nav_header_name)).getText().toString());
        assertEquals("5篇文章", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("折叠屏的铰链学问", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        click(list.getChildAt(1));
        Intent post = AppDriver.nextStarted();
        // Clicking the first post opens it by direct_id 4001.
        assertEquals(4001, post.getIntExtra("direct_id", 0));
    }

    @Test
    public void theBrowserLoadsTheUrlShowsTheTitleAndNavigates() {
        String url = TestServer.get().url() + "/pages/event.html";
        // With isAd set, closing the page may lead to the main screen, as checked at the end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComWebViewActivity.class).putExtra("url", url).putExtra("isAd", true);
        ComWebViewActivity browser = Robolectric.buildActivity(ComWebViewActivity.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The title callback is invoked directly on the WebChromeClient, and the title bar follows
        // it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "年度活动");
        assertEquals("年度活动", text(browser, R.id.tv_title));

        // Two history entries let the back and forward buttons act. Each click counts exactly one
        // invocation.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "#2");
        click(browser.findViewById(R.id.left));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        click(browser.findViewById(R.id.right));
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        click(browser.findViewById(R.id.refresh));
        assertEquals(1, shadowOf(web).getReloadInvocations());

        click(browser.findViewById(R.id.share));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_sina));
        AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // An ad page leads to the main screen when closed.
        AppDriver.run(Duration.ofMillis(100));
        // Up to 20 rounds of System.gc plus 50 ms of queued work run while ActivityStack still
        // lists a MainActivity from earlier tests. Whatever remains is recorded, so the
        // expectation at 534 matches either case.
        for (int i = 0; i < 20 && ActivityStack.getInstance().hasActivity(MainActivity.class); i++) {
            System.gc();
            AppDriver.run(Duration.ofMillis(50));
        }
        boolean mainOpen = ActivityStack.getInstance().hasActivity(MainActivity.class);
        click(browser.findViewById(R.id.close));
        assertTrue(browser.isFinishing());
        Intent next = AppDriver.nextStarted();
        // When a MainActivity is still listed, closing starts nothing. Otherwise it starts
        // MainActivity.
        assertEquals(mainOpen ? null : MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
