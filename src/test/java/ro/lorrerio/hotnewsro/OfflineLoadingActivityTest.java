/*
 * Runs offline loading as the home screen starts it. load puts one feed in the catalogue, sets its
 * enabled preference and taps Load, then builds OfflineLoadingActivity from the started intent and
 * waits until the progress text reads Done with both progress views at 1. One test serves an RSS
 * feed of two items, one with an image, and an article page for every other path, with scraper.url
 * and scraper.cdn.url pointing at a local ScraperServer. It checks the stored feed, the two stored
 * articles and their text, and the thumbnail request. The other test switches the feed off and
 * checks that no request reached the server.
 */
package ro.lorrerio.hotnewsro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.Picasso;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ro.lorrerio.hotnewsro.datamodel.Feed;
import ro.lorrerio.hotnewsro.scraperstub.ScraperServer;

/**
 * Offline loading as the home screen's Load button starts it: every enabled feed and its articles
 * end up in the provider while the progress views fill.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoadingActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final ScraperServer scraper = new ScraperServer(0);

    @After
    public void tearDown() throws Exception {
        System.clearProperty("scraper.url");
        System.clearProperty("scraper.cdn.url");
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        scraper.stop();
        server.shutdown();
    }

    @Test
    public void loadsTheEnabledFeedsAndTheirArticles() throws Exception {
        // Answers by path: /rss gets the feed, and any other path gets the same article page, so
        // every item link resolves.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The first item gets a media:content image inserted before its closing tag and
                // the second has none, so exactly one image request is expected.
                if (request.getPath().equals("/rss")) return new MockResponse().setBody("<rss><channel>"
                        + item("Birinci haber", "/a1").replace("</item>", "<media:content url=\"" + server.url("/foto.jpg") + "\" medium=\"image\"/></item>")
                        + item("Ikinci haber", "/a2") + "</channel></rss>");
                // The sentence is repeated to make long paragraphs; the article check below looks
                // for a phrase of it in the stored text.
                String text = "Bu haberin uzun metni, okunabilir bir paragraf olsun diye birkac cumle icerir. ";
                return new MockResponse().setBody("<html><body><article><h1>Haber</h1><p>" + text + text + text
                        + "</p><p>" + text + text + "</p></article></body></html>");
            }
        });
        scraper.start();
        // Both properties are set before loading starts, so scraping goes to the local server.
        System.setProperty("scraper.url", scraper.getUrl());
        System.setProperty("scraper.cdn.url", scraper.getUrl());

        List<String> images = AppStart.recordImageRequests();
        OfflineLoadingActivity loading = load(true);
        // Reads the activity's private executor by reflection and waits up to five seconds for it
        // to terminate, so the queries below see finished work.
        ThreadPoolExecutor pool = ReflectionHelpers.getField(loading, "concurrentExecutor");
        assertTrue("its threads end", pool.awaitTermination(5, TimeUnit.SECONDS));
        // The thumbnail request can come after Done, so it is awaited separately.
        waitFor(() -> images.size() == 1);
        assertTrue(images.get(0), images.get(0).contains("97x60") && images.get(0).contains("foto.jpg"));

        ContentResolver cr = loading.getContentResolver();
        String base = "content://" + loading.getPackageName();
        // Column index 3 of the feed row is expected to contain the second item's title.
        try (Cursor c = cr.query(Uri.parse(base + "/feeds"), null, "type=?", new String[]{server.url("/rss").toString()}, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(3).contains("Ikinci haber"));
        }
        try (Cursor c = cr.query(Uri.parse(base + "/articles"), null, null, null, null)) {
            // One stored article row for each RSS item.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // Column index 4 of the first article row is expected to hold the scraped page text.
            assertTrue(c.getString(4), c.getString(4).contains("okunabilir bir paragraf"));
        }
    }

    @Test
    public void withEveryFeedOffItLoadsNothingAndEnds() throws Exception {
        load(false);
        // load has already waited for Done, so zero requests means the disabled feed was never
        // fetched.
        assertEquals(0, server.getRequestCount());
    }

    /** Loads the one served feed, enabled or not, from the home screen's Load button. */
    private OfflineLoadingActivity load(boolean enabled) throws Exception {
        Activity home = AppStart.launch();
        HashMap<String, Feed> feeds = ((IMainFeed) home.getApplication()).getFeedList();
        feeds.clear();
        feeds.put("Yerel", new Feed("Yerel", server.url("/rss").toString(), "Haberler", "", true));
        // The preference keyed by the feed's name decides whether it loads; commit writes it
        // before the tap.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("Yerel", enabled).commit();
        home.findViewById(R.id.btnMainLoad).performClick();
        // The tap only records the intent, so the loading activity is built from it by hand.
        Intent load = shadowOf(home).getNextStartedActivity();
        OfflineLoadingActivity loading = Robolectric.buildActivity(OfflineLoadingActivity.class, load).setup().get();

        TextView text = loading.findViewById(R.id.progressText);
        waitFor(() -> "Done".equals(text.getText().toString()));
        // progress is read by reflection from each view; 1 with zero tolerance means full.
        assertEquals(1f, ReflectionHelpers.getField(loading.findViewById(R.id.progress_circle), "progress"), 0f);
        assertEquals(1f, ReflectionHelpers.getField(loading.findViewById(R.id.progress_bar), "progress"), 0f);
        return loading;
    }

    private String item(String title, String path) {
        // Every item carries the same fixed pubDate.
        return "<item><title>" + title + "</title><link>" + server.url(path) + "</link>"
                + "<pubDate>Sat, 01 Jun 2024 10:00:00 +0300</pubDate></item>";
    }

    /**
     * Same polling as in the service test: up to 200 rounds of looper idling and 50 ms sleeps,
     * then a final assert on the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
