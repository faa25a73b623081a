/*
 * Loads feeds from a MockWebServer through FeedExtractor and watches CacheInfo and the server's
 * request count. One test checks that a fresh cached feed is reused, and that a feed dated an hour
 * back is downloaded again. The other checks how many articles a downloaded type 1 feed keeps, and
 * in what order.
 */
package ro.lorrerio.hotnewsro.extractors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import ro.lorrerio.hotnewsro.AppStart;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.CacheInfo;
import ro.lorrerio.hotnewsro.datamodel.IArticleConstants;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

@RunWith(RobolectricTestRunner.class)
public class FeedExtractorTest {

    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppStart.createProviders();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Loads the feed as a user's refresh does; tells whether it came from the cache. */
    private boolean load(String url, int type, ArrayList<Article> articles) {
        // extractOrRetrieve fills CacheInfo, and its fromCache flag is this helper's result.
        CacheInfo info = new CacheInfo();
        new FeedExtractor(app.getContentResolver()).extractOrRetrieve(url, type, articles, true, info,
                progress -> { }, true, true, false, false, app, "tr");
        return info.getFromCache();
    }

    @Test
    public void freshCacheIsUsedAndStaleCacheIsFetchedAgain() throws Exception {
        String rss = "<rss><channel><item><title>Story one</title><link>http://news.example/1</link>"
                + "</item></channel></rss>";
        server.enqueue(new MockResponse().setBody(rss));
        server.enqueue(new MockResponse().setBody(rss));
        String url = server.url("/rss").toString();
        ArrayList<Article> articles = new ArrayList<>();

        // Feed type 12 is passed for this RSS body. The first call downloads, and the second
        // reuses the cache, so only one request is made.
        assertFalse(load(url, 12, articles));
        assertTrue(load(url, 12, articles));
        assertEquals("Story one", articles.get(0).getTitle());
        assertEquals(1, server.getRequestCount());

        ContentValues stale = new ContentValues();
        // The feed row's date is moved 3600000 ms, or one hour, back. The row is matched by its
        // column named type, which holds the feed URL.
        stale.put("date", IArticleConstants.SQLITE_FORMATTER.format(new Date(System.currentTimeMillis() - 3600000)));
        app.getContentResolver().update(new ArticleDao(app).getFeedUri(), stale, "type=?", new String[]{url});
        // The cache now counts as stale, so the second queued reply is fetched.
        assertFalse(load(url, 12, articles));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void aDownloadedFeedKeepsItsNewest50Articles() throws Exception {
        StringBuilder feed = new StringBuilder("<articles>");
        long now = System.currentTimeMillis();
        // Sixty articles with ids 100 to 159, each one minute older than the one before, so Story
        // 0 is the newest.
        for (int i = 0; i < 60; i++) {
            feed.append("<article id=\"").append(100 + i).append("\"><title>Story ").append(i).append("</title><date>")
                    .append(IArticleConstants.SQLITE_FORMATTER.format(new Date(now - i * 60000L)))
                    .append("</date></article>");
        }
        server.enqueue(new MockResponse().setBody(feed.append("</articles>").toString()));
        ArrayList<Article> articles = new ArrayList<>();
        load(server.url("/hotnews").toString(), 1, articles);
        // Only 50 are kept, newest first, so the ten oldest, Story 50 to Story 59, are dropped.
        assertEquals(50, articles.size());
        assertEquals("Story 0", articles.get(0).getTitle());
        assertEquals("Story 49", articles.get(49).getTitle());
    }
}
