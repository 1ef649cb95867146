/*
 * Drives the post-reading screens end to end against the shared TestServer. Each test builds
 * MainActivity or PostDetailActivity, polls through AppDriver until the network data has landed,
 * and then checks three things: the views, the intents that were started, and the server's stored
 * JSON. The helpers walk view trees to reach the inner android WebView, lay out the home
 * RecyclerView so that a matching row gets a view holder, and reduce each started intent to a
 * "SimpleName id-or-url" route string. AppDriver.nextStarted hands out started intents in order,
 * so setup helpers drain that queue before a test begins clicking.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.drakeet.multitype.MultiTypeAdapter;

import net.prilafen.prilafen.bean.data4.AppPost;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.data4.AllBannerBean;
import net.prilafen.prilafen.ui.geek.activity.ComWebViewActivity;
import net.prilafen.prilafen.ui.geek.activity.CommentsActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.PhotoBrowserActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.PostTagActivity;
import net.prilafen.prilafen.ui.geek.widget.webview.JavascriptBridge;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Reading a post: feed/banner/ad routing, the article, favorite, share, images and links in it. */
public class PostDetailTest extends AppCase {

    /**
     * Scans the named server list linearly and returns the first object whose "id" equals id, or
     * null when none does. Callers chain .get(...) on the result, so the fixture must contain that
     * id. The scan reads live server state, so a second call sees changes such as a raised view
     * count.
     */
    static JsonObject item(String list, int id) {
        for (JsonElement e : TestServer.get().list(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    static void layOut(View v, int height) {
        // Both specs are EXACTLY, so the view is 480 px wide and exactly height px tall whatever
        // its content asks for. A RecyclerView only binds rows after a measure and layout pass
        // like this, and until then findViewHolderForAdapterPosition has nothing to return.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
    }

    static PostDetailActivity openPost(int id) {
        // The post is chosen by the "direct_id" extra, the same extra that feed rows put on the
        // intent they start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("direct_id", id);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // Waits up to 15 s for two separate loads to finish: the title text and at least one
        // related-post item.
        AppDriver.waitFor(() -> text(detail, R.id.tv_topic_title).length() > 0
                && ((RecyclerView) detail.findViewById(R.id.recycler_view_topic)).getAdapter().getItemCount() > 0, 15000);
        // Advances AppDriver another 500 ms so that work queued after those two loads also runs
        // before the test reads any views.
        AppDriver.run(java.time.Duration.ofMillis(500));
        return detail;
    }

    /** The first view of a type under root, e.g. the system web view inside the article's X5 view. */
    static <T> T find(View root, Class<T> type) {
        // Searches depth first in pre-order and tests root itself first, so the first match in
        // layout order wins. Non-ViewGroup leaves stop the loop at once.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static android.webkit.WebView innerWebView(View root) {
        return find(root, android.webkit.WebView.class);
    }

    /** The home list's row holding the first item of the given kind that matches; scrolled into view. */
    static View feedRow(Activity main, java.util.function.Predicate<Object> match) {
        RecyclerView list = main.findViewById(R.id.swipe_target);
        // These are the adapter's model objects, not views, so the predicate can test bean types
        // and ids.
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        int position = -1;
        // The loop condition includes position < 0, so the loop stops at the first match. An item
        // with the same content further down is never chosen.
        for (int i = 0; i < items.size() && position < 0; i++) if (match.test(items.get(i))) position = i;
        // Fails the test outright when no item matches, instead of returning a null row.
        assertTrue(position >= 0);
        list.scrollToPosition(position);
        // Lays the list out again after scrolling so the row at that position is bound. The 800 px
        // height gives the list room to show the row it scrolled to.
        layOut(list, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static MainActivity mainWithFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed counts as ready only once a post with this exact title is shown.
        AppDriver.waitFor(() -> PostListsTest.titles(main).contains("手机厂商的下一场战争在影像"), 15000);
        while (AppDriver.nextStarted() != null) ;
        return main;
    }

    @Test
    public void aFeedRowOpensTheArticleAndMarksItRead() {
        MainActivity main = mainWithFeed();
        click(feedRow(main, o -> o instanceof PostsEntity && ((PostsEntity) o).getId() == 1001));
        Intent intent = AppDriver.nextStarted();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra("direct_id", 0));
        // A read post is recorded under a preference key equal to its id as a string. The value 1
        // is written by the click itself, before the detail screen runs.
        assertEquals(1, PreferenceUtils.getInt(main, "1001", 0));
    }

    @Test
    public void bannersAndTheInFeedAdAreRoutedByModelAndLink() throws InterruptedException {
        MainActivity main = mainWithFeed();
        // The banner carousel is the ViewPager nested inside the feed row whose model is an
        // AllBannerBean.
        android.support.v4.view.ViewPager pager = find(feedRow(main, o -> o instanceof AllBannerBean), android.support.v4.view.ViewPager.class);
        Set<String> routes = new HashSet<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // false turns off smooth scrolling, so the page switch is immediate. The 100 ms run
            // then lets the pager attach that page's views.
            pager.setCurrentItem(i, false);
            AppDriver.run(java.time.Duration.ofMillis(100));
            // A ViewPager keeps neighbouring pages as children, so a single banner may be tapped
            // more than once. Repeated routes merge in the set.
            for (int c = 0; c < pager.getChildCount(); c++) {
                Thread.sleep(510); // the banner takes one tap in 500 ms
                pager.getChildAt(c).performClick();
            }
        }
        Intent next;
        long end = System.currentTimeMillis() + 10000;
        // The wait is bounded by the wall clock, because banner taps can lead to further loading
        // before a screen starts. It stops as soon as three distinct routes have been seen, or
        // after 10 s.
        while (routes.size() < 3 && System.currentTimeMillis() < end) {
            AppDriver.run(java.time.Duration.ofMillis(100));
            while ((next = AppDriver.nextStarted()) != null) routes.add(route(next));
        }
        // The three banners go to three different screens: a post detail by id, a talk detail by
        // id, and the generic web view with the event page's URL.
        assertTrue(routes.toString(), routes.contains(PostDetailActivity.class.getSimpleName() + " 1001"));
        assertTrue(routes.toString(), routes.contains(IFTalkDetailActivity.class.getSimpleName() + " 52"));
        assertTrue(routes.toString(), routes.contains(ComWebViewActivity.class.getSimpleName() + " "
                + TestServer.get().url() + "/pages/event.html"));

        click(feedRow(main, o -> o instanceof AppPost));
        // A banner's post may still be on its way in; the ad's route is the one that counts.
        AppDriver.waitFor(() -> {
            // Each poll consumes an intent, so any intents that arrive before the one for post
            // 1003 are thrown away rather than failing the test.
            Intent i = AppDriver.nextStarted();
            return i != null && route(i).equals(PostDetailActivity.class.getSimpleName() + " 1003");
        }, 10000);
    }

    private static String route(Intent i) {
        // The short class name may still be dotted, for example
        // ".ui.geek.activity.PostDetailActivity". Cutting everything up to the last '.' leaves
        // "PostDetailActivity", and when there is no dot, lastIndexOf returns -1, so the whole
        // name is kept.
        String name = i.getComponent().getShortClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        // "direct_id" is checked before "id", and a URL is used only when neither is present. An
        // intent for post 4004 gives "PostDetailActivity 4004", while one with only a url extra
        // gives "ComWebViewActivity " followed by that URL.
        if (i.hasExtra("direct_id")) return name + " " + i.getIntExtra("direct_id", 0);
        if (i.hasExtra("id")) return name + " " + i.getIntExtra("id", 0);
        return name + " " + i.getStringExtra("url");
    }

    @Test
    public void theArticleShowsItsPartsRelatedPostsFirstCommentsAndReportsTheRead() {
        login("token-i4");
        // The view count is read before the post is opened, so the later check can require an
        // increase of exactly one.
        int views = item("posts", 4001).get("views").getAsInt();
        PostDetailActivity detail = openPost(4001);
        assertEquals("折叠屏的铰链学问", text(detail, R.id.tv_topic_title));
        assertEquals("周四", text(detail, R.id.tv_observer));
        assertEquals("铰链专栏", text(detail, R.id.tv_type));
        // The expected string keeps a trailing space after the minutes:seconds reading time.
        assertEquals("阅读时长 4:00 ", text(detail, R.id.tv_read_time));
        assertEquals("5", ((com.robinhood.ticker.TickerView) detail.findViewById(R.id.tv_like)).getText());
        android.webkit.WebView web = innerWebView(detail.findViewById(R.id.webview_topic_detail));
        // The article HTML goes in through loadDataWithBaseURL with the assets folder as the base
        // URL. That is how the relative "topic.css" link in the page resolves to a bundled
        // stylesheet.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("href=\"topic.css\""));
        assertTrue(page.data.contains("关于「折叠屏的铰链学问」。"));
        assertTrue(page.data.contains("<p>铰链是折叠屏的核心。</p>"));
        // The related posts share a tag; the first three of the four top comments are shown.
        RecyclerView related = detail.findViewById(R.id.recycler_view_topic);
        assertTrue(related.getAdapter().getItemCount() >= 2);
        // The comment preview holds three items while the comment counter reads 4, so the preview
        // is capped below the total.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rl_comment)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment_view).getVisibility());
        assertEquals("4", text(detail, R.id.tv_comment));
        // The server counted the view and the read points.
        AppDriver.waitFor(() -> item("posts", 4001).get("views").getAsInt() == views + 1, 5000);
        // The points record for user 4101 must contain a read_post entry worth 2.
        assertTrue(PointsTest.rewards(4101).contains("read_post:2"));
        // Tags appear once the page has nearly loaded; a tag opens its list.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.flowlayout).getVisibility());
        ViewGroup tags = detail.findViewById(R.id.flowlayout);
        // The first chip is the post's first tag, and the tag's text travels as the "tag" string
        // extra.
        click(tags.getChildAt(0));
        Intent tag = AppDriver.nextStarted();
        assertEquals(PostTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("铰链", tag.getStringExtra("tag"));
        // The comment button opens the comment list of this post.
        click(detail.findViewById(R.id.tv_comment_btn));
        Intent comments = AppDriver.nextStarted();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comment list is keyed by the same "direct_id" extra as the detail screen.
        assertEquals(4001, comments.getIntExtra("direct_id", 0));
    }

    @Test
    public void aPostWithoutAuthorsShowsUnderTheDefaultAuthor() {
        PostDetailActivity detail = openPost(5121);
        assertEquals("综合报道第21篇", text(detail, R.id.tv_topic_title));
        // When the post lists no authors, the observer line falls back to the default author name
        // instead of staying empty.
        assertEquals("极客君", text(detail, R.id.tv_observer));
        // The post still counts as loaded, so the error view stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.page_error).getVisibility());
        assertTrue(shadowOf(innerWebView(detail.findViewById(R.id.webview_topic_detail))).getLastLoadDataWithBaseURL()
                .data.contains("<p>综合报道第21篇的正文。</p>"));
    }

    @Test
    public void favoriteNeedsLoginThenTogglesOnTheServer() {
        PostDetailActivity guest = openPost(4004);
        // Signed out, a tap on favorite goes straight to the login screen.
        click(guest.findViewById(R.id.ll_like));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        login("token-i4b");
        // A fresh detail screen is opened after login, so the favorite state is read with the new
        // token.
        PostDetailActivity detail = openPost(4004);
        click(detail.findViewById(R.id.ll_like));
        AppDriver.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The favorite button is clickable again only when the request has come back. Waiting for
        // that keeps the next tap, and the counter read, from racing the request.
        AppDriver.waitFor(() -> detail.findViewById(R.id.ll_like).isClickable(), 5000);
        assertEquals("1", ((com.robinhood.ticker.TickerView) detail.findViewById(R.id.tv_like)).getText());
        // The liker ids are checked with a substring test on the JSON array's text.
        assertTrue(item("posts", 4004).getAsJsonArray("likers").toString().contains("4102"));

        click(detail.findViewById(R.id.ll_like));
        AppDriver.waitFor(() -> !item("posts", 4004).getAsJsonArray("likers").toString().contains("4102"), 10000);
        AppDriver.waitFor(() -> detail.findViewById(R.id.ll_like).isClickable(), 5000);
        // At zero favorites the counter view is hidden rather than showing "0".
        assertEquals(View.GONE, detail.findViewById(R.id.tv_like).getVisibility());
        // The server's like_count must drop back to 0 as well, which shows the second tap removed
        // the favorite rather than adding one again.
        assertEquals(0, item("posts", 4004).get("like_count").getAsInt());
    }

    @Test
    public void eachShareTargetReportsSuccess() {
        PostDetailActivity detail = openPost(4001);
        // Six targets are tested, each in its own pass through the share sheet.
        int[] targets = {R.id.btn_wechat, R.id.btn_moments, R.id.btn_sina, R.id.btn_qq, R.id.btn_dingding, R.id.btn_more};
        for (int target : targets) {
            // Clears the toasts so that the success toast from the previous pass cannot satisfy
            // this pass's wait.
            ShadowToast.reset();
            click(detail.findViewById(R.id.btn_share));
            // The latest dialog is the share sheet that btn_share just opened.
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            click(sheet.findViewById(target));
            AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
            // Choosing a target also dismisses the sheet.
            assertFalse(sheet.isShowing());
        }
    }

    @Test
    public void imagesAndLinksInsideTheArticleOpenTheirScreens() {
        PostDetailActivity detail = openPost(4001);
        android.webkit.WebView web = innerWebView(detail.findViewById(R.id.webview_topic_detail));
        // When the page has loaded, the listeners are injected into it.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.imagelistener.openLink(this.href)"));
        // The bridge object is the one registered under the name "imagelistener", the same name
        // the injected script calls.
        JavascriptBridge bridge = (JavascriptBridge) shadowOf(web).getJavascriptInterface("imagelistener");
        String base = TestServer.get().url();
        bridge.openImage(base + "/images/post-4001-a.png");
        Intent photos = AppDriver.nextStarted();
        assertEquals(PhotoBrowserActivity.class.getName(), photos.getComponent().getClassName());
        // The browser receives every image of the article in page order, not just the one tapped.
        assertArrayEquals(new String[]{base + "/images/post-4001.png", base + "/images/post-4001-a.png"},
                photos.getStringArrayExtra("imageUrls"));
        assertEquals(base + "/images/post-4001-a.png", photos.getStringExtra("curImageUrl"));
        Activity browser = AppDriver.start(photos);
        // The tapped image is the second of two, so the counter reads "2/2".
        assertEquals("2/2", text(browser, R.id.photoOrderTv));

        List<String> routes = new ArrayList<>();
        // Four links, four routes. A portal news link becomes the post detail for that id, and a
        // talks link becomes the talk detail for that id. A link on any other host opens in the
        // web view, and so does the same news link once it carries a query string.
        for (String link : new String[]{"http://www.portal.example/news/4004", "https://talks.portal.example/52", "http://example.org/hinge",
                "http://www.portal.example/news/4004?from=app"}) {
            bridge.openLink(link);
            routes.add(route(AppDriver.nextStarted()));
        }
        assertEquals("[PostDetailActivity 4004, IFTalkDetailActivity 52, ComWebViewActivity http://example.org/hinge, "
                + "ComWebViewActivity http://www.portal.example/news/4004?from=app]", routes.toString());
    }
}
