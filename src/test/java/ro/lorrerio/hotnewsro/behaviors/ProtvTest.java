/*
 * Covers Protv's JSON feed parsing and its article parsing when no page is given.
 */
package ro.lorrerio.hotnewsro.behaviors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ro.lorrerio.hotnewsro.datamodel.Article;

@RunWith(RobolectricTestRunner.class)
public class ProtvTest {

    @Test
    public void parseFeedGivesProtocolRelativeAddressesHttps() throws Exception {
        ArrayList<Article> articles = new ArrayList<>();
        // The feed is a JSON array whose web_url starts with "//", so the parser has to supply the
        // scheme.
        new Protv().parseFeed(articles, "[{\"web_url\": \"//stirileprotv.ro/stiri/a.html\", \"title\": \"Stire\","
                + " \"summary\": \"Pe scurt\", \"pub_date\": \"2024-03-05 14:07:09\"}]", 7, null, false, null);
        Article article = articles.get(0);
        // The article address, the full address and the comments address all become the same https
        // address.
        assertEquals("https://stirileprotv.ro/stiri/a.html", article.getUrl());
        assertEquals("https://stirileprotv.ro/stiri/a.html", article.getFullUrl());
        assertEquals("https://stirileprotv.ro/stiri/a.html", article.getCommentsUrl());
    }

    @Test
    public void parseArticleWithoutAPageLeavesTheArticleEmpty() {
        Article article = new Article();
        // A null page must not throw, and the raw content stays null rather than becoming empty.
        new Protv().parseArticle(article, null, false);
        assertNull(article.getRawContent());
    }
}
