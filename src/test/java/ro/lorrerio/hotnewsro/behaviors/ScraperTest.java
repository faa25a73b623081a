/*
 * Passes XML strings straight to Scraper.parseFeed with feed type 3 and checks the parsed
 * articles. The first test covers the three feed formats it reads. The second covers the rules for
 * an error body, duplicate items and the size of the kept list.
 */
package ro.lorrerio.hotnewsro.behaviors;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ro.lorrerio.hotnewsro.datamodel.Article;

@RunWith(RobolectricTestRunner.class)
public class ScraperTest {

    /**
     * Type 3 is passed on every call, so any other type on an article was set by the parser.
     */
    private static ArrayList<Article> parse(String xml) throws Exception {
        ArrayList<Article> articles = new ArrayList<>();
        new Scraper().parseFeed(articles, xml, 3, null, false, null);
        return articles;
    }

    /**
     * Builds an RSS item numbered n. Every item has the same GMT date, so only the title, link and
     * brief differ.
     */
    private static String rssItem(int n) {
        return "<item><title>Story " + n + "</title><link>http://news.example/" + n + "</link>"
                + "<description>Brief " + n + "</description>"
                + "<pubDate>Tue, 05 Mar 2024 14:07:09 GMT</pubDate></item>";
    }

    @Test
    public void parseFeedReadsRssAtomAndRdf() throws Exception {
        Article rss = parse("<rss><channel>" + rssItem(1) + "</channel></rss>").get(0);
        assertEquals("Story 1", rss.getTitle());
        assertEquals("http://news.example/1", rss.getUrl());
        assertEquals("Brief 1", rss.getBriefContent());
        // The GMT pubDate here and the Atom Z date below name the same UTC instant, so both must
        // give this millisecond value.
        assertEquals(1709647629000L, rss.getRawDate().getTime());
        assertEquals(3, rss.getFeedType());

        Article atom = parse("<feed><entry><title>Atom one</title><link href=\"//news.example/a\"/>"
                + "<summary>Sum</summary><updated>2024-03-05T14:07:09Z</updated></entry></feed>").get(0);
        // The Atom link comes from the href attribute, and its protocol-relative "//" address gets
        // http, whereas Protv gives such addresses https.
        assertEquals("http://news.example/a", atom.getFullUrl());
        assertEquals("Sum", atom.getBriefContent());
        assertEquals(1709647629000L, atom.getRawDate().getTime());

        Article rdf = parse("<rdf:RDF><item><title>Rdf one</title><link>http://news.example/r</link>"
                + "</item></rdf:RDF>").get(0);
        assertEquals("http://news.example/r", rdf.getFullUrl());
        // RDF content changes the feed type from the passed 3 to 12, while RSS keeps 3.
        assertEquals(12, rdf.getFeedType());
    }

    @Test
    public void parseFeedShowsErrorsDropsDuplicatesAndKeeps31() throws Exception {
        // This error text does not fail the parse; it becomes a single article titled with the
        // whole message.
        ArrayList<Article> error = parse("Error: SSL Handshake Exception");
        assertEquals(1, error.size());
        assertEquals("Error: SSL Handshake Exception", error.get(0).getTitle());

        // Two identical items give only one article.
        assertEquals(1, parse("<rss><channel>" + rssItem(1) + rssItem(1) + "</channel></rss>").size());

        StringBuilder many = new StringBuilder("<rss><channel>");
        for (int i = 0; i < 40; i++) many.append(rssItem(i));
        ArrayList<Article> capped = parse(many.append("</channel></rss>").toString());
        // Forty items are cut to 31, and index 30 holds Story 30, so the first 31 items are kept
        // in feed order.
        assertEquals(31, capped.size());
        assertEquals("Story 30", capped.get(30).getTitle());
    }
}
