/*
 * Serves articles, feeds and comments from a SQLite database that is opened only on first use.
 * onCreate maps three paths under the package-name authority to match codes. query and insert each
 * open the database lazily, turn the match code into a table name through sTableUri, and tie
 * results or changes to the URI so observers hear of them. If the database cannot be opened, a
 * preference switches the app to always-online mode. The static sInterrupted flag is shared by
 * every caller and stops inserts while it is set.
 */
package ro.lorrerio.hotnewsro.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;

/**
 * MAIN Provider for hotnews.ro
 */
public class HRProvider extends AbstractHRProvider {

    static {
        // Each match code gets a MIME type string, and all three use the single-item form.
        sTypeCursors.append(ARTICLE_ID, "vnd.android.cursor.item/hotnewsro.article");
        sTypeCursors.append(FEED_ID, "vnd.android.cursor.item/hotnewsro.feed");
        sTypeCursors.append(COMMENT_ID, "vnd.android.cursor.item/hotnewsro.comment");
    }
    // here we allow interrupting a certain sequence of inserts
    public static boolean sInterrupted = false;

    @Override
    public boolean onCreate() {
        final String authority = getContext().getPackageName();
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "articles", ARTICLE_ID);
        uriMatcher.addURI(authority, "feeds", FEED_ID);
        uriMatcher.addURI(authority, "comments", COMMENT_ID);

        // No database is opened here, so the first query or insert pays the opening cost.
        return true;
    }

    @Override
    public void lazyOpenDB() {
        final Context cntx = getContext();
        // Once hDB is set, later calls return at once; if opening failed, hDB stays null and the
        // next call tries again.
        if (hDB != null) return;


        // 41 is the schema version handed to the helper.
        HotnewsDatabaseHelper dbHelper =
                new HotnewsDatabaseHelper(cntx, getDatabaseName(), null, 41);


        try {
            hDB = dbHelper.getWritableDatabase();
        } catch (Exception broke) {
            // Database can't be opened, stop relying on offline storage
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cntx);
            final SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean("alwaysOnline", true);
            ed.apply();
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        lazyOpenDB();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int uriType = uriMatcher.match(uri);
        String orderBy;
        if (sTableUri.get(uriType) != null) {
            qb.setTables(sTableUri.get(uriType));

        }
        // An empty or null sortOrder falls back to the default sort for that code, if one is
        // registered; otherwise the caller's order is used as given.
        if (TextUtils.isEmpty(sortOrder) && sDefaultSort.get(uriType) != null) {
            orderBy = sDefaultSort.get(uriType);
        } else {
            orderBy = sortOrder;
        }
        try {
            Cursor c =
                    qb.query(hDB, projection, selection,
                            selectionArgs, null, null, orderBy);

            // Observers of this URI learn of later changes, such as the notifyChange in insert.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        } catch (IllegalStateException closed) {
            return null;
        } catch (NullPointerException locked) {
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        lazyOpenDB();
        Long id;
        int uritype = uriMatcher.match(uri);
        // While sInterrupted is set, nothing is written and null comes back, as for any row that
        // is not stored.
        if (sInterrupted) return null;
        // A row is written only when the code maps to a table and the database is open; otherwise
        // the values are recorded as a crash report and null is returned.
        if (sTableUri.get(uritype) != null && hDB != null && hDB.isOpen()) {
            id = hDB.insert(sTableUri.get(uritype), null, values);

            // SQLiteDatabase.insert returns -1 on failure; a new row id such as 7 is appended,
            // giving articles/7, and observers are notified.
            if (id > 0) {
                uri = ContentUris.withAppendedId(uri, id);
                getContext().getContentResolver().notifyChange(uri, null);
                return uri;
            }
        } else {
                SQLException pee = new SQLException("Does not have a table allocated to " + uri);
                GlobalFactory.getCrashes().recordException("sql-values", values.toString(), pee);
        }
        return null;
    }

    /**
     * Database implementation
     */


    @Override
    public String getDatabaseName() {
        // lazyOpenDB passes this file name to the helper.
        return "hotnewsro.db";
    }
}
