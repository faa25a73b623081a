/*
 * Checks the Hotnews address rules directly on Article objects, with no network. The article
 * helper runs processFullUrl first and sets the title afterwards, so each validity case starts
 * from the addresses derived from the given URL.
 */
package ro.lorrerio.hotnewsro.behaviors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.lorrerio.hotnewsro.datamodel.Article;

@RunWith(RobolectricTestRunner.class)
public class HotnewsUrlRulesTest {

    private final Hotnews hotnews = new Hotnews();

    private Article article(String url, String title) {
        Article a = new Article();
        hotnews.processFullUrl(a, url);
        if (title != null) a.setTitle(title);
        return a;
    }

    @Test
    public void processFullUrlTakesTheIdFromAPageOrAFeedAddress() {
        // From a page address the id 123 is taken. The XML article address also serves as the
        // comments address, and the page address is kept as the full URL.
        Article page = article("http://www.hotnews.ro/stiri-esential-123-a.htm", null);
        assertEquals("http://www.hotnews.ro/iphone-articol.xml?articleId=123", page.getUrl());
        assertEquals(page.getUrl(), page.getCommentsUrl());
        assertEquals("http://www.hotnews.ro/stiri-esential-123-a.htm", page.getFullUrl());

        // From an XML address the trailing "&" is dropped and the page address is rebuilt from the
        // id 456.
        Article feed = article("http://www.hotnews.ro/iphone-articol.xml?articleId=456&", null);
        assertEquals("http://www.hotnews.ro/iphone-articol.xml?articleId=456", feed.getUrl());
        assertEquals("http://www.hotnews.ro/stiri-esential-456-a.htm", feed.getFullUrl());
    }

    @Test
    public void isValidArticleDropsFilteredEntries() {
        String url = "http://www.hotnews.ro/iphone-articol.xml?articleId=";
        // Only this first case passes. Each later one breaks a single rule: a non-numeric id, no
        // title, an "AUDIO" title, the "Bancul Zilei" title, or a full URL on smartwoman.ro.
        assertTrue(hotnews.isValidArticle(article(url + "7", "Stire")));
        assertFalse(hotnews.isValidArticle(article(url + "7x", "Stire")));
        assertFalse(hotnews.isValidArticle(article(url + "7", null)));
        assertFalse(hotnews.isValidArticle(article(url + "7", "AUDIO Stire")));
        assertFalse(hotnews.isValidArticle(article(url + "7", "Bancul Zilei")));
        Article smartwoman = article(url + "7", "Stire");
        smartwoman.setFullUrl("http://www.smartwoman.ro/stire-7");
        assertFalse(hotnews.isValidArticle(smartwoman));
    }
}
