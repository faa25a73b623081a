/*
 * Hands SQLiteOpenHelper an absolute path instead of a bare name, so the database file sits under
 * the app's external files directory. The path is built in a static helper because it must be
 * ready before the super call.
 */
package ro.lorrerio.hotnewsro.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Keeps the database file under getExternalFilesDir(null) + AbstractHRProvider.SDCARD_PATH, the
 * directory the home screen's Reset deletes.
 */
public abstract class CustomSQLOpenHelper extends SQLiteOpenHelper {

	public CustomSQLOpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, databasePath(context, name), factory, version);
	}

	private static String databasePath(final Context context, final String name) {
		final File dir = new File(context.getExternalFilesDir(null).getPath().concat(AbstractHRProvider.SDCARD_PATH));
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		// Given an absolute path, the helper opens that file rather than one in the app's default
		// databases folder.
		return new File(dir, name).getAbsolutePath();
	}
}
