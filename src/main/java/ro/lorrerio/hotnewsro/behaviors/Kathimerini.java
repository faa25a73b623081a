/*
 * Converts one source's XML feed, with item elements under a feeds root, into Article objects.
 * Article bodies are handed to parseReadab, and getScraperUrl builds an encrypted scraper URL for
 * a page. processFullUrl only copies the item URL into the full URL, and parseFeed also stores it
 * as the article URL; isValidArticle requires a title and a full URL. Comments and photo galleries
 * are not parsed here: parseComments only empties the list, and parsePhotoGallery returns null.
 */
package ro.lorrerio.hotnewsro.behaviors;

import android.content.ContentResolver;
import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.MainPhoto;
import ro.lorrerio.hotnewsro.datamodel.PhotoInfo;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;

public class Kathimerini extends ABehavior {

    @Override
    public void parseFeed(ArrayList<Article> articles, String feedBody, int feedType, ContentResolver cr, boolean isBrief, Context ctx)
            throws IOException {
        // The base URI lets jsoup resolve relative links against the site.
        Document doc = Jsoup.parse(feedBody, "https://www.kathimerini.gr", Parser.xmlParser());
        String title;
        articles.clear();

        if (doc != null) {
            Elements list = doc.getElementsByTag("feeds");
            if (list != null && list.size() > 0) {
                Element master = list.get(0);
                // select matches item elements at any depth below the first feeds element.
                for (Element el : master.select("item")) {
                    // An item without a coverImageUrl tag reads as an empty URL.
                    String coverImageUrl = el.getElementsByTag("coverImageUrl").text();
                    if (coverImageUrl.contains("kath_default_app")) {
                        // items carrying the default app image are skipped
                        continue;
                    }
                    Article article = new Article();
                    article.setFeedType(feedType);
                    // Every kept item must contain a url tag; get(0) on an empty list throws
                    // IndexOutOfBoundsException and ends the whole feed parse.
                    String full_url = el.getElementsByTag("url").get(0).text();
                    if (processFullUrl(article, full_url)) {
                        // The item URL serves as both the full URL and the article URL.
                        article.setUrl(full_url);
                        Elements titleList = el.getElementsByTag("title");
                        if (titleList.size() > 0) {
                            // Bold tags that remain as literal text in the title are removed
                            // together with the CDATA markers.
                            title = titleList.get(0).text().replace("<![CDATA[", "")
                                    .replace("]]>", "").replace("<b>", "")
                                    .replace("</b>", "").trim();
                        } else {
                            title = "...";
                        }

                        // A missing body tag gives an empty brief.
                        String content = el.getElementsByTag("body").text();
                        article.setTitle(title);
                        article.setBriefContent(content);
                        // Items without publishedAt leave the article date unset.
                        if (el.getElementsByTag("publishedAt").size() > 0) {
                            article.setDate(el.getElementsByTag("publishedAt").get(0).text());
                        }

                        if(el.getElementsByTag("coverImageUrl").size() > 0) {
                            coverImageUrl = el.getElementsByTag("coverImageUrl").get(0).text();
                            // Cover URLs of 16 characters or fewer are treated as absent.
                            if(coverImageUrl != null && coverImageUrl.length() > 16) {
                                MainPhoto mainPhoto = new MainPhoto();
                                mainPhoto.setMainPhotoUrl(coverImageUrl);
                                article.setMainPhoto(mainPhoto);
                            }
                        }
                    } else {
                        article = null;
                    }
                    if(article != null && isValidArticle(article)) {
                        articles.add(article);
                    }
                }
            }
        }
    }

    @Override
    public void parseArticle(Article article, String content, boolean loadMedia) {
        // The whole page goes to the shared readability parsing; loadMedia has no effect for this
        // source.
        parseReadab(article, content);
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
     * @Override {@link ABehavior#getScraperUrl(String)}
     */
    @Override
    public String getScraperUrl(String url) {
        try{
            if (url.substring(20).startsWith("http://")) {
                url = url.substring(20);
            }

            String scrapperUrl = scraperUrl() + "/art/stiri";

            // The URL is encrypted with mcrypt and then encoded with the one-argument
            // URLEncoder.encode, which uses the platform default charset.
            scrapperUrl += "?id=" + URLEncoder.encode(mcrypt.encrypt(url));
            return scrapperUrl;
        } catch (Exception ex) {
            // Any failure, including a null url, is recorded with the URL or a marker, and the
            // method returns null, so callers must handle null.
            GlobalFactory.getCrashes().recordException("Kathimerini scraper url", url == null? "?url?": url, ex);
            return null;
        }
    }
    /**
     * @Override {@link ABehavior#isValidArticle(Article)}
     */
    @Override
    public boolean isValidArticle(Article article) {
        return article.getTitle() != null && article.getFullUrl() != null;
    }

    /**
     * @Override {@link ABehavior#processFullUrl(Article, String)}
     */
    @Override
    public boolean processFullUrl(Article article, String full_url) {
        article.setFullUrl(full_url);
        return true;
    }

    @Override
    public PhotoInfo parsePhotoGallery(String content) {
        return null;
    }
}
