/*
 * Turns an Adevarul RSS feed into Article objects. Each item's link is kept as the full URL and
 * rewritten to the mobile host for the display URL. Items get a title, description, date and an
 * optional enclosure photo. Article bodies go through the inherited parseReadab. Comments are
 * never parsed. getScraperUrl encrypts the article address with the inherited mcrypt and appends
 * it to the inherited scraperUrl() path.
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

public class Adevarul extends ABehavior {

	public PhotoInfo parsePhotoGallery(String doc) {
		return null;
	}

    public void parseFeed(ArrayList<Article> articles, String text, int feedType, ContentResolver contentResolver, boolean isLiveFeed, Context context) throws IOException {

    	// The XML parser keeps RSS tags such as link as ordinary elements with text. The base URI
    	// is used to resolve relative addresses.
    	Document doc = Jsoup.parse(text, "http://m.adevarul.ro", Parser.xmlParser());
		// The list is cleared before the channel check, so a document without a channel leaves it
		// empty.
		articles.clear();
    	    Elements channel = doc.getElementsByTag("channel");
    	    if (channel == null || channel.size() <= 0) return;
    	    Elements items = channel.get(0).select("item");
    	    for (Element item : items) {
    	        Article article = new Article();
    			article.setFeedType(feedType);
        	    // get(0) throws IndexOutOfBoundsException when an item has no link element, and
        	    // that ends the whole parse.
        	    String link = item.getElementsByTag("link").get(0).text();
				// processFullUrl here always sets the full URL and returns true, so this never
				// turns the article into null.
				article = processFullUrl(article, link) ? article:null;
				if(article != null) {
					article.setUrl(link.replace("http://adevarul.ro", "http://m.adevarul.ro").replace("http://www.adevarul.ro", "http://m.adevarul.ro"));
					Elements elements = item.getElementsByTag("title");
					String title = elements.size() > 0 ? elements.get(0).text().replace("<![CDATA[", "").replace("]]>", "").replace("<b>", "").replace("</b>", "").trim() : "...";
					// A filtered title is never set. Such an item then fails isValidArticle at the
					// end of the loop and is dropped.
					if(!title.contains("Title infografie") && !title.contains("CLICK.RO")) {
						String description = item.getElementsByTag("description").get(0).text();
						article.setTitle(title);
						article.setBriefContent(description);
						if (item.getElementsByTag("pubDate").size() > 0) {
							article.setDate(item.getElementsByTag("pubDate").get(0).text());
						}
						if (item.getElementsByTag("enclosure").size() > 0) {
							String photoUrl = item.getElementsByTag("enclosure").get(0).attr("url");
							// attr returns an empty string when the attribute is missing. That
							// case, and any URL of 16 characters or fewer, leaves the article
							// without a photo.
							if (photoUrl != null && photoUrl.length() > 16) {
								MainPhoto mainPhoto = new MainPhoto();
								mainPhoto.setMainPhotoUrl(photoUrl);
								article.setMainPhoto(mainPhoto);
							}
						}
					}
				}
    	    	if(article != null && isValidArticle(article))
    	    		articles.add(article);
    	    }
    };

    public void parseArticle(Article article, String doc, boolean secondTime)
    {
	   	parseReadab(article, doc);
    }

	@Override
	public void parseComments(ArrayList<Comment> comments, String doc) {
		if(comments != null)
			comments.clear();
		else
			comments = new ArrayList<Comment>();
	}

	public boolean isValidArticle(Article article) {
		// An article is kept only when both its title and its full URL are set.
		return !(article.getTitle() == null || article.getFullUrl() == null);
	}

	@Override
	public boolean processFullUrl(Article article, String fullUrl)
	{
		article.setFullUrl(fullUrl);
		return true;
	}

	public String getScraperUrl(String url) {
		try {
			// a wrapped plain http address after the first 20 characters is used directly
			String next = url.substring(20);
			if (next.startsWith("http://"))
				url = next;
			String encrypted = mcrypt.encrypt(url);
			encrypted = URLEncoder.encode(encrypted);
			return scraperUrl() + "/art/stiri?id=" + encrypted;
		} catch (Exception e) {
			// A null url is logged as "?url?", and the method returns null.
			GlobalFactory.getCrashes().recordException("Adevarul scraper url", url==null ? "?url?" : url, e);
			return null;
		}
	}
}
