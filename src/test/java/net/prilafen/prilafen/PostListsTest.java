/*
 * Checks the post list screens. Each test opens a screen through a MainActivity tab, a direct
 * intent, or a click followed by AppDriver.follow, then waits for the MultiTypeAdapter list to
 * fill from the TestServer. The shown items are compared with fixed expectations or with
 * serverPosts, which rebuilds the expected order from the raw server JSON. items, shown and titles
 * read the adapter of the R.id.swipe_target list and keep only one bean class; PostDetailTest also
 * uses titles. The last test drives TopicPresenter directly through an anonymous view to show that
 * cached hot posts come before the server's list.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import me.drakeet.multitype.MultiTypeAdapter;

import net.prilafen.prilafen.bean.AdEntity;
import net.prilafen.prilafen.bean.AllArticle;
import net.prilafen.prilafen.bean.ArticalData;
import net.prilafen.prilafen.bean.NewsEntity;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.TopicsEntity;
import net.prilafen.prilafen.bean.data4.MorningPostBean;
import net.prilafen.prilafen.presenter2.TopicPresenter;
import net.prilafen.prilafen.ui.geek.activity.ComWebViewActivity;
import net.prilafen.prilafen.ui.geek.activity.GeekQuickNewsActivity;
import net.prilafen.prilafen.ui.geek.activity.GeekTopicActivity;
import net.prilafen.prilafen.ui.geek.activity.MorningActivity;
import net.prilafen.prilafen.ui.geek.activity.PostColumnActivity;
import net.prilafen.prilafen.ui.geek.activity.PostGeekChoiceActivity;
import net.prilafen.prilafen.ui.geek.activity.PostTagActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.NewsDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.NewsShareCardActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.QucikNewsActivity;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.view.TopicsPostsView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

/** Post lists: discover columns, geek's choice, tags, morning digest, quick news, the digest articles, topics. */
public class PostListsTest extends AppCase {

    /** The items of a list screen's RecyclerView. */
    static List<Object> items(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        // Returns an empty list while the list or its MultiTypeAdapter is missing, so a waitFor
        // condition evaluates to false instead of throwing.
        if (list == null || !(list.getAdapter() instanceof MultiTypeAdapter)) return new ArrayList<>();
        // Copies the items into a new list, so the caller's snapshot stays as it is while the
        // adapter keeps changing.
        return new ArrayList<>(((MultiTypeAdapter) list.getAdapter()).getItems());
    }

    static <T> List<String> shown(Activity activity, Class<T> type, Function<T, String> text) {
        List<String> out = new ArrayList<>();
        // Items of other classes, such as headers or ads, are skipped. The rest keep their adapter
        // order.
        for (Object o : items(activity)) if (type.isInstance(o)) out.add(text.apply(type.cast(o)));
        return out;
    }

    static List<String> titles(Activity activity) {
        return shown(activity, PostsEntity.class, PostsEntity::getTitle);
    }

