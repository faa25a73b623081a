/*
 * Turns one news site's RSS feed, article pages and per-article comment feeds into Article and
 * Comment objects, building on helpers inherited from ABehavior. parseFeed lets commonBasicRss
 * fill the list and then prunes entries by URL. processFullUrl derives a comments URL ending in
 * "?act=rss", which isValidArticle requires and parseComments later reads as RSS items.
 * parseArticle uses one of two extraction paths, chosen by whether the page contains data-mce-src
 * attributes.
 */
package ro.lorrerio.hotnewsro.behaviors;

import android.content.ContentResolver;
import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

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

public class Tnr extends ABehavior {
    @Override
    public void parseFeed(ArrayList<Article> articles, String feedBody, int feedType, ContentResolver resolver, boolean processRawContent, Context context) throws IOException {
        commonBasicRss(articles, feedBody, feedType);
        Iterator<Article> itrA = articles.iterator();
        Article a;
        // An explicit Iterator is used so that itrA.remove() can drop entries during the walk. The
        // && chain checks the URL from its last character backwards and stops at the first
        // non-digit. For example, ".../stire-12345" is removed, but ".../stire-1234/" is kept.
        while (itrA.hasNext()) {
            a = itrA.next();
            // drop articles whose URL ends in five digits or that belong to the "ovi" section
            if (Character.isDigit(a.getFullUrl().charAt(a.getFullUrl().length()-1)) &&
                    Character.isDigit(a.getFullUrl().charAt(a.getFullUrl().length()-2)) &&
                    Character.isDigit(a.getFullUrl().charAt(a.getFullUrl().length()-3))&&
                    Character.isDigit(a.getFullUrl().charAt(a.getFullUrl().length()-4))&&
                    Character.isDigit(a.getFullUrl().charAt(a.getFullUrl().length()-5)))
            {
                itrA.remove();
            } else if (a.getFullUrl().contains("/ovi/")) {
                itrA.remove();
            }
        }
    }

    @Override
    public void parseArticle(Article article, String strHtml, boolean processRawContent) {
        // Pages that contain data-mce-src take the image-only path in the else branch. All other
        // pages go through parseReadab and then have their markup trimmed.
        if (!strHtml.contains("data-mce-src")) {
            parseReadab(article, strHtml);

            String content = article.getRawContent();
            // The check is pos > 0, so a missing marker (-1) and a marker at index 0 both leave
            // the content unchanged. Otherwise everything before the marker is dropped and a new
            // "<html><body>" is prefixed.
            int pos = content.indexOf("<p class=\"cleared\"/>");
            if (pos > 0) {
                content = "<html><body>" + content.substring(pos);
            }
            // This search runs on the already-cut string. Everything from the first banner div
            // onward is dropped, and the document is closed again.
            pos = content.indexOf("<div class=\"bannergroup_banner\">");
            if (pos > 0) {
                content = content.substring(0, pos) + "</body></html>";
            }
            article.setRawContent(content);
        } else
        {
            Document doc = Jsoup.parse(strHtml, "https://www.timesnewroman.ro/", Parser.xmlParser());
            Elements imgs = doc.getElementsByTag("img");
            String url = null;
            String content = null;

            // Each img with a non-blank data-mce-src overwrites both the raw content and the
            // content, so the last such image wins. If no image qualifies, the article is left
            // untouched. attr yields an empty string when the attribute is absent, and the blank
            // check skips it.
            for (Element img : imgs) {
                url = img.attr("data-mce-src");
                if (url == null || url.trim().isEmpty())
                    continue;
                url = url.trim();
                content= "<html><body><img src=\"";
                content = content +  url+ "\"/></body></html>";
                article.setRawContent(content);
                article.setContent(content);
            }
        }
    }

    @Override
    public void parseComments(ArrayList<Comment> coms, String strHtml) {
        Document doc = Jsoup.parse(strHtml, "http://www.timesnewroman.ro/", Parser.xmlParser());
        // The list is cleared first, so afterwards it holds only the comments from this response.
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
                // The CDATA markers are removed as literal text. Only the title has a "..."
                // fallback. An item without description or pubDate makes get(0) throw, which stops
                // the loop and keeps only the comments added before it.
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
        // "/ovi/" links are returned unchanged instead of being routed through the scraper.
        if (originalUrl.contains("/ovi/")) {
            return originalUrl;
        }

        String url = null;
        try {
            // The result is scraperCdnUrl() + "/art/stiri?id=" + the URL-encoded encrypted
            // original. If anything in this step throws, the exception is recorded and null is
            // returned, so callers must handle null.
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
        // For example, ".../articol" becomes ".../articol?act=rss". The suffix is appended even if
        // the URL already has a query. The method always returns true.
        article.setCommentsUrl(originalUrl + "?act=rss");
        return true;
    }
}
