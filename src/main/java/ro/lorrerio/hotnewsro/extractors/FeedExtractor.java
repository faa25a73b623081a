package ro.lorrerio.hotnewsro.extractors;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;

import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.R;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.CacheInfo;
import ro.lorrerio.hotnewsro.datamodel.ErrorProcessor;
import ro.lorrerio.hotnewsro.datamodel.IArticleConstants;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;
import ro.lorrerio.hotnewsro.hygiene.IProgressListener;
import ro.lorrerio.hotnewsro.parsers.AbstractParser;
import ro.lorrerio.hotnewsro.parsers.FeedParser;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

/**
 * This class only purpose is to extract articles from feed.
 *
 * @see ro.lorrerio.hotnewsro.parsers.AbstractParser
 * @see ro.lorrerio.hotnewsro.parsers.FeedParser
 */
public class FeedExtractor extends AbstractParser {
	
	private static final ObjectMapper mapper = new ObjectMapper();
	
	private ContentResolver mCr;
	
	/**
	 * 1200000 * 3 / 2 = 1800000 ms, so a cached feed counts as fresh for 30 minutes after its
	 * stored date.
	 */
	private static final long STALE_FEED_INTERVAL = 1200000 * 3 / 2;
		
	/**
	 * Creates an extractor with a content resolver
	 * @param cr
	 */
	public FeedExtractor(ContentResolver cr){
		mCr = cr;
	}
	
