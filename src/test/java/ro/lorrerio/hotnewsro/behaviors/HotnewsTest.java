/*
 * Serves one fake Hotnews feed and two article documents from a single MockWebServer. It parses
 * the feed as type 1, then scrapes two of the resulting articles through the same server, set as
 * the HTTP proxy. The dispatcher picks each reply from the request line, so feed and article
 * requests share the server. The proxy properties are set only after the feed has been read, and
 * tearDown clears them.
 */
package ro.lorrerio.hotnewsro.behaviors;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.extractors.ArticleScraper;
import ro.lorrerio.hotnewsro.parsers.FeedParser;
import ro.lorrerio.hotnewsro.ro.RoApplication;

/**
 * The Romanian app's Hotnews feed (type 1) read by FeedParser, and its articles read by
 * ArticleScraper from the hotnews XML endpoint (reached through a local proxy).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoApplication.class)
public class HotnewsTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own server, which
     * tearDown shuts down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The proxy settings are JVM-wide system properties. Clearing them keeps later tests from
        // sending HTTP through a server that is already shut down.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void readsTheFeedAndItsArticles() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A request sent through the proxy carries the absolute URL in its request line,
                // while the feed request carries only its path. The trailing space in "articleId=1
                // " keeps ids such as 10 from matching.
                String line = request.getRequestLine();
                // Five items: one complete, one without a title, two whose titles the Hotnews
                // rules reject, and one with a non-numeric id. Only items 1 and 2 survive.
                if (line.contains(" /feed ")) return new MockResponse().setBody("<articles>"
                        + item("1", "<title>Prima stire</title><image>http://media.hotnews.ro/a-47-b.jpg</image>")
                        + item("2", "") + item("3", "<title>AUDIO Podcast</title>")
                        + item("4", "<title>Bancul Zilei</title>") + item("5x", "<title>Fara id numeric</title>")
                        + "</articles>");
                // The content is entity-escaped HTML with a leading table, two line breaks and a
                // stray "]]>". The scraper must keep only the paragraph.
                if (line.contains("articleId=1 ")) return new MockResponse().setBody("<article><content>"
                        + "&lt;table&gt;&lt;tr&gt;&lt;td&gt;foto&lt;/td&gt;&lt;/tr&gt;&lt;/table&gt;&lt;br&gt;&lt;br&gt;"
                        + "&lt;p&gt;Corpul articolului&lt;/p&gt;]]&gt;</content><numComments>2</numComments></article>");
                // Every other article id gets plain text and a comment count that is not a number.
                return new MockResponse().setBody("<article><content_without_html>Textul simplu al articolului</content_without_html>"
                        + "<numComments>n/a</numComments></article>");
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<Article> articles = new ArrayList<>();
        new FeedParser(server.url("/feed").toString(), 1).extractArticles(articles, app.getContentResolver(), true, app);

        // The untitled item is kept, with "..." as its title, so it is the second of the two.
        assertEquals(2, articles.size());
        Article first = articles.get(0);
        assertEquals("Prima stire", first.getTitle());
        assertEquals("Pe scurt", first.getBriefContent());
        // The feed id 1 becomes both the XML article address and the stiri-esential page address,
        // following the rules in HotnewsUrlRulesTest.
        assertEquals("http://www.hotnews.ro/iphone-articol.xml?articleId=1", first.getUrl());
        assertEquals("http://www.hotnews.ro/stiri-esential-1-a.htm", first.getFullUrl());
        // The feed's image address is rewritten: the number 47 in the file name becomes 41.
        assertEquals("http://media.hotnews.ro/a-41-b.jpg", first.getMainPhoto().getMainPhotoUrl());
        assertEquals("...", articles.get(1).getTitle());

        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        new ArticleScraper().parse(first, false, "UTF-8");
        assertEquals("<p>Corpul articolului</p>", first.getRawContent());
        assertEquals(2, first.getCommentCount());

        Article plain = articles.get(1);
        // The count is preset to 5 so the test can see that the "n/a" reply leaves it unchanged.
        plain.setCommentCount(5);
        plain.setMainPhoto(first.getMainPhoto());
        new ArticleScraper().parse(plain, false, "UTF-8");
        assertEquals("Textul simplu al articolului", plain.getRawContent());
        assertEquals(5, plain.getCommentCount());
    }

    /**
     * Builds one article element of the feed. Every item shares the same lead and date, and extra
     * holds the title and image, if any.
     */
    private static String item(String id, String extra) {
        return "<article id=\"" + id + "\">" + extra + "<lead>Pe scurt</lead><date>Sat, 01 Jun 2024 10:00:00 +0300</date></article>";
    }
}
