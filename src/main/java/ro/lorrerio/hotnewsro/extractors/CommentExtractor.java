/*
 * Fills a caller-supplied comment list for one article, first from a local content-provider table
 * keyed by url that holds a JSON array and a formatted timestamp, then from the network through
 * CommentParser when the cache gave nothing usable and online parsing is allowed. Freshly fetched
 * comments are serialized back to JSON, replacing that url's row, and the article's stored comment
 * count is updated. Progress goes to the listener as Bundles with "prog_value" and "prog_text",
 * where prog_value is -1 whenever withProgress is false.
 */
package ro.lorrerio.hotnewsro.extractors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.R;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.IArticleConstants;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;
import ro.lorrerio.hotnewsro.hygiene.IProgressListener;
import ro.lorrerio.hotnewsro.parsers.CommentParser;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

public class CommentExtractor  {

	/**
	 * Threshold above which we must rather retrieve the comments from Internet, than work offline.
	 */
	private static final long STALE_COMMENT_INTERVAL = 15*60*1000;
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Every exception, including Jackson's IOException, is caught and logged here, so a bad or
	 * empty packet yields null rather than an exception; callers must null-check the result.
	 */
	public static <T> T commentsFromJSON(final TypeReference<T> type, final String jsonPacket) throws IOException {
		T data = null;

		try {
			data = mapper.readValue(jsonPacket, type);
		} catch (Exception e) {
			// Handle/Log
			Log.w("Arr<Cmnt>.deserialize", e.getStackTrace().toString());
		}
		return data;
	}

	/**
	 * May be null, in which case both the cache lookup and the cache write-back are skipped.
	 */
	private ContentResolver mCr;

	public CommentExtractor(ContentResolver contentr){
		mCr = contentr;
	}

