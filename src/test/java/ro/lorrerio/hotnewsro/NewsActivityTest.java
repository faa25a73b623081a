/*
 * Runs the news screen against a MockWebServer built from the pages map, which tests fill by path,
 * with AsyncTask work held in a PausedExecutorService so that background loads run only when a
 * test lets them. readOnline builds an RSS document from the given titles, adds it to the
 * catalogue as the Local feed, opens the activity online and selects Local in the action bar's
 * drop-down. settle then alternates main looper idling and queued tasks until none are left. The
 * tests cover reading and storing a feed online, opening a non-scrapeable article in the browser
 * and marking it read, reading stored feeds offline, a reload after an empty load, and picking a
 * source after state was saved. setUp must run first, because it installs the executor and the
 * proxy properties that send the feeds' plain http requests to the server.
 */
package ro.lorrerio.hotnewsro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Feed;
import ro.lorrerio.hotnewsro.fragments.ArticleDetailFragment;
import ro.lorrerio.hotnewsro.fragments.ArticleListFragment;
import ro.lorrerio.hotnewsro.tr.TRApplication;

/** Reading a feed online and offline, and opening a non-scrapeable article in the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TRApplication.class)
public class NewsActivityTest {

    private MockWebServer server;
    /**
     * AsyncTask work queues here and runs only when runAll is called.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();
    /**
     * Response bodies keyed by request path; a test fills them before a load asks for them.
     */
    private final Map<String, String> pages = new HashMap<>();
    /**
     * The controller of the latest activity that open built, kept so tests can drive its
     * lifecycle.
     */
    private ActivityController<NewsActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppStart.createProviders();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        server = AppStart.serve(pages);
        // The catalogue's own http:// feeds reach this server instead of the news sites.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that later tests in the same JVM do not go through the proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /** Serves an RSS feed of the titles, adds it to the catalogue and picks it online. */
    private NewsActivity readOnline(boolean scrape, String... titles) {
        // Item links follow the title's index: two titles give items linking to /a0 and /a1 on the
        // test server.
        StringBuilder rss = new StringBuilder("<rss><channel><title>Local</title>");
        for (int i = 0; i < titles.length; i++)
            rss.append("<item><title>").append(titles[i]).append("</title><link>").append(server.url("/a" + i)).append("</link></item>");
        pages.put("/rss", rss.append("</channel></rss>").toString());
        ((IMainFeed) RuntimeEnvironment.getApplication()).getFeedList().put("Local",
                new Feed("Local", server.url("/rss").toString(), "Haberler", "http://127.0.0.1/", true, scrape));
        // Local is in the catalogue before the activity opens, so its drop-down includes it.
        NewsActivity news = open(true);
        // Selecting through the action bar goes through the activity's navigation callback, which
        // loads the chosen feed.
        news.getActionBar().setSelectedNavigationItem(sources(news).indexOf("Local"));
        settle();
        return news;
    }

    private NewsActivity open(boolean online) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("conn_mode", online);
        controller = Robolectric.buildActivity(NewsActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    private void settle() {
        // Idling the looper can queue new tasks and finished tasks can post back to the looper, so
        // both alternate until a runAll call finds nothing to run.
        do shadowOf(Looper.getMainLooper()).idle(); while (tasks.runAll() > 0);
    }

    /** The entries of the action bar's drop-down. */
    private static List<String> sources(NewsActivity news) {
        List<String> out = new ArrayList<>();
        Spinner spinner = find(news.getWindow().getDecorView(), Spinner.class);
        for (int i = 0; i < spinner.getCount(); i++) out.add(spinner.getItemAtPosition(i).toString());
        return out;
    }

    /**
     * Depth-first search that returns the first view of the type, the start view included, or null
     * if none. The loop condition both checks for a ViewGroup and bounds the index, so a plain
     * View skips the loop.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static String list(NewsActivity news) {
        return AppStart.texts(news.findViewById(android.R.id.list)).toString();
    }

    private static Uri uri(NewsActivity news, String table) {
        return Uri.parse("content://" + news.getPackageName() + "/" + table);
    }

    /**
     * Filters on one column with a bound argument, so values such as URLs need no quoting.
     */
    private static Cursor query(NewsActivity news, String table, String column, String value) {
        return news.getContentResolver().query(uri(news, table), null, column + "=?", new String[]{value}, null);
    }

    @Test
    public void readsAServedFeedOnline() {
        NewsActivity news = readOnline(true, "First local story", "Second local story");
        List<String> sources = sources(news);
        assertTrue(sources.toString(), sources.contains("Hurriyet") && sources.contains("Local"));
        assertFalse("not enabled", sources.contains("STAR Mansetler"));
        assertTrue(list(news), list(news).contains("First local story") && list(news).contains("Second local story"));
        // The feed row is found by its type column, which holds the feed URL; column index 3 is
        // expected to contain the second title.
        try (Cursor feed = query(news, "feeds", "type", server.url("/rss").toString())) {
            assertTrue(feed.moveToFirst());
            assertTrue(feed.getString(3), feed.getString(3).contains("Second local story"));
        }
    }

    @Test
    public void opensANonScrapeableArticleInTheBrowser() {
        NewsActivity news = readOnline(false, "Browser story");
        ListView list = news.findViewById(android.R.id.list);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        // With scrape false, a tap on the first row's first child starts an ACTION_VIEW for the
        // article's URL instead of showing the article in the app.
        Intent browser = shadowOf(news).getNextStartedActivity();
        String url = server.url("/a0").toString();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        try (Cursor article = query(news, "articles", "url", url)) {
            assertTrue(article.moveToFirst());
            // Even when the browser opens the article, its row must be marked read (read = 1).
            assertEquals(1, article.getInt(article.getColumnIndex("read")));
        }
    }

    @Test
    public void readsTheStoredFeedOffline() throws Exception {
        NewsActivity online = readOnline(true, "Stored story");
        ContentValues longAgo = new ContentValues();
        longAgo.put("date", "2020-01-01 00:00:00"); // stored long before, no longer fresh
        // The update has no selection, so it applies to every feed row.
        online.getContentResolver().update(uri(online, "feeds"), longAgo, null, null);
        // With the server down, the offline list can only come from what is stored.
        server.shutdown();
        NewsActivity news = open(false);
        assertFalse("only scrapeable sources offline", sources(news).contains("Hurriyet"));
        assertTrue(list(news), list(news).contains("Stored story"));
    }

    @Test
    public void aLoadAfterAnEmptyOneShowsItsArticlesWhenItEnds() {
        // With no titles the channel is empty, so the first load shows no articles.
        NewsActivity news = readOnline(true);
        ListView list = news.findViewById(android.R.id.list);
        assertEquals(0, list.getCount());
        pages.put("/rss", "<rss><channel><item><title>Late story</title><link>" + server.url("/late") + "</link></item></channel></rss>");
        // Restarting the activity starts a new load, this time of the one-item feed.
        controller.pause().stop().restart().start();
        // A single idle and a single runAll, rather than settle, leave the load unfinished so the
        // adapter can be checked while it is still running.
        shadowOf(Looper.getMainLooper()).idle();
        tasks.runAll();
        ArticleListFragment articles = (ArticleListFragment) news.getFragmentManager().findFragmentById(R.id.fraglist);
        assertEquals("the shown list waits for the end of the load", 0, articles.getListAdapter().getCount());
        settle();
        assertEquals(1, list.getCount());
        assertEquals("Late story", ((Article) list.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void pickingASourceAfterTheStateWasSavedLeavesTheArticleOpen() {
        NewsActivity news = readOnline(true, "Scraped story");
        ListView list = news.findViewById(android.R.id.list);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        settle();
        // The state is saved before the source is picked, so the pick happens after
        // onSaveInstanceState; the detail fragment is expected to stay in fraglist.
        controller.pause().stop().saveInstanceState(new android.os.Bundle());
        // The navigation callback is called directly because the activity is stopped.
        news.onNavigationItemSelected(sources(news).indexOf("Hurriyet"), 0);
        assertTrue(news.getFragmentManager().findFragmentById(R.id.fraglist) instanceof ArticleDetailFragment);
    }
}
