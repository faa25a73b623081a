/*
 * Builds headline Articles by scraping ticker teasers from an HTML page rather than reading RSS.
 * Article pages are run through parseReadab and then trimmed between two markers. Comments are
 * read from an RSS-style feed at the URL that processFullUrl derives by appending "?act=rss".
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

public class Tz extends ABehavior {
    @Override
    public void parseFeed(ArrayList<Article> articles, String feedBody, int feedType, ContentResolver resolver, boolean processRawContent, Context context) throws IOException {
        // The HTML parser is used because the feed is a web page. parseComments, by contrast,
        // parses XML.
        Document doc = Jsoup.parse(feedBody, "http://www.tz.de/", Parser.htmlParser());
        if (doc != null) {
            articles.clear();
            Elements divs = doc.select("div.id-Teaser-el--ticker");

            for (Element div : divs) {
                Article article = new Article();
                article.setFeedType(feedType);
                // The date comes from the first child, and the title from the fixed path
                // child(1).child(0).child(0).child(0). A teaser with a different nesting throws
                // IndexOutOfBoundsException, which ends parsing for the whole page.
                article.setDate(div.child(0).text());
                article.setTitle(div.child(1).child(0).child(0).child(0).text());
                processFullUrl(article, "http:" + div.getElementsByTag("a").attr("href"));
                // The ticker offers no summary, so a placeholder is stored.
                article.setBriefContent("...");

                // text() never yields null and processFullUrl always sets both URLs, so every
                // teaser built here passes this check.
                if (isValidArticle(article))
                    articles.add(article);
            }
        }
    }

    @Override
    public void parseArticle(Article article, String strHtml, boolean processRawContent) {
        parseReadab(article, strHtml);

        String content = article.getRawContent();
        // pos > 0 leaves the content unchanged when the marker is missing or sits at index 0.
        int pos = content.indexOf("<p class=\"cleared\"/>");
        if (pos > 0) {
            content = "<html><body>" + content.substring(pos);
        }
        // This search runs on the already-cut string, and everything from the first banner div
        // onward is dropped.
        pos = content.indexOf("<div class=\"bannergroup_banner\">");
        if (pos > 0) {
            content = content.substring(0, pos) + "</body></html>";
        }
        article.setRawContent(content);
    }

    @Override
    public void parseComments(ArrayList<Comment> coms, String strHtml) {
        // The base URI only resolves relative links within the parsed text. Parsing does not fetch
        // anything.
        Document doc = Jsoup.parse(strHtml, "http://www.timesnewroman.ro/", Parser.xmlParser());
        coms.clear();
        if (doc != null) {
            Elements divs = doc.select("item");

            Elements itds;
            String title, desc;

            for (Element div : divs) {
                itds = div.getElementsByTag("title");
                if (itds.size() > 0)
                    title = itds.get(0).text().replace("<![CDATA[", "").replace("]]>", "").trim();
                else
                    title = "...";
                desc = div.getElementsByTag("description").get(0).text().replace("<![CDATA[", "").replace("]]>", "").trim();
                Comment c = new Comment();
                c.setTitle(title);
                c.setContent(desc);
                c.setDate(div.getElementsByTag("pubDate").get(0).text());
                coms.add(c);
            }
        }
    }

    @Override
    public String getScraperUrl(String originalUrl) {
        String url = null;
        try {
            // Any exception during encryption is recorded and turned into a null return, which
            // callers must check for.
            url = scraperCdnUrl() + "/art/stiri?id=";
            url = url + URLEncoder.encode(mcrypt.encrypt(originalUrl));
        } catch (Exception e) {
            GlobalFactory.getCrashes().recordException("encrypting url", originalUrl == null ? "?url?" : originalUrl, e);
            return null;
        }
        return url;
    }

    @Override
    public PhotoInfo parsePhotoGallery(String strHtml) {
        return null;
    }

    @Override
    public boolean isValidArticle(Article article) {
        return article.getTitle() != null && article.getFullUrl() != null && article.getCommentsUrl() != null;
    }

    @Override
    public boolean processFullUrl(Article article, String originalUrl) {
        article.setUrl(originalUrl);
        article.setFullUrl(originalUrl);
        article.setCommentsUrl(originalUrl + "?act=rss");
        return true;
    }
}
