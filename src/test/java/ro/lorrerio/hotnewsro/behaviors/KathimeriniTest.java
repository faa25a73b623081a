/*
 * Parses a one-item Kathimerini XML feed that has no image element. It checks that the item is
 * kept with its title and address, and with a main photo object that reports no photo.
 */
package ro.lorrerio.hotnewsro.behaviors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ro.lorrerio.hotnewsro.datamodel.Article;

@RunWith(RobolectricTestRunner.class)
public class KathimeriniTest {

    @Test
    public void parseFeedKeepsAnItemWithoutACoverImage() throws Exception {
        ArrayList<Article> articles = new ArrayList<>();
        new Kathimerini().parseFeed(articles, "<feeds><item><url>https://www.kathimerini.gr/a1</url>"
                + "<title>Proto</title><body>Keimeno</body></item></feeds>", 5, null, false, null);
        assertEquals(1, articles.size());
        assertEquals("Proto", articles.get(0).getTitle());
        assertEquals("https://www.kathimerini.gr/a1", articles.get(0).getUrl());
        // getMainPhoto is non-null even without a cover image, so only hasPhoto tells the two
        // cases apart.
        assertFalse(articles.get(0).getMainPhoto().hasPhoto());
    }
}
