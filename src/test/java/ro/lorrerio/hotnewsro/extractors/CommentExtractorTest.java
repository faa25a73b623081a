/*
 * Loads comments from a MockWebServer through CommentExtractor and counts the server's requests to
 * tell downloads from cache reads. The server is queued with two identical replies. The test ages
 * the cached comments by rewriting their date column, then loads once offline and once online.
 */
package ro.lorrerio.hotnewsro.extractors;

import static org.junit.Assert.assertEquals;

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
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.IArticleConstants;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

@RunWith(RobolectricTestRunner.class)
public class CommentExtractorTest {

    /**
     * Each test instance gets its own server, which tearDown shuts down. createProviders in setUp
     * registers the providers behind the content resolver used for the cache.
     */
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

    /** Loads the comments of a Hotnews article as the comment list does. */
    private ArrayList<Comment> load(String url, boolean online) {
        ArrayList<Comment> comments = new ArrayList<>();
        // The article address is fixed, and only the comments url and the online flag vary. The
        // cached row's url column holds the comments url, which the later update matches.
        new CommentExtractor(app.getContentResolver()).extractOrRetrieve("http://news.example/1", url, 1, comments,
                online, progress -> { }, true, false, false, app, "UTF-8");
        return comments;
    }

    @Test
    public void freshCommentsComeFromTheCacheStaleOnesOnlyWhenOffline() throws Exception {
        String xml = "<comments><comment><title>Ana</title><content>Bine spus</content>"
                + "<date>2024-03-05 14:07:09</date></comment></comments>";
        server.enqueue(new MockResponse().setBody(xml));
        server.enqueue(new MockResponse().setBody(xml));
        String url = server.url("/comments").toString();

        // The first online load downloads. The second, right after, is served from the cache, so
        // the server has seen only one request.
        assertEquals("Bine spus", load(url, true).get(0).getContent());
        assertEquals("Bine spus", load(url, true).get(0).getContent());
        assertEquals(1, server.getRequestCount());

        ContentValues stale = new ContentValues();
        // The date is set 1200000 ms, or 20 minutes, in the past, written with LIST_FORMATTER.
        stale.put("date", IArticleConstants.LIST_FORMATTER.format(new Date(System.currentTimeMillis() - 1200000)));
        app.getContentResolver().update(new ArticleDao(app).getCommentUri(), stale, "url=?", new String[]{url});
        // Offline, the stale cache is still returned and no request is made.
        assertEquals("Ana", load(url, false).get(0).getTitle());
        assertEquals(1, server.getRequestCount());
        // Online, the stale comments are fetched again, which uses the second queued reply.
        assertEquals(1, load(url, true).size());
        assertEquals(2, server.getRequestCount());
    }
}