	/**
	 * Utility to get an array of articles from a JSON
	 * @param typ type reference
	 * @param json raw JSON
	 * @return parsed articles, or null if the JSON could not be parsed
	 * @throws IOException problems with parsing the JSON
	 */
	public static <T> T articlesFromJSON(final TypeReference<T> typ,
			final String json) throws IOException{
		// Any parse failure is logged and gives null, so callers must handle null rather than rely
		// on the declared IOException.
		T ret = null;
		try {
			ret = mapper.readValue(json, typ);
		} catch (Exception e) {
			Log.w("Arr<Art>.deserialize", e.getStackTrace().toString());
		}
		return ret;
	}
	
	
	/**
	 * Loads a feed from the local cache or, if needed, downloads it and stores it in the cache.
	 * @param urlTitle the feed key
	 * @param type the type of the feed
	 * @param articles list to hold the articles
	 * @param hasConn when false the cached feed is used regardless of its age and nothing is downloaded
	 * @param cacheInfo receives the from cache flag and the cache date
	 * @param progressListener listener to receive progress notifications
	 * @param withProgress whether progress values are reported (otherwise -1 is sent)
	 * @param includePhotos passed on to the feed parser
	 * @param sendLog whether exceptions are sent to the crash reporter
	 * @param isForced ignore the age of the cached feed
	 * @param ctx context
	 * @param charset charset of the source
	 * @return the error that prevented the download, or null
	 */
	public ErrorProcessor extractOrRetrieve(String urlTitle, int type, ArrayList<Article> articles, 
			boolean hasConn, CacheInfo cacheInfo, IProgressListener progressListener, boolean withProgress, boolean includePhotos,
			boolean sendLog, boolean isForced, Context ctx, String charset){
		ErrorProcessor error = null;
		Cursor cs = null;
		
		// open a DAO helper
		ArticleDao aDao = new ArticleDao(ctx);
		
		// first try to get cached feed
		try {
			cs = mCr.query(aDao.getFeedUri(), null, "type" + "=?", new String[]{urlTitle}, null);
		} catch (SQLiteDiskIOException sde) {
			// skip the cache
		} catch (NullPointerException n) {
			// skip the cache
		} catch (SQLiteDatabaseCorruptException sdce) {
			// skip the cache
		}
		// use it if it exists and has required settings
		
		Date cacheDate = null;
		Date newDate = null;
		if (cs != null && cs.moveToFirst()){
			String dateStr = null;
			try {
				dateStr = cs.getString(2);
			} catch (IllegalStateException ise) {
				// do nothing
			}
			if (dateStr != null){
				// The first format that parses wins; later formats are tried only after a
				// ParseException.
				for (SimpleDateFormat df: IArticleConstants.DATE_FORMATS) {
					try {
						cacheDate = df.parse(dateStr);
						break;
					} catch (ParseException e) {
						continue;
					}
				}
			}
			// An unreadable or missing cache date is treated as now, so such a row always looks
			// fresh unless the load is forced.
			if (cacheDate == null){
				cacheDate = new Date();
			}
			Bundle progBundle = new Bundle();
			progBundle.putInt("prog_value", (withProgress)?0:-1);
			progBundle.putString("prog_text", HRApplication.getmApp().getApplicationContext().
						getResources().getString(R.string.cache_check));
			progressListener.listenForProgress(progBundle);
			if (cacheDate != null){
				try{
					newDate = new Date();
					// A forced load sets the interval to 0, so the age check below always fails
					// and only the !hasConn branch can still use the cache.
					long intervalMillis = (isForced)?0:STALE_FEED_INTERVAL;
					// When hasConn is false the cached rows are used whatever their age, and the
					// download block further down is skipped as well.
					if (newDate.getTime() - cacheDate.getTime() < intervalMillis 
							|| (!hasConn)){
						String entity = cs.getString(3);
						// tell the consumer when was the cache updated
						cacheInfo.setCacheDate(cacheDate);
						// get the articles
						try {
							ArrayList<Article> deser = articlesFromJSON(new TypeReference<ArrayList<Article>>(){}, entity.trim());
							// clear and refill so the caller's list reflects the new state
							articles.clear();
							if (deser != null){
								articles.addAll(deser);
							}
							// mark the results
							cacheInfo.setFromCache(true);
						} catch (IOException ioe) {
							Log.w("FeedExtractor 136", Arrays.toString(ioe.getStackTrace()));
							articles.clear();
						}
					}					
				} catch (IllegalStateException ise) {
					Log.w("FeedExtractor 141", Arrays.toString(ise.getStackTrace()));
					articles.clear();
				} 
			}
		}
		if (cs != null){
			cs.deactivate();
			cs.close();
		}
		Bundle progBundle;
		progBundle = new Bundle();
		progBundle.putInt("prog_value", (withProgress)?10:-1);
		progBundle.putString("prog_text", HRApplication.getmApp().getApplicationContext().
				getResources().getString(R.string.cache_check_yes));
		progressListener.listenForProgress(progBundle);
		
		// no cache (intended/possible) - actually extract the feed...
		if ((!cacheInfo.getFromCache() || articles.size() == 0) && hasConn) {
		
			try{
				progBundle = new Bundle();
				progBundle.putInt("prog_value", (withProgress)?20:-1);
				progBundle.putString("prog_text", HRApplication.getmApp().getApplicationContext().
						getResources().getString(R.string.download_from_Internet));
				progressListener.listenForProgress(progBundle);
				new FeedParser(urlTitle, type).extractArticles(articles, mCr, includePhotos, ctx);
				try {
					Collections.sort(articles, new ArticleRawDateComparator());
				} catch (ConcurrentModificationException cme) {
					Collections.sort(articles, new ArticleRawDateComparator());
				} catch (IndexOutOfBoundsException ioob) {
					Collections.sort(articles, new ArticleRawDateComparator());
				} catch (IllegalArgumentException iae) {
				}
				
				int artLength = 50;
				try {
					if (articles.size() > artLength){
						//trimming to preserve memory
						articles.subList(artLength, articles.size()).clear();
					}
				} catch (Exception e){
					//just keep the list
				}
				//prune out old articles from feed... this may yield no articles
				ArrayList<Article> prunedEra = new ArrayList<Article>();
				// 7776000000 ms is 90 days; articles whose raw date is older than that are
				// collected for removal. Articles with no raw date are kept.
				long topDate = new Date().getTime();
				for (Article a: articles){
					Date raw = a.getRawDate();
					if (raw != null && raw.before(new Date(topDate - 7776000000L))){
						prunedEra.add(a);
					}
				}
				// Pruning runs only if it leaves at least two articles, so a feed made only of old
				// items is not emptied.
				if (prunedEra.size() < articles.size() - 1){
					for (Article a: prunedEra){
						articles.remove(a);
					}
				}
				
				
				String entity = mapper.writeValueAsString(articles);
				
				
				progBundle.putInt("prog_value", (withProgress)?90:-1);
				progBundle.putString("prog_text", HRApplication.getmApp().getApplicationContext().
						getResources().getString(R.string.downloaded));
				progressListener.listenForProgress(progBundle);
				try {
					// The old row for this feed is deleted before the new one is written, so each
					// feed key keeps only one cached entry. If the delete fails, the new row is
					// still persisted.
					mCr.delete(aDao.getFeedUri(), "type" + " = ?", new String[]{urlTitle});
				} catch (Exception e) {
					if (sendLog){
						GlobalFactory.getCrashes().recordException(e);
					}
				}
				aDao.persistFeed(urlTitle, entity, mCr);
				progBundle.putInt("prog_value", (withProgress)?99:-1);
				progBundle.putString("prog_text", HRApplication.getmApp().getApplicationContext().
						getResources().getString(R.string.saved));
				progressListener.listenForProgress(progBundle);
			} catch (MalformedURLException mue){
				// send to analytics
				if (sendLog){
					GlobalFactory.getCrashes().recordException(mue);
				}
			} catch (FileNotFoundException fnfe) {
				error = new ErrorProcessor(fnfe, urlTitle);
			} catch (UnknownHostException uhe) {
				error = new ErrorProcessor(uhe, urlTitle);
			} catch (SocketTimeoutException ste) {
				error = new ErrorProcessor(ste, urlTitle);
			} catch (SQLiteDiskIOException sqlie){
				// recover from disk I/O errors
				error = new ErrorProcessor(sqlie);
			} catch (IOException dead) {
				if (sendLog){
					GlobalFactory.getCrashes().recordException(dead);
				}
				progBundle.putInt("prog_value", (withProgress)?100:-1);
				progBundle.putString("prog_text", "Oops.");
				progressListener.listenForProgress(progBundle);
			}
		}
		// The final 100 progress value is always sent, whether the result came from the cache,
		// from a download, or from a failure.
		progBundle = new Bundle();
		progBundle.putInt("prog_value", (withProgress)?100:-1);
		progBundle.putString("prog_text", HRApplication.getmApp().getApplicationContext().
				getResources().getString(R.string.done_feed));
		progressListener.listenForProgress(progBundle);
		
		return error;
	}

}
