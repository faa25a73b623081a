/*
 * Parses one site's RSS feed into Article objects and supplies its ABehavior hooks. parseFeed
 * walks the items of the first <channel> and routes each link through processFullUrl, which puts
 * the same link into the url, full URL and comments URL. It keeps the items isValidArticle
 * accepts. Article bodies come from parseReadab, and getScraperUrl wraps the encrypted link in the
 * scraper request URL.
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
import ro.lorrerio.hotnewsro.datamodel.PhotoInfo;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;

public class Smartwoman extends ABehavior {
    @Override
    public void parseFeed(
            final ArrayList<Article> articleList,
            final String xmlAsString,
            final int feedType,
            final ContentResolver contentResolver,
            final boolean expand,
            final Context context) throws IOException {

        // The list is cleared first, so a feed without a <channel> leaves it empty.
        Document doc = Jsoup.parse(xmlAsString, "http://www.smartwoman.ro/", Parser.xmlParser());
        articleList.clear();

        Elements channels = doc.getElementsByTag("channel");
        if (channels != null && channels.size() > 0) {
            Elements items = channels.get(0).select("item");
            for (Element item : items) {
                Article a = new Article();
                a.setFeedType(feedType);
                // Each item must carry <link>, <description> and <pubDate>. A missing one makes
                // get(0) throw IndexOutOfBoundsException, which is not caught here and ends the
                // parse, keeping the articles added so far.
                processFullUrl(a, item.getElementsByTag("link").get(0).text());
                Elements titles = item.getElementsByTag("title");
                String title;
                if (titles.size() > 0) {
                    title = titles.get(0).text().replace("<![CDATA[", "").replace("]]>", "").trim();
                } else {
                    title = "...";
                }
                final String brieftContent = item.getElementsByTag("description").get(0).text();
                a.setTitle(title);
                a.setBriefContent(brieftContent);
                a.setDate(item.getElementsByTag("pubDate").get(0).text());
                a.setCommentsUrl(a.getUrl());
                if (isValidArticle(a)) {
                    articleList.add(a);
                }
            }
        }
    }

    @Override
    public void parseArticle(
            Article article,
            String rawHtml,
            boolean readItMode) {
        parseReadab(article, rawHtml);
    }


    /**
     * The url is encrypted as given, with no character filtering, and the one-argument
     * URLEncoder.encode uses the platform default charset. Any exception is recorded, and null is
     * returned.
     */
    @Override
    public String getScraperUrl(final String url) {
        try {
            return (scraperUrl() + "/art/stiri?id=")
                    .concat(URLEncoder.encode(mcrypt.encrypt(url)));
        } catch (Exception e) {
            GlobalFactory.getCrashes().recordException("encrypting url", url == null ? "?url?" : url, e);
        }
        return null;
    }

    /**
     * Only empties a non-null list; comments are never read from rawComments.
     */
    @Override
    public void parseComments(final ArrayList<Comment> commentList, final String rawComments) {
        if (commentList != null) {
            commentList.clear();
        } else {
            new ArrayList<>();
        }
    }

    /**
     * Only null checks are made, so short or empty titles and URLs pass.
     */
    @Override
    public boolean isValidArticle(Article a) {
        return !(a.getTitle() == null || a.getFullUrl() == null);
    }

    @Override
    public boolean processFullUrl(
            final Article a,
            final String fullUrl) {
        a.setUrl(fullUrl);
        a.setFullUrl(fullUrl);
        a.setCommentsUrl(fullUrl);
        return true;
    }

    @Override
    public PhotoInfo parsePhotoGallery(String rawHtml) {
        return null;
    }
}
