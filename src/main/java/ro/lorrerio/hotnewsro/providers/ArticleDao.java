/*
 * Wraps ContentResolver calls on the provider's tables, building each content URI from the
 * application package name. Articles are looked up and updated by their url column, using column
 * names from AbstractHRProvider so they match the provider's schema. The article write methods and
 * getArticleCursor are synchronized on the instance, so one DAO runs them one at a time.
 */
package ro.lorrerio.hotnewsro.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.util.Log;

import java.util.Date;

import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.IArticleConstants;
import ro.lorrerio.hotnewsro.datamodel.MainPhoto;
import ro.lorrerio.hotnewsro.datamodel.PhotoInfo;
import ro.lorrerio.hotnewsro.datamodel.VideoInfo;

/**
 * Class to store an article in provider and for extraction
 */
public class ArticleDao {

	private Uri contentUri;
	private Uri feedUri;
	private Uri commentUri;

	public ArticleDao(final Context c) {
		this.contentUri = Uri.parse("content://".concat(c.getPackageName()).concat("/articles"));
		this.feedUri = Uri.parse("content://".concat(c.getPackageName()).concat("/feeds"));
		this.commentUri = Uri.parse("content://".concat(c.getPackageName()).concat("/comments"));
	}

	public Uri getFeedUri() {
		return this.feedUri;
	}

	public Uri getCommentUri() {
		return this.commentUri;
	}

	/**
	 * A disk error during lookup leaves the cursor null and reports false, so an unreadable
	 * database looks the same to callers as an absent article.
	 */
	public boolean isArticleStored(final Article a, final ContentResolver cr) {
		Cursor cur = null;
		try {
			cur = getArticleCursor(a.getUrl(), cr);
		} catch (final SQLiteDiskIOException e) {

		}
		final boolean ret = (cur != null && cur.moveToFirst());
		if (cur != null) {
			cur.deactivate();
			cur.close();
		}
		return ret;
	}

	public synchronized Cursor getArticleCursor(final String link, final ContentResolver cr) throws SQLiteDiskIOException {
		try {
			return cr.query(this.contentUri, null,
					"url".concat("=?"),
					new String[] {
							link
					}, null);
		} catch (final SQLiteDiskIOException sqldioe) {
			// After a disk error or a closed connection pool, the query runs once more after a
			// 3-second sleep. A second failure propagates to the caller, and an interrupt during
			// the sleep is ignored.
			Log.e( "getArticleCursor", "Database not ready, retrying!");
			try {
				Thread.sleep(3000);
			} catch (final InterruptedException e) {
			}
			return cr.query(this.contentUri, null,
					"url".concat("=?"),
					new String[] {
							link
					}, null);
		} catch (final IllegalStateException ise) {
			Log.e( "getArticleCursor", "Connection pool closed, retrying!");
			try {
				Thread.sleep(3000);
			} catch (final InterruptedException e) {
			}
			return cr.query(this.contentUri, null,
					"url".concat("=?"),
					new String[] {
							link
					}, null);
		}

	}

	public Cursor getMostRecentArticleCursor(final ContentResolver cr, final String whereClause, final int offset) {
		// Offset 0 returns the newest article by date; any other offset orders by _id instead, so
		// offset 2 returns the row with the third-highest _id. LIMIT and OFFSET are carried inside
		// the sort order string.
		if (offset == 0) {
			return cr.query(this.contentUri, null,
				whereClause, new String[0], " DATE DESC LIMIT 1");
		} else {
			return cr.query(this.contentUri, null,
				whereClause, new String[0], "_ID DESC LIMIT 1 OFFSET ".concat(Integer.toString(offset)) );
		}
	}

	public Cursor getArticlesForFeedCursor(final ContentResolver cr, final int ftype) {
		// The feed type is concatenated into the clause, so type 5 gives the selection "ftype =
		// 5", with the newest inserts first.
		return cr.query(this.contentUri, null,
			"ftype".concat(" = ").concat(Integer.toString(ftype)),
			new String[0], " _ID DESC" );
	}

	public synchronized void updateArticleRawContent(final Article a, final ContentResolver cr) {
		final ContentValues cv = new ContentValues();
		cv.put(AbstractHRProvider.KEY_CONTENT, a.getRawContent());
		cr.update(this.contentUri, cv,  "url".concat("=?"),
			new String[] {
				a.getUrl()
			});
	}

	public synchronized boolean insertArticle(final Article article, final ContentResolver cr) {
		final ContentValues cv = new ContentValues();

		// The read column is not set here, and the photo, video and main-photo columns stay null
		// when the article lacks them; success means the provider returned a non-null URI.
		cv.put(AbstractHRProvider.KEY_SHORTFTYPE, article.getFeedType());
		cv.put(AbstractHRProvider.KEY_DATE, article.getSQLiteDate());
		cv.put(AbstractHRProvider.KEY_TITLE, article.getTitle());
		cv.put(AbstractHRProvider.KEY_CURL, article.getUrl());
		cv.put(AbstractHRProvider.KEY_FULLURL, article.getFullUrl());
		cv.put(AbstractHRProvider.KEY_CONTENT, article.getRawContent());
		cv.put(AbstractHRProvider.KEY_CMCOUNT, article.getCommentCount());

		final PhotoInfo pinfo = article.getPhotoInfo();
		if (pinfo != null) {
			cv.put(AbstractHRProvider.KEY_PHOTOS, pinfo.toString());
		}

		final VideoInfo vinfo = article.getVideoInfo();
		if (vinfo != null) {
			cv.put(AbstractHRProvider.KEY_VIDEOS, vinfo.toString());
		}

		final MainPhoto mphoto = article.getMainPhoto();
		if (mphoto != null) {
			cv.put(AbstractHRProvider.KEY_MAINPHOTO, mphoto.toString());
		}

		return (cr.insert(this.contentUri, cv) != null);

	}

	public void persistFeed(final String feedtype, final String content, final ContentResolver cr) {
		final ContentValues cv = new ContentValues();
		cv.put(AbstractHRProvider.KEY_FTYPE, feedtype);
		cv.put(AbstractHRProvider.KEY_CONTENT, content);
		// Each call inserts a new feeds row stamped with the current time in SQLite format,
		// without replacing earlier rows for the same type.
		cv.put(AbstractHRProvider.KEY_DATE, IArticleConstants.SQLITE_FORMATTER.format(new Date()));
		cr.insert(this.feedUri, cv);
	}

	public synchronized void updateNbComments(final String url, final int nbComments, final ContentResolver cr) {
	    final ContentValues cv = new ContentValues();
        cv.put(AbstractHRProvider.KEY_CMCOUNT, nbComments);

        cr.update(this.contentUri, cv,  "url".concat("=?"),
            new String[] {
            	url
            });
	}

	public synchronized void markAsRead(final Article article, final ContentResolver cr) {
		final ContentValues cv = new ContentValues();
		// Every row with this url is marked read, stored as the integer 1.
		cv.put(AbstractHRProvider.KEY_READ, true);
		cr.update(this.contentUri, cv,  "url".concat("=?"),
			new String[] {
				article.getUrl()
			});
	}
}
