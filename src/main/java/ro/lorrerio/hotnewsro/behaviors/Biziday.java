/*
 * Reads a Biziday JSON response and fills the article list from root.news.data. Each entry's
 * linkDisplay becomes the full, display and comments URL. Its publishedOn value is formatted as
 * the date. Article pages go through the inherited parseReadab and parseVideoGallery. Comments and
 * photo galleries yield nothing. getScraperUrl strips characters outside printable ASCII, encrypts
 * the result with mcrypt and URL-encodes it into the scraper address.
 */
package ro.lorrerio.hotnewsro.behaviors;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.IArticleConstants;
import ro.lorrerio.hotnewsro.datamodel.PhotoInfo;
import ro.lorrerio.hotnewsro.datamodel.VideoInfo;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;
import ro.lorrerio.hotnewsro.hygiene.UnknownURLException;

public class Biziday extends ABehavior {

    public void parseFeed(ArrayList<Article> articles, String text, int feedType, ContentResolver contentResolver, boolean isLiveFeed, Context context) throws IOException {

		articles.clear();
		try {
			JSONObject root = new JSONObject(text);
			// A missing "news" or "data" key throws JSONException, which leaves the list empty.
			JSONArray items = root.getJSONObject("news").getJSONArray("data");

		    for (int i = 0; i < items.length(); i++) {
		    	
		    	JSONObject entry = (JSONObject) items.get(i);

		    	Article article = new Article();
				article.setFeedType(feedType);
				// A missing key inside an entry throws JSONException. That exception is caught
				// only outside the loop, so this entry and all later entries are lost. Entries
				// added before it stay in the list.
				try {

		    	processFullUrl(article, entry.getString("linkDisplay"));

				String fullUrl = entry.getString("linkDisplay");
				article.setFullUrl(fullUrl);

				String url = entry.getString("linkDisplay");
				article.setUrl(url);
				article.setCommentsUrl(url);

		    	String title = entry.getString("title");
		    	String description = entry.getString("body");

				article.setTitle(title);
				article.setBriefContent(description);

				// Date(long) reads publishedOn as milliseconds since the epoch.
				Date pubDate = new Date(entry.getLong("publishedOn"));
				article.setDate(IArticleConstants.STIRIPESURSE_FORMATTER.format(pubDate));

				}
				catch(UnknownURLException e) {
					GlobalFactory.getCrashes().recordException(e);
					article = null;
				}

		    	// Every field isValidArticle checks is set from getString, which throws rather
		    	// than returning null. Any entry that finishes the try block therefore passes.
		    	if(article != null && isValidArticle(article))
		    		articles.add(article);
					}
				}
			catch (JSONException e) {
				GlobalFactory.getCrashes().recordException("action","FeedParser.parseProtv", e);
				Log.d("FeedParser.parseProtv", e.getMessage());
			}
    };

    public void parseArticle(Article article, String doc, boolean secondTime)
    {
    	// The main photo is marked insertable only when the page text contains no "img" substring.
    	// Example: a page with "<img src=..." gives false.
    	if(article.getMainPhoto() != null && doc != null)
    		article.getMainPhoto().setInsertable(!doc.contains("img"));

	   	parseReadab(article, doc);
	   	// Video info is set only when the gallery parser finds one. Otherwise any earlier value on
	   	// the article is kept.
	   	VideoInfo vi = parseVideoGallery(doc);
	   	if( vi != null)
	   		article.setVideoInfo(vi);
    }

	public boolean isValidArticle(Article article) {
		// Requires title, full URL and comments URL to be non-null.
		return !(article.getTitle() == null || article.getFullUrl() == null || article.getCommentsUrl() == null);
	}
	
	@Override
	public boolean processFullUrl(Article article, String fullUrl)
	{
		article.setFullUrl(fullUrl);

		return true;
	}
	
	public String getScraperUrl(String url) {
		try {
			// only printable ASCII characters are encrypted
			String next = mcrypt.encrypt(url.replaceAll("[^\\x20-\\x7e]", ""));
			next = URLEncoder.encode(next, "UTF-8");
			return scraperUrl() + "/art/stiri?id=" + next;
		} catch(Exception e) {
			GlobalFactory.getCrashes().recordException("Scraper.getScraperUrl", url==null ? "?null?" : url, e);
			return null;
		}
	}

	@Override
	public void parseComments(ArrayList<Comment> comments, String doc) {
		// Only clears the list; this source yields no comments.
		if(comments != null)
			comments.clear();
	}

	@Override
	public PhotoInfo parsePhotoGallery(String doc) {
		return null;
	}
}