    /** The date a card shows for a time in epoch seconds. */
    static String day(long seconds) {
        // Multiplies in long arithmetic, so converting seconds to milliseconds cannot overflow
        // int. The pattern is formatted in the JVM's default time zone.
        return new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date(seconds * 1000));
    }

    /** Titles of the server's posts that match, newest first, as its lists give them. */
    static List<String> serverPosts(java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : TestServer.get().list("posts")) if (keep.test(e.getAsJsonObject())) posts.add(e.getAsJsonObject());
        // Comparing b to a gives descending order, newest first. List.sort is stable, so posts
        // with the same timestamp keep the server's list order. The timestamps are read as int.
        posts.sort((a, b) -> Integer.compare(b.get("published_timestamp").getAsInt(), a.get("published_timestamp").getAsInt()));
        List<String> titles = new ArrayList<>();
        for (JsonObject p : posts) titles.add(p.get("title").getAsString());
        return titles;
    }

    private static MainActivity mainOnTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen settle for 200 ms before the tab is tapped, and for 200 ms after.
        AppDriver.run(Duration.ofMillis(200));
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(tab).performClick();
        AppDriver.run(Duration.ofMillis(200));
        return main;
    }

    /** A view of the home feed list whose id is given, once the feed has drawn it. */
    private static View homeView(MainActivity main, int id) {
        // A one-slot array lets the lambda store the view it found, because a lambda cannot assign
        // to a local variable.
        final View[] found = new View[1];
        AppDriver.waitFor(() -> (found[0] = main.findViewById(id)) != null, 15000);
        return found[0];
    }

    @Test
    public void aDiscoverTabOpensItsColumnAndPullingUpLoadsPageTwo() {
        click(mainOnTab(1).findViewById(R.id.total_talk));
        Activity column = follow(PostColumnActivity.class);
        // A column's first page holds exactly 20 posts.
        AppDriver.waitFor(() -> titles(column).size() == 20, 15000);
        assertTrue(shows(column.getWindow().getDecorView(), "综合报道"));
        // Pulls up to load more until the 21st post appears, so the second page has to arrive.
        AppDriver.pullUpUntil(column, () -> titles(column).contains("综合报道第21篇"));
        AppDriver.run(Duration.ofMillis(500));
        // Compares the whole list with every server post in column 179, newest first. A skipped or
        // doubled post across the page boundary fails here.
        assertEquals(serverPosts(p -> p.getAsJsonObject("column").get("id").getAsInt() == 179), titles(column));
    }

    @Test
    public void geeksChoiceListsTheChosenPostsOnly() {
        click(mainOnTab(1).findViewById(R.id.tab_choice));
        Activity choice = follow(PostGeekChoiceActivity.class);
        AppDriver.waitFor(() -> titles(choice).size() >= 3, 15000);
        // p.has guards posts that lack the flag, and getAsBoolean would fail on such posts. Only
        // posts with the flag set to true are expected, in newest-first order.
        assertEquals(serverPosts(p -> p.has("geeks_choice") && p.get("geeks_choice").getAsBoolean()), titles(choice));
        assertTrue(titles(choice).containsAll(Arrays.asList("一家芯片公司的十年", "机器人开始走进工厂", "开源软件的钱从哪里来")));
        assertTrue(shows(choice.getWindow().getDecorView(), "极客之选"));
    }

    @Test
    public void aPostsTagChipOpensThePostsWithThatTag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("direct_id", 1001);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // This waits only for the HTML to be loaded, not for the related posts that openPost also
        // waits for.
        AppDriver.waitFor(() -> shadowOf(PostDetailTest.innerWebView(detail.findViewById(R.id.webview_topic_detail))).getLastLoadDataWithBaseURL() != null, 15000);
        // The web engine reports the page nearly loaded: the tag chips appear.
        android.webkit.WebView web = PostDetailTest.innerWebView(detail.findViewById(R.id.webview_topic_detail));
        // A progress of 100 is what the test uses to show the tag chips.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        ViewGroup chips = detail.findViewById(R.id.flowlayout);
        // Index 1 is the post's second tag.
        assertEquals("AI", ((TextView) chips.getChildAt(1)).getText().toString());
        click(chips.getChildAt(1));
        Activity tag = follow(PostTagActivity.class);
        AppDriver.waitFor(() -> titles(tag).size() >= 4, 15000);
        assertTrue(titles(tag).containsAll(Arrays.asList("手机厂商的下一场战争在影像", "我们试用了新款折叠屏", "智能手表还能做什么", "家用投影仪横评")));
        // A post without that tag must not show up, which proves the list is filtered and not just
        // every post.
        assertFalse(titles(tag).contains("一家芯片公司的十年"));
        assertTrue(shows(tag.getWindow().getDecorView(), "AI"));
    }

    @Test
    public void theMorningCardsMoreButtonOpensTheDigestListWhichPagesOn() {
        MainActivity main = mainOnTab(0);
        click(homeView(main, R.id.morning_more));
        Activity morning = follow(MorningActivity.class);
        // The digest's first page holds 10 entries, compared by id.
        AppDriver.waitFor(() -> shown(morning, MorningPostBean.class, b -> "" + b.getId()).size() == 10, 15000);
        assertEquals("901", shown(morning, MorningPostBean.class, b -> "" + b.getId()).get(0));
        AppDriver.pullUpUntil(morning, () -> shown(morning, MorningPostBean.class, b -> "" + b.getId()).contains("5208"));
        List<String> ids = shown(morning, MorningPostBean.class, b -> "" + b.getId());
        // A set of the ids as large as the list means no entry appears twice across the page
        // boundary.
        assertEquals(ids.size(), new HashSet<>(ids).size());
    }

    @Test
    public void quickNewsListsTheNewsAndTheDetailReadsTheSourceOrShares() {
        Activity list = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), QucikNewsActivity.class));
        // The list must show exactly as many items as the server's news list holds.
        AppDriver.waitFor(() -> shown(list, NewsEntity.class, NewsEntity::getTitle).size() == TestServer.get().list("news").size(), 15000);
        assertEquals("快讯：手机厂商的下一场战争在影像", shown(list, NewsEntity.class, NewsEntity::getTitle).get(0));
        // Runs 200 ms so the first row is bound before its view holder is read.
        AppDriver.run(Duration.ofMillis(200));
        View row = ((RecyclerView) list.findViewById(R.id.swipe_target)).findViewHolderForAdapterPosition(0).itemView;
        click(row);
        // Tapping a row expands its details in place instead of opening a new screen.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_detail).getVisibility());
        click(row.findViewById(R.id.btn_share));
        Activity rowCard = follow(NewsShareCardActivity.class);
        // The row's share card shows that item's date in the format made by day().
        assertTrue(shows(rowCard.getWindow().getDecorView(), day(1764973000L)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("direct_id", 302);
        Activity detail = AppDriver.start(intent);
        AppDriver.waitFor(() -> shows(detail.getWindow().getDecorView(), "快讯：一家芯片公司的十年"), 15000);
        assertTrue(shows(detail.getWindow().getDecorView(), "一句话快讯：一家芯片公司的十年。"));
        click(detail.findViewById(R.id.tv_read));
        Intent read = AppDriver.nextStarted();
        assertEquals(ComWebViewActivity.class.getName(), read.getComponent().getClassName());
        // "Read source" opens the web view with the news item's own page on the test server.
        assertEquals(TestServer.get().url() + "/pages/news-302.html", read.getStringExtra("url"));
        click(detail.findViewById(R.id.btn_share));
        Activity card = follow(NewsShareCardActivity.class);
        assertTrue(shows(card.getWindow().getDecorView(), "快讯：一家芯片公司的十年"));
        assertTrue(shows(card.getWindow().getDecorView(), day(1764967600L)));
    }

    @Test
    public void theBannersQuickNewsButtonShowsTheDigestNewestFirstCachesItAndPagesBack() {
        MainActivity main = mainOnTab(0);
        click(homeView(main, R.id.choiceBtn));
        Activity digest = follow(GeekQuickNewsActivity.class);
        // The first page of the digest holds 20 articles.
        AppDriver.waitFor(() -> shown(digest, AllArticle.class, AllArticle::getTrans_title).size() == 20, 15000);
        List<String> first = shown(digest, AllArticle.class, AllArticle::getTrans_title);
        assertEquals("文摘：手机厂商的下一场战争在影像", first.get(0));
        // Index 19 is the last entry of the first page.
        assertEquals("文摘：旧闻第14篇", first.get(19));
        // The first page is also stored through Hawk under "holoread", all 20 entries of it.
        ArticalData cached = Hawk.get("holoread");
        assertEquals(20, cached.getData().size());
        AppDriver.pullUpUntil(digest, () -> shown(digest, AllArticle.class, AllArticle::getTrans_title).size() > 20);
        AppDriver.run(Duration.ofMillis(500));
        List<String> all = shown(digest, AllArticle.class, AllArticle::getTrans_title);
        // The second page adds six older articles, 26 in all, and they are appended in order after
        // the first 20.
        assertEquals(26, all.size());
        assertEquals("[文摘：旧闻第15篇, 文摘：旧闻第16篇, 文摘：旧闻第17篇, 文摘：旧闻第18篇, 文摘：旧闻第19篇, 文摘：旧闻第20篇]",
                all.subList(20, 26).toString());
    }

    @Test
    public void aTopicShowsItsHeaderItsAdAndItsPosts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeekTopicActivity.class).putExtra("id", 81);
        Activity topic = AppDriver.start(intent);
        // Waits for both the three posts and the one ad, since these may arrive separately.
        AppDriver.waitFor(() -> titles(topic).size() == 3 && shown(topic, AdEntity.class, AdEntity::getTitle).size() == 1, 15000);
        List<Object> items = items(topic);
        // The topic's header model comes first in the list, with the ad right after it.
        assertEquals("折叠屏专题", ((TopicsEntity) items.get(0)).getTitle());
        assertTrue(items.get(1) instanceof AdEntity);
        assertEquals("[我们试用了新款折叠屏, 手机厂商的下一场战争在影像, 游戏主机的最后一代]", titles(topic).toString());
        assertTrue(shows(topic.getWindow().getDecorView(), "3篇文章"));
        RecyclerView list = topic.findViewById(R.id.swipe_target);
        // Adapter position 1 is the ad row.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent ad = AppDriver.nextStarted();
        assertEquals(ComWebViewActivity.class.getName(), ad.getComponent().getClassName());
        // The ad's target URL is read from the intent's extras bundle.
        assertEquals("http://www.portal.example/news/1005", ad.getExtras().getString("url"));
    }

    @Test
    public void anUnknownTopicOrATagWithoutPostsShowsTheErrorView() {
        Activity topic = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), GeekTopicActivity.class).putExtra("id", 999));
        // The error text appears both for an unknown topic id and, below, for a tag that has no
        // posts. In both cases the list stays empty.
        AppDriver.waitFor(() -> shows(topic.getWindow().getDecorView(), "加载失败，点击重试"), 15000);
        assertTrue(items(topic).isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), net.prilafen.prilafen.ui.geek.activity.PostTagActivity.class)
                .putExtra("tag", "没有文章的标签");
        Activity tag = AppDriver.start(intent);
        AppDriver.waitFor(() -> shows(tag.getWindow().getDecorView(), "加载失败，点击重试"), 15000);
        assertTrue(titles(tag).isEmpty());
    }

    @Test
    public void hotPostsAndChosenTopicsShowTheCacheFirstThenTheServersList() {
        final List<String> seen = new ArrayList<>();
        // Logs every callback as a string in seen, so the test can check both the order and the
        // number of calls.
        TopicsPostsView view = new TopicsPostsView() {
            public void showTopics(List<TopicsEntity> topics, boolean refresh) {
                for (TopicsEntity t : topics) seen.add("topic " + t.getTitle());
            }

            public void showRefresh(boolean refresh) {
                // showRefresh is logged as "error".
                seen.add("error");
            }

            public void showPosts(List<PostsEntity> posts, boolean refresh) {
                // Records the size and first title; an empty posts list would make get(0) throw
                // here.
                seen.add("posts " + posts.size() + " " + posts.get(0).getTitle());
            }
        };
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicPresenter first = new TopicPresenter(host, view);
        // loadTopics and loadMoreTopics are both called. Four entries are expected: one per topic
        // for the three topics, plus one posts entry.
        first.loadTopics();
        first.loadMoreTopics();
        AppDriver.waitFor(() -> seen.size() == 4, 15000);
        // After the first load the database holds one hot-post row and one chosen-post row.
        assertEquals(1, PrilaFenApp.getGreenDaoHelper().getDaoSession().getHotPostDao().loadAll().size());
        assertEquals(1, PrilaFenApp.getGreenDaoHelper().getDaoSession().getChosenPostDao().loadAll().size());
        // Exactly one posts callback with five posts was made on the first run, because the cache
        // was still empty.
        assertEquals(1, seen.stream().filter(x -> x.startsWith("posts 5 ")).count());
        assertTrue(seen.containsAll(Arrays.asList("topic 折叠屏专题", "topic 芯片专题", "topic 出行专题")));
        seen.clear();
        // A new presenter on the same database starts from the cache filled by the first run.
        TopicPresenter second = new TopicPresenter(host, view);
        second.loadTopics();
        AppDriver.waitFor(() -> seen.size() == 2, 15000);
        assertTrue(seen.get(0).startsWith("posts 5 "));
        // Two identical posts callbacks arrive, the cached list first and then the server's list.
        // The cache matches the server, so both entries read the same.
        assertEquals(seen.get(0), seen.get(1));
    }
}
