/*
 * Parses a Contributors RSS feed into articles. Each link gets a mobile switch parameter and
 * becomes both the display and full URL. The comment feed address is taken from the wfw:commentRss
 * element. Items without one fail validation and are dropped. parseComments reads a comment RSS
 * document into Comment objects. Article bodies go through parseReadab, and getScraperUrl encrypts
 * the whole URL into the scraper address.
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

public class Contributors extends ABehavior {

    public void parseFeed(ArrayList<Article> articles, String text, int feedType, ContentResolver contentResolver, boolean isLiveFeed, Context context) throws IOException {

    	// The XML parser keeps link text and namespaced tags such as "wfw:commentRss" as plain
    	// elements.
    	Document doc = Jsoup.parse(text, "http://www.contributors.ro/", Parser.xmlParser());
    	
		articles.clear();
    	    Elements channel = doc.getElementsByTag("channel");
    	    if (channel == null || channel.size() <= 0) return;
    	    Elements items = channel.get(0).select("item");
    	    for (Element item : items) {

    	        Article entry = new Article();
    				entry.setFeedType(feedType);

    	        final String link = item.getElementsByTag("link").get(0).text();
    			entry = processFullUrl(entry, link.concat("?wpmp_switcher=mobile")) ? entry:null;

				Elements elements = item.getElementsByTag("title");
    	        final String title = elements.size() > 0 ? elements.get(0).text().replace("<![CDATA[","").replace("]]>","").trim() : "...";
    	        // A missing description or pubDate makes get(0) throw IndexOutOfBoundsException.
    	        // That ends the parse with only the earlier items in the list.
    	        final String description = item.getElementsByTag("description").get(0).text();

		        entry.setTitle(title);
		        entry.setBriefContent(description);
		    	entry.setDate(item.getElementsByTag("pubDate").get(0).text());

    			final Elements commentRss = item.getElementsByTag("wfw:commentRss");
				if(commentRss.size()>0)
					entry.setCommentsUrl(commentRss.get(0).text());

    	    	// An item without a comment feed has no comments URL and is rejected here.
    	    	if(isValidArticle(entry))
    	    		articles.add(entry);
    		}
    };
    	    
    public void parseArticle(Article article, String doc, boolean secondTime)
    {
	   	parseReadab(article, doc);
    }

	public String getScraperUrl(String url) {
		try {
			// Unlike Adevarul, the URL is not unwrapped first; the whole string is encrypted.
			String encrypted = mcrypt.encrypt(url);
			encrypted = URLEncoder.encode(encrypted);
			return scraperUrl() + "/art/stiri?id=" + encrypted;
		} catch(Exception e) {
			GlobalFactory.getCrashes().recordException("Contributors.getScraperUrl", url==null ? "?url?" : url, e);
			return null;
		}
	}

	@Override
	public void parseComments(ArrayList<Comment> comments, String doc) {
		// Comment feeds are parsed the same way as the article feed, as XML.
		final Document docu = Jsoup.parse(doc, "http://www.contributors.ro/", Parser.xmlParser());

		comments.clear();
		if(docu != null) {
			// Items are selected from the whole document, not only from a channel element.
			final Elements items = docu.select("item");

			for (Element item : items) {
				final Elements elements = item.getElementsByTag("title");
				final String title = elements.size() > 0 ? elements.get(0).text().replace("<![CDATA[","").replace("]]>","").trim() : "...";
				final String description = item.getElementsByTag("description").get(0).text();

				Comment entry = new Comment();

				entry.setTitle(title);
				entry.setContent(description);
				// As in parseFeed, a comment item without pubDate throws and stops the loop.
				entry.setDate(item.getElementsByTag("pubDate").get(0).text());
				comments.add(entry);
			}
		}
	}

	@Override
	public PhotoInfo parsePhotoGallery(String doc) {
		return null;
	}

	public boolean isValidArticle(Article article) {
		// Requires a title, a full URL and a comments URL.
		return !(article.getTitle() == null || article.getFullUrl() == null || article.getCommentsUrl() == null);
	}
	
	@Override
	public boolean processFullUrl(Article article, String fullUrl)
	{
		// Display URL and full URL are set to the same string.
		article.setUrl(fullUrl);
		article.setFullUrl(fullUrl);

		return true;
	}
}
