/*
 * Base content provider over a SQLite database with three tables (articles, feeds and comments),
 * reached through UriMatcher codes 1 to 3 that sTableUri maps to table names. Every delete and
 * update first calls the abstract lazyOpenDB to get hDB ready, and matches URIs with uriMatcher,
 * which this class reads but never sets. The nested helper creates the tables, recreates any that
 * are missing each time the database opens, and drops and recreates all of them on upgrade. The
 * static resetDB and closeDB methods open their own helper at version 41. A successful change
 * notifies observers of the URI that was passed in.
 */
package ro.lorrerio.hotnewsro.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Arrays;

import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;

public abstract class AbstractHRProvider extends ContentProvider {

	/**
	 * These UriMatcher codes key sTableUri, sDefaultSort and sTypeCursors, and delete switches on
	 * them directly.
	 */
	protected static final int ARTICLE_ID = 1;
	protected static final int FEED_ID = 2;
	protected static final int COMMENT_ID = 3;

	protected static final String ARTICLES_TABLE = "articles";
	protected static final String FEEDS_TABLE = "feeds";
	protected static final String COMMENTS_TABLE = "comments";

	public static final String KEY_CURL = "url";
	public static final String KEY_CDATE = "date";
	public static final String KEY_CCONTENT = "content";

	public static final String KEY_FTYPE = "type";

	public static final String SDCARD_PATH = "/Android/data/ro.lorrerio.hotnewsro/files";

	protected static final String KEY_ID = "_id";
	protected static final String KEY_SHORTFTYPE = "ftype";
	protected static final String KEY_DATE = "date";
	protected static final String KEY_TITLE = "title";
	protected static final String KEY_CONTENT = "content";
	protected static final String KEY_FULLURL = "fullurl";
	protected static final String KEY_PHOTOS = "serphoto";
	protected static final String KEY_VIDEOS = "servideo";
	protected static final String KEY_MAINPHOTO = "artphoto";
	protected static final String KEY_CMCOUNT = "ccount";

	protected static final String KEY_FID = "_id";
	protected static final String KEY_FDATE = "date";
	protected static final String KEY_FCONTENT = "content";

	public static final String KEY_URL = "url";
	public static final String KEY_READ = "read";

	/**
	 * Column positions follow the order of CREATE_ARTICLES: _id 0, ftype 1, date 2, title 3,
	 * content 4, url 5, fullurl 6, serphoto 7, servideo 8, artphoto 9, read 10, ccount 11. Adding
	 * or reordering columns there shifts these numbers.
	 */
	public static final int SHORTFTYPE_COLUMN = 1;
	public static final int TITLE_COLUMN = 3;
	public static final int CONTENT_COLUMN = 4;
	public static final int URL_COLUMN = 5;
	public static final int FULLURL_COLUMN = 6;
	public static final int PHOTO_COLUMN = 7;
	public static final int VIDEOS_COLUMN = 8;
	public static final int MAINPHOTO_COLUMN = 9;
	public static final int DATE_COLUMN = 2;
	public static final int READ_COLUMN = 10;
	public static final int CCMCOUNT_COLUMN = 11;

	/**
	 * Positions in the comments table (_id, url, date, content) and, for FDATE and FCONTENT, in
	 * the feeds table (_id, type, date, content).
	 */
	public static final int CDATE_COLUMN = 2;
	public static final int CCONTENT_COLUMN = 3;

	public static final int FDATE_COLUMN = 2;
	public static final int FCONTENT_COLUMN = 3;

	protected static final SparseArray<String> sTableUri;

	static {
		sTableUri = new SparseArray<>(3);
		sTableUri.append(ARTICLE_ID, ARTICLES_TABLE);
		sTableUri.append(FEED_ID, FEEDS_TABLE);
		sTableUri.append(COMMENT_ID, COMMENTS_TABLE);
	}

	protected static final SparseArray<String> sDefaultSort;

	static {
		sDefaultSort = new SparseArray<>(3);
		sDefaultSort.append(ARTICLE_ID, KEY_URL);
		sDefaultSort.append(FEED_ID, KEY_FTYPE);
		sDefaultSort.append(COMMENT_ID, KEY_DATE);
	}

	/**
	 * Holds the MIME types for getType, keyed by the same codes; this class adds no entries, and
	 * getType throws for any code without one.
	 */
	protected static SparseArray<String> sTypeCursors = new SparseArray<>(3);

	protected static class HotnewsDatabaseHelper extends CustomSQLOpenHelper {

		public HotnewsDatabaseHelper(final Context context, final String fname, final SQLiteDatabase.CursorFactory factory, final int version) {
			super(context, fname, factory, version);
		}

		public static final String CREATE_ARTICLES = "create table if not exists " + ARTICLES_TABLE + " (" +
                KEY_ID + " integer primary key autoincrement, "
				+ KEY_SHORTFTYPE + " INTEGER, " +
				KEY_DATE + " TEXT, " + KEY_TITLE + " TEXT, " +
				KEY_CONTENT + " TEXT, " + KEY_CURL + " TEXT, " +
				KEY_FULLURL + " TEXT, " + KEY_PHOTOS + " TEXT, " +
				KEY_VIDEOS + " TEXT, " + KEY_MAINPHOTO + " TEXT, " +
				KEY_READ + " INTEGER, " + KEY_CMCOUNT +  " INTEGER );";

