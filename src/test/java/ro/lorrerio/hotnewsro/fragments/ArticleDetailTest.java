/*
 * Drives NewsActivity in landscape against two local servers. AppStart.serve answers from the
 * pages map, and a ScraperServer's address is passed through the scraper.url property. Async tasks
 * wait on a paused executor, and settle() alternates the main looper and that executor until
 * nothing is left to run. Each test fills the map with a feed and its article pages, replaces the
 * feed list with that one feed and opens the news screen online. One test reads the article in the
 * detail pane and in the articles table; the other plays the video from the action bar.
 */
package ro.lorrerio.hotnewsro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ActionMenuView;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import ro.lorrerio.hotnewsro.AppStart;
import ro.lorrerio.hotnewsro.IMainFeed;
import ro.lorrerio.hotnewsro.NewsActivity;
import ro.lorrerio.hotnewsro.R;
import ro.lorrerio.hotnewsro.VideoActivity;
import ro.lorrerio.hotnewsro.datamodel.Feed;
import ro.lorrerio.hotnewsro.ro.RoApplication;
import ro.lorrerio.hotnewsro.scraperstub.ScraperServer;

/** Reading an article of a scrapeable feed in the detail pane of the two-pane layout. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * The pages are filled in after this server starts, so it reads from the live pages map.
     */
    private MockWebServer server;
    private final ScraperServer scraper = new ScraperServer(0);
    /**
     * setUp routes AsyncTask work into this executor, and settle() runs it.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();
    private final Map<String, String> pages = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        AppStart.createProviders();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        server = AppStart.serve(pages);
        scraper.start();
        // scraper.url is a JVM-wide property, so tearDown clears it as well as stopping both
        // servers.
        System.setProperty("scraper.url", scraper.getUrl());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("scraper.url");
        scraper.stop();
        server.shutdown();
        // CRT_ARTICLE is static and outlives the activity, so resetting it lets the next test
        // start with no current article.
        ArticleDetailFragment.CRT_ARTICLE = null;
    }

    /**
     * The paragraph is repeated four times so the page has enough text to be taken as the article
     * body.
     */
    private static String page(String text) {
        return "<html><body><article>" + ("<p>" + text + ", with enough words, commas and sentences to be read.</p>").repeat(4)
                + "</article></body></html>";
    }

    private void settle() {
        // Each pass moves the main looper 100 ms, then runs every queued task. The loop repeats
        // while any task ran, because a task's result posts work to the main thread that can queue
        // more tasks.
        do shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); while (tasks.runAll() > 0); // the clock also runs the frames that build the action bar menu
    }

    private NewsActivity readOnline() {
        Map<String, Feed> feeds = ((IMainFeed) RuntimeEnvironment.getApplication()).getFeedList();
        feeds.clear(); // the served feed is the only source, picked at the start
        // The served /rss path is the feed's address, and Haberler is its category.
        feeds.put("Local", new Feed("Local", server.url("/rss").toString(), "Haberler", "http://127.0.0.1/", true));
        // conn_mode is true, so the screen starts online and the feed is downloaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("conn_mode", true);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        // settle() lets the feed download, the list fill and the first article load before the
        // test acts.
        settle();
        return news;
    }

    @Test
    @Config(qualifiers = "land")
    public void showsTheScrapedArticleInTheDetailPane() {
        // The newer article is listed first and shown at once; the test then selects the other.
        pages.put("/rss", "<rss><channel><item><title>First story</title><pubDate>Tue, 02 Dec 2025 10:00:00 +0000</pubDate><link>"
                + server.url("/one") + "</link></item><item><title>Second story</title><pubDate>Mon, 01 Dec 2025 10:00:00 +0000</pubDate><link>"
                + server.url("/two") + "</link></item></channel></rss>");
        pages.put("/one", page("The first body"));
        pages.put("/two", page("The readable second body"));
        NewsActivity news = readOnline();
        ListView list = news.findViewById(android.R.id.list);
        ((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
        settle();
        WebView detail = news.findViewById(R.id.articleContentView);
        // The HTML shown is the data of the detail WebView's last loadDataWithBaseURL call. It is
        // also the assertion message, so a failure shows it.
        String shown = shadowOf(detail).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("The readable second body, with enough words"));
        // The scraped body is stored as well: the articles table of the app's own provider has a
        // row whose url is the page address and whose content holds the body. try-with-resources
        // closes the cursor.
        Uri articles = Uri.parse("content://" + news.getPackageName() + "/articles");
        try (Cursor row = news.getContentResolver().query(articles, null, "url=?", new String[]{server.url("/two").toString()}, null)) {
            assertTrue(row.moveToFirst());
            assertTrue(row.getString(row.getColumnIndex("content")).contains("The readable second body, with enough words"));
        }
    }

    @Test
    @Config(qualifiers = "land", application = RoApplication.class)
    public void theRomanianAppOffersThePagesVideoOnceTheArticleHasLoaded() {
        String video = "http://127.0.0.1/digi24.ro/clip.mp4";
        pages.put("/rss", "<rss><channel><item><title>Video story</title><pubDate>Tue, 02 Dec 2025 10:00:00 +0000</pubDate><link>"
                + server.url("/video") + "</link></item></channel></rss>");
        // The video element is placed inside the page's article body.
        pages.put("/video", page("The filmed body").replace("</article>", "<video src=\"" + video + "\"></video></article>"));
        NewsActivity news = readOnline();
        Menu menu = actionMenu(news.getWindow().getDecorView()).getMenu();
        MenuItem item = null;
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares the CharSequence title with "Video", and if several items
            // match, the last one wins.
            if ("Video".contentEquals(menu.getItem(i).getTitle())) item = menu.getItem(i);
        }
        assertNotNull(item);
        // Performing the item's action starts VideoActivity, and that started intent is then used
        // to build the player.
        menu.performIdentifierAction(item.getItemId(), 0);
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.VideoView)).getVideoPath());
    }

    /** The action bar's menu view; NewsActivity builds its menu without the shadow seeing it. */
    private static ActionMenuView actionMenu(View view) {
        // Depth-first search: the view itself first, then each child in order. The first match is
        // returned, or null if there is none. For a view that is not a ViewGroup, the loop
        // condition fails at once.
        if (view instanceof ActionMenuView) return (ActionMenuView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = actionMenu(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
