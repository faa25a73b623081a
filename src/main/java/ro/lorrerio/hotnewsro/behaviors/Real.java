/*
 * Handles a source whose feed goes through the shared commonBasicRss helper and whose pages go
 * through parseReadab. processFullUrl stores the item URL as both the article URL and the full
 * URL. getScraperUrl wraps the URL in an encrypted scraper request, and comments and photo
 * galleries are not parsed.
 */
package ro.lorrerio.hotnewsro.behaviors;

import android.content.ContentResolver;
import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.PhotoInfo;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;

public class Real extends ABehavior {

    @Override
    public void parseFeed(ArrayList<Article> articles, String feedBody, int feedType, ContentResolver cr, boolean isBrief, Context ctx)
            throws IOException {
        commonBasicRss(articles, feedBody, feedType);
    }

    @Override
    public void parseArticle(Article article, String content,boolean isReadability) {
        parseReadab(article, content);
    }

    @Override
    public String getScraperUrl(String url) {
        try{
            String scrapperUrl = scraperUrl() + "/art/stiri";

            // The URL is encrypted exactly as given and then encoded with the one-argument
            // URLEncoder.encode, which uses the platform default charset.
            scrapperUrl += "?id=" + URLEncoder.encode(mcrypt.encrypt(url));
            return scrapperUrl;
        } catch (Exception ex) {
            // Any failure, including a null url, is recorded, and the method returns null.
            GlobalFactory.getCrashes().recordException("encrypting url", url == null ? "?url?" : url, ex);
            return null;
        }
    }

    @Override
    public void parseComments(ArrayList<Comment> comments, String commentBody) {
        // No comments are parsed for this source, and commentBody is not read; a non-null list is
        // left empty.
        if (comments != null) {
            comments.clear();
        } else {
            comments = new ArrayList<>();
        }
    }

    /**
     * @Override {@link ABehavior#isValidArticle(Article)}
     */
    @Override
    public boolean isValidArticle(Article article) {
        // Requires a title and a full URL.
        return article.getTitle() != null && article.getFullUrl() != null;
    }

    /**
     * @Override {@link ABehavior#processFullUrl(Article, String)}
     */
    @Override
    public boolean processFullUrl(Article article, String full_url) {
        article.setUrl(full_url);
        article.setFullUrl(full_url);
        return true;
    }

    @Override
    public PhotoInfo parsePhotoGallery(String content) {
        return null;
    }
}
