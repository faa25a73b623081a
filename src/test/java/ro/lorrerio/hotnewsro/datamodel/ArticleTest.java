/*
 * Renders article HTML for display and checks each img src. Protocol-relative and site-relative
 * image addresses are resolved against the article's full URL and become signed 300px thumbnails.
 * An uppercase PNG extension still counts as an image.
 */
package ro.lorrerio.hotnewsro.datamodel;

import static org.junit.Assert.assertEquals;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Test
    public void processContentForDisplayMakesImageAddressesLoadable() {
        Article article = new Article();
        article.setFullUrl("http://news.example/stiri/1.html");
        article.setRawContent("<p>Text</p><img src=\"//cdn.example/img.jpg\"><img src=\"/pics/p.PNG\">"
                + "<img src=\"http://cdn.example/counter.php\">");
        Elements imgs = Jsoup.parse(article.processContentForDisplay(RuntimeEnvironment.getApplication(), "300px"))
                .getElementsByTag("img");
        assertEquals(ABehavior.getSignedThumb("300px", "http://cdn.example/img.jpg"), imgs.get(0).attr("src"));
        assertEquals(ABehavior.getSignedThumb("300px", "http://news.example/pics/p.PNG"), imgs.get(1).attr("src"));
        // The counter.php address is not made into a thumbnail; a fixed image address replaces it.
        assertEquals("http://images.example/images/one.png", imgs.get(2).attr("src"));
    }
}
