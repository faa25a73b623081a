/*
 * Stores an article with HTML content through ArticleDao, then asks ArticleExtractor for an
 * article that carries only the same URL. It checks that the title and the video address come back
 * from the stored copy.
 */
package ro.lorrerio.hotnewsro.extractors;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ro.lorrerio.hotnewsro.AppStart;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

@RunWith(RobolectricTestRunner.class)
public class ArticleExtractorTest {

    @Test
    public void aStoredArticleGetsTheVideosOfItsStoredContent() throws Exception {
        // The providers must exist before ArticleDao inserts through the content resolver.
        AppStart.createProviders();
        Application app = RuntimeEnvironment.getApplication();
        Article stored = new Article();
        stored.setTitle("Video story");
        stored.setUrl("http://news.example/v");
        stored.setFullUrl("http://news.example/v");
        // The video element in this stored content is the only source of the expected video URL.
        stored.setRawContent("<html><body><p>Story text</p><video src=\"http://news.example/v.mp4\"></video></body></html>");
        new ArticleDao(app).insertArticle(stored, app.getContentResolver());

        // Only the URL is set, so the title and the video must both come from the stored row.
        Article article = new Article();
        article.setUrl("http://news.example/v");
        new ArticleExtractor(app.getContentResolver()).extractOrRetrieve(article, false, false, false,
                progress -> { }, false, false, app, "#000000");
        assertEquals("Video story", article.getTitle());
        assertEquals("http://news.example/v.mp4", article.getVideoInfo().getVideoUrls().get(0));
    }
}