		public static final String CREATE_FEEDS = "create table if not exists " + FEEDS_TABLE + " (" +
                KEY_ID + " integer primary key autoincrement, " +
                KEY_FTYPE + " TEXT, " +
                KEY_DATE + " TEXT, " + KEY_CONTENT + " TEXT );";

		public static final String CREATE_COMMENTS = "create table if not exists " + COMMENTS_TABLE + " (" +
                KEY_ID + " integer primary key autoincrement, " +
                KEY_CURL + " TEXT, " +
                KEY_CDATE + " TEXT, " + KEY_CCONTENT + " TEXT );";

		@Override
		public void onCreate(final SQLiteDatabase db) {
			db.execSQL(CREATE_ARTICLES);
			db.execSQL(CREATE_FEEDS);
			db.execSQL(CREATE_COMMENTS);
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

			// Upgrading discards all stored rows, because every table is dropped and then
			// recreated empty.
			cleanDb(db);
			onCreate(db);

		}

		@Override
		public void onOpen(final SQLiteDatabase db) {
			// Runs on every open with if-not-exists statements, so a table dropped outside the
			// helper is recreated before use.
			db.execSQL(CREATE_ARTICLES);
			db.execSQL(CREATE_FEEDS);
			db.execSQL(CREATE_COMMENTS);
		}

		public void cleanDb(final SQLiteDatabase db) {
			db.execSQL("DROP TABLE IF EXISTS " + ARTICLES_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + FEEDS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + COMMENTS_TABLE);
		}
	}

	public abstract String getDatabaseName();

	protected SQLiteDatabase hDB;
	protected UriMatcher uriMatcher;

	public static final boolean resetDB(final Context c, final String dbname) {
		// Drops and recreates all three tables, so every row is lost; returns false only if the
		// helper yields no database.
		final HotnewsDatabaseHelper dbHelper = new HotnewsDatabaseHelper(c, dbname, null, 41);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			dbHelper.cleanDb(db);
			dbHelper.onCreate(db);
			db.close();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Opens a writable handle only to close it; a failure to open reports false instead of
	 * throwing.
	 */
	public static final boolean closeDB(final Context c, final String dbname) {
		final HotnewsDatabaseHelper dbHelper = new HotnewsDatabaseHelper(c, dbname, null, 41);
		try {
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				db.close();
				return true;
			} else {
				return false;
			}
		} catch (final SQLiteCantOpenDatabaseException scode ) {
			return false;
		}
	}

	@Override
	public synchronized int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		lazyOpenDB();

		int count;
		String rowID;

		switch (this.uriMatcher.match(uri)) {
			case ARTICLE_ID:
				try {
					rowID = uri.getPathSegments().get(1);
					count = this.hDB.delete(ARTICLES_TABLE,
							KEY_ID + "=" + rowID + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
				} catch (final SQLiteDiskIOException sqlde) {
					GlobalFactory.getCrashes().recordException("values", Arrays.toString(selectionArgs), sqlde);
					// A count of -1 marks a failed delete; the article case records the disk error
					// with the selection arguments first.
					count = -1;
				}
				break;
			case FEED_ID:
				// With no selection, the clause 1=0 matches nothing, so a feed or comment delete
				// without a condition removes no rows.
				count = this.hDB.delete(FEEDS_TABLE, !TextUtils.isEmpty(selection) ? " (" + selection + ")" : " 1=0 ", selectionArgs);
				break;
			case COMMENT_ID:
				try {
					count = this.hDB.delete(COMMENTS_TABLE, !TextUtils.isEmpty(selection) ? " (" + selection + ")" : " 1=0 ", selectionArgs);
				} catch (final SQLiteDiskIOException | NullPointerException | SQLiteReadOnlyDatabaseException ce) {
					count = -1;
				}
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		// Observers are notified even when the delete failed with -1 or removed nothing.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	public abstract void lazyOpenDB();

	@Override
	public synchronized int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {

		lazyOpenDB();

		final int uriType = this.uriMatcher.match(uri);

		final String tid = HRProvider.sTableUri.get(uriType);
		if (tid == null) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		try {
			// Unlike delete, an empty selection passes an empty where clause, which
			// SQLiteDatabase.update treats as no condition, so every row of the table is updated.
			final int count = this.hDB.update(HRProvider.sTableUri.get(uriType), values, !TextUtils.isEmpty(selection) ? " (" + selection + ")" : "",
					selectionArgs);

			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		} catch (final Exception uae) {
			return 0;
		}
	}

	@Override
	public String getType(final Uri uri) {
		final int uriType = this.uriMatcher.match(uri);
		final String tid = HRProvider.sTypeCursors.get(uriType);
		if (tid == null) {
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		return HRProvider.sTypeCursors.get(uriType);
	}
}