	/**
	 * Implement the caching mechanism to retrieve the comments if necessary, or extract from cache.
	 * Steps:
	 * - 1. extragem din cache baza de date local, daca avem
	 * - 2. daca nu avem in local, luam de pe Internet
	 * @param articleId
	 * @param articleUrl
	 * @param nbComm
	 * @param comments
	 * @param allowOnlineParsing
	 * @param progressListener
	 * @param withProgress
	 * @param sendLog record the exceptions
	 * @param preferOnline
	 * @param context
	 * @param charset
	 */
	public void extractOrRetrieve(String articleId, String articleUrl, int nbComm, ArrayList<Comment> comments, boolean allowOnlineParsing, IProgressListener progressListener, boolean withProgress, boolean sendLog, boolean preferOnline, Context context, String charset) {
		String url;

		Bundle b = new Bundle();
		b.putInt("prog_value", (withProgress ? 10 : -1));
		b.putString("prog_text", HRApplication.getmApp().getApplicationContext().getResources().getString(R.string.search_comments_cache).toString());
		progressListener.listenForProgress(b);

		// A null url becomes "" so the query selection argument and CommentParser always receive a
		// non-null string.
		if(articleUrl == null){ url = "";
		} else 
			url = articleUrl; 

		ArticleDao dao = new ArticleDao(context);
		Cursor cu = null;
		try {
			cu = null;
			// A disk I/O error leaves cu null, which sends the method straight to the online
			// branch.
			if(this.mCr != null) 
				cu = mCr.query(dao.getCommentUri(), null, "url" + "=?" , new String [] {url}, null);
		} catch (SQLiteDiskIOException e) {
			// ignore. The method is resilient.
		}
		if( cu != null && cu.moveToFirst()) {
			b = new Bundle();
			b.putInt("prog_value", (!withProgress ? -1 : 10));
			b.putString("prog_text", HRApplication.getmApp().getApplicationContext().getResources().getString(R.string.extract_comments_cache).toString());
			progressListener.listenForProgress(b);

			// Column 3 holds the JSON written below under "content", column 2 the "date" stamped
			// with LIST_FORMATTER.
			String jsonCommentContent = cu.getString(3);
			String lastUpdate = cu.getString(2);
			Date date = null;
			if(lastUpdate != null)
				try {
					date = IArticleConstants.LIST_FORMATTER.parse(lastUpdate);
				} catch (ParseException e) { 
					if(sendLog)
						GlobalFactory.getCrashes().recordException(e);
				}
			// With no parsable date the cached JSON is ignored and the list is left as the caller
			// passed it.
			if(date != null) {
				Date now = new Date();
				// Example: a row 10 minutes old gives diff 600000 < 900000 and is used; at 20
				// minutes, 1200000, it is skipped. With preferOnline the threshold is 0, so only a
				// future-dated row passes, unless allowOnlineParsing is false, which accepts the
				// cache at any age.
				long diff = now.getTime() - date.getTime();
				// might be an old comment
				if(diff < (preferOnline ? 0 : STALE_COMMENT_INTERVAL)  || allowOnlineParsing == false) {
					b = new Bundle();
					b.putInt("prog_value", (withProgress ? 20 : -1));
					b.putString("prog_text", HRApplication.getmApp().getApplicationContext().getResources().getString(R.string.extract_comments_card).toString());
					progressListener.listenForProgress(b);


					//parse jsonCommentContent to get comments
					try {
						// array of Comment
						ArrayList<Comment> comms = commentsFromJSON(new TypeReference<ArrayList<Comment>>() {}, jsonCommentContent.trim());
						// 1. clear comments
						comments.clear();
						// 2. add all
						if (comms != null)
							comments.addAll(comms);

					} catch (StreamCorruptedException e) {
						if(sendLog)
							GlobalFactory.getCrashes().recordException(e);
						// Emptying the list makes the online branch below refetch instead of
						// keeping partial results.
						comments.clear();
					} catch (IOException e) {
						if(sendLog)
							GlobalFactory.getCrashes().recordException(e);
						comments.clear();
					}
				}
			}
		}
		// The cursor is released before any network work starts.
		if(cu != null) { cu.deactivate(); cu.close();}

		// An empty list also results when the cached JSON was an empty array, so that case
		// refetches too.
		if(comments.size() == 0 && allowOnlineParsing) {
			// daca nu avem in local, luam de pe Internet
			try {
				b = new Bundle();
				b.putInt("prog_value", (!withProgress ? -1 : 20));
				b.putString("prog_text", HRApplication.getmApp().getApplicationContext().getResources().getString(R.string.missing_comments).toString());
				progressListener.listenForProgress(b);
				CommentParser cp = new CommentParser(url, nbComm, charset);
				cp.parse(comments);
				// Only a non-empty fetch is cached, so an empty result leaves any existing row
				// untouched.
				if (comments.size() > 0) {
					b = new Bundle();
					b.putInt("prog_value", (withProgress ? 30 : -1));
					b.putString("prog_text", "Am gasit " + comments.size() + " comentarii online.");
					progressListener.listenForProgress(b);
					// serialize the array of Comments to cache them

					String jsonComments = mapper.writeValueAsString(comments);
					if(this.mCr != null) {
						// Deleting before inserting keeps a single row per url.
						mCr.delete(dao.getCommentUri(), "url" + " = ?" , new String[]{url});
					}

					b = new Bundle();
					b.putInt("prog_value", (withProgress ? 40 : -1));
					b.putString("prog_text", HRApplication.getmApp().getApplicationContext().getResources().getString(R.string.update_card).toString());
					progressListener.listenForProgress(b);

					ContentValues cv = new ContentValues();
					cv.put("url", url);
					cv.put("content", jsonComments);
					// This timestamp is what the freshness check above measures against on the
					// next call.
					cv.put("date", IArticleConstants.LIST_FORMATTER.format(new Date()));
					if(this.mCr != null) {
						mCr.insert(dao.getCommentUri(), cv);
						// update the stored comment count of the article
						dao.updateNbComments(articleId, comments.size(), this.mCr);
					}
				}
			} catch (MalformedURLException e) {
				if(sendLog)
					GlobalFactory.getCrashes().recordException(e);
				b = new Bundle();
				b.putInt("prog_value", (withProgress ? 90 : -1));
				b.putString("prog_text", "Oops.");
				progressListener.listenForProgress(b);
			} catch (XmlPullParserException e) {
				if(sendLog)
					GlobalFactory.getCrashes().recordException(e);
			} catch (IOException e) {
				// ignore
			}
		}
		// The final step is always reported, even after a caught error, and carries no text.
		b = new Bundle();
		b.putInt("prog_value", (withProgress ? 100 : -1));

		progressListener.listenForProgress(b);
	}

}
