package ro.lorrerio.hotnewsro.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ro.lorrerio.hotnewsro.AppStart;

@RunWith(RobolectricTestRunner.class)
public class HRProviderTest {

    private final String base = "content://" + RuntimeEnvironment.getApplication().getPackageName();
    private final Uri articles = Uri.parse(base + "/articles");
    private ContentResolver cr;

    @Before
    public void setUp() throws Exception {
        AppStart.createProviders();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @After
    public void tearDown() {
        HRProvider.sInterrupted = false;
    }

    private Uri insertArticle(String url) {
        ContentValues cv = new ContentValues();
        cv.put(AbstractHRProvider.KEY_URL, url);
        return cr.insert(articles, cv);
    }

    @Test
    public void unknownUriIsRefused() {
        Uri unknown = Uri.parse(base + "/unknown");
        assertNull(cr.insert(unknown, new ContentValues()));
        assertThrows(IllegalArgumentException.class, () -> cr.getType(unknown));
        assertThrows(IllegalArgumentException.class, () -> cr.update(unknown, new ContentValues(), null, null));
        assertThrows(IllegalArgumentException.class, () -> cr.delete(unknown, null, null));
        assertNull(cr.query(unknown, null, null, null, null));
    }

    @Test
    public void insertWhileInterruptedStoresNothing() {
        HRProvider.sInterrupted = true;
        assertNull(insertArticle("http://news.example/1"));
        try (Cursor c = cr.query(articles, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void aDatabaseThatCannotOpenMakesTheAppStartOnline() {
        Context app = RuntimeEnvironment.getApplication();
        AbstractHRProvider provider = (AbstractHRProvider) cr.acquireContentProviderClient(articles).getLocalContentProvider();
        File db = new File(app.getExternalFilesDir(null).getPath() + AbstractHRProvider.SDCARD_PATH, provider.getDatabaseName());
        assertTrue(db.mkdirs()); // a folder where the database file belongs
        assertNull(cr.query(articles, null, null, null, null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("alwaysOnline", false));
    }

    @Test
    public void emptySortOrderUsesTheTableDefault() {
        insertArticle("http://news.example/b");
        insertArticle("http://news.example/a");
        try (Cursor c = cr.query(articles, null, null, null, "")) {
            c.moveToFirst();
            assertEquals("http://news.example/a", c.getString(AbstractHRProvider.URL_COLUMN));
        }
    }
}
