/*
 * Builds Article objects by walking each <item> of the first <channel> in an RSS feed, and builds
 * Comment objects from an item's comment feed. Article pages go straight to parseReadab.
 * processFullUrl sets a default comments URL ending in "feed/". parseFeed replaces that default
 * when the item carries its own wfw:commentRss.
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

public class Totb extends ABehavior {
    @Override
    public void parseFeed(ArrayList<Article> articles, String feedBody, int feedType, ContentResolver resolver, boolean processRawContent, Context context) throws IOException {

        // The XML parser keeps namespaced names such as "wfw:commentRss" and "content:encoded"
        // intact, so getElementsByTag can find them.
        Document doc = Jsoup.parse(feedBody, "http://www.totb.ro/", Parser.xmlParser());
        // The list is cleared before any check, so it ends up empty when the feed has no channel.
        articles.clear();

        Elements divs = doc.getElementsByTag("channel");
        if (divs != null && divs.size() > 0) {

            // Only items of the first channel are read.
            divs = divs.get(0).select("item");

            Element div;
            Elements itds;
            String title, desc;

            for (Iterator<Element> itr = divs.iterator(); itr.hasNext(); ) {
                Article article = new Article();
                article.setFeedType(feedType);

                div = itr.next();
                itds = div.getElementsByTag("link");
                // link, description and pubDate are read with get(0). An item lacking any of them
                // throws IndexOutOfBoundsException, which aborts the whole feed parse and keeps
                // only the articles added so far.
                processFullUrl(article, itds.get(0).text());

                itds = div.getElementsByTag("title");
                if (itds.size() > 0)
                    title = itds.get(0).text().replace("<![CDATA[", "").replace("]]>", "").trim();
                else
                    title = "...";
                // Unlike the title, the description keeps any CDATA markers as they appear in the
                // text.
                desc = div.getElementsByTag("description").get(0).text();

                article.setTitle(title);
                article.setBriefContent(desc);

                article.setDate(div.getElementsByTag("pubDate").get(0).text());

                // When present, this overrides the "feed/" comments URL that processFullUrl set.
                itds = div.getElementsByTag("wfw:commentRss");
                if (itds.size() > 0)
                    article.setCommentsUrl(itds.get(0).text());

                itds = div.getElementsByTag("content:encoded");
                if (itds.size() > 0)
                    article.setRawContent(itds.get(0).text());

                // With the shown processFullUrl and the "..." title fallback, every item that
                // reaches this check passes it.
                if (isValidArticle(article)) {
                    articles.add(article);
                }
            }
        }
    }

    @Override
    public void parseArticle(Article article, String strHtml, boolean processRawContent) {
        parseReadab(article, strHtml);
    }

    @Override
    public void parseComments(ArrayList<Comment> coms, String strHtml) {
        Document doc = Jsoup.parse(strHtml, "http://www.totb.ro/", Parser.xmlParser());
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
                // Comments follow the same item layout as articles, and a missing description or
                // pubDate throws in the same way.
                desc = div.getElementsByTag("description").get(0).text();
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
            // If encryption or encoding throws, the exception is recorded and null is returned
            // instead of a partial URL.
            url = scraperCdnUrl() + "/art/stiri?id=";
            url = url + URLEncoder.encode(mcrypt.encrypt(originalUrl));
        } catch (Exception e) {
            GlobalFactory.getCrashes().recordException("Totb scraper url", originalUrl == null ? "?url?" : originalUrl, e);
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
        article.setCommentsUrl(originalUrl + "feed/");
        return true;
    }
}
