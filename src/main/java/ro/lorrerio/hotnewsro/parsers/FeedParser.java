/*
 * Downloads one feed page and lets a behavior class, picked by feed type from the ABehavior tables
 * and created by reflection, parse it into the caller's article list. The content resolver,
 * keepLooking flag and context are passed straight to the behavior's parseFeed together with the
 * unfiltered page.
 */
package ro.lorrerio.hotnewsro.parsers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.behaviors.base.IBehavior;
import ro.lorrerio.hotnewsro.datamodel.Article;

public class FeedParser extends AbstractParser {

	private int mType;

	private URL mUrl;

	public FeedParser(final String url, final int type) throws MalformedURLException  {

		mType = type;
		// The URL is parsed here, so a malformed string fails at construction with
		// MalformedURLException rather than during extraction.
		mUrl = new URL(url);

	}

	/**
	 * Instantiates the behavior for this feed type, downloads the feed
	 * and lets the behavior parse it into articles.
	 */
	public void extractArticles(final ArrayList<Article> articles, final ContentResolver cr, final boolean keepLooking, final Context context) throws IOException, SQLiteDiskIOException {

		try {
            final IBehavior behavior = (IBehavior) Class.forName("ro.lorrerio.hotnewsro.behaviors.".concat(ABehavior.BEHAVIOR_CLASS.get(this.mType))).newInstance();
			String userAgent = ABehavior.USERAGENT_FEED.get(this.mType);
			// URLs containing kmkz get a fixed mobile browser user agent in place of the one from
			// USERAGENT_FEED.
			if(this.mUrl.toString().contains("kmkz")) {
				userAgent = "Mozilla/5.0 (iPhone; U; CPU iPhone OS 5_1_1 like Mac OS X; en) AppleWebKit/534.46.0 (KHTML, like Gecko) CriOS/19.0.1084.60 Mobile/9B206 Safari/7534.48.3";
			}
			String rawHTML = null;
			try {
				// Redirects are always followed for feeds, while for comments the ABehavior table
				// decides; an IOException triggers one identical retry.
				rawHTML = retrieveContent(userAgent, this.mUrl.toString(), null, false, true);
			} catch (final IOException e) {
				rawHTML = retrieveContent(userAgent, this.mUrl.toString(), null, false, true);
			}
			behavior.parseFeed(articles, rawHTML, this.mType, cr, keepLooking, context);
		} catch (
			final ClassNotFoundException e) {
			// Reflection failures become RuntimeException carrying the behavior class name, so
			// they never reach the caller as checked exceptions.
			throw new RuntimeException("ClassNotFoundException: can't instantiate behavior for feed "
				.concat(ABehavior.BEHAVIOR_CLASS.get(this.mType)), e);
		} catch (
			final InstantiationException e1) {
			throw new RuntimeException("InstantiationException: can't instantiate behavior for feed "
				.concat(ABehavior.BEHAVIOR_CLASS.get(this.mType)), e1);
		} catch (
			final IllegalAccessException e2) {
			throw new RuntimeException("IllegalAccessException: can't instantiate behavior for feed "
				.concat(ABehavior.BEHAVIOR_CLASS.get(this.mType)), e2);
		}
		return;

	}

}
