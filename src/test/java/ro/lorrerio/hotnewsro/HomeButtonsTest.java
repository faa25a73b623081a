/*
 * Checks the home screen launched through AppStart. With no active network the read-online and
 * load buttons are gone and a toast says the app runs offline; restoring the network and then
 * pausing and resuming brings them back, enabled. Other tests check which activity each button and
 * the first menu item start, with conn_mode telling online from offline reading. They also check
 * that the cache directory falls back to the base context's cache when external files are
 * unavailable, and that Reset deletes the database file and the cache directory, shows a toast and
 * finishes the activity. HRProvider.sInterrupted is static, so it is put back after each test.
 */
package ro.lorrerio.hotnewsro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import ro.lorrerio.hotnewsro.providers.AbstractHRProvider;
import ro.lorrerio.hotnewsro.providers.HRProvider;

/** The home screen's buttons, without network, and Reset. */
@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {

    /**
     * Taps the button and returns the next intent the activity started, or null if none; each call
     * consumes one started intent, so calls must follow the taps in order.
     */
    private static Intent clicked(Activity home, int button) {
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @After
    public void restore() {
        HRProvider.sInterrupted = false;
    }

    @Test
    public void withoutNetworkTheOnlineButtonsHideAndAToastSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network before launch makes the activity start in its offline state.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity home = AppStart.launch();
        assertEquals(View.GONE, home.findViewById(R.id.btnMainReadOnline).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnMainLoad).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnMainReadOffline).getVisibility());
        assertEquals(home.getString(R.string.offline_running), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOnlineButtonsComeBackWithTheNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the default network so it can be put back after launching offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<? extends Activity> home = AppStart.launchController();
        shadowOf(cm).setActiveNetworkInfo(online);
        // The buttons are expected back after only a pause and resume, so the network check has to
        // run on resume and not only at creation.
        home.pause().resume();
        for (int button : new int[]{R.id.btnMainReadOnline, R.id.btnMainLoad}) {
            assertEquals(View.VISIBLE, home.get().findViewById(button).getVisibility());
            assertTrue(home.get().findViewById(button).isEnabled());
        }
    }

    @Test
    public void theButtonsAndTheMenuOpenTheirScreens() throws Exception {
        Activity home = AppStart.launch();
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertEquals(EditPreferences.class.getName(), menu.getItem(0).getIntent().getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), clicked(home, R.id.btnFeedback).getComponent().getClassName());
        assertEquals(ContactInfoActivity.class.getName(), clicked(home, R.id.contactInfoButton).getComponent().getClassName());
        assertEquals(OfflineLoadingActivity.class.getName(), clicked(home, R.id.btnMainLoad).getComponent().getClassName());
        // The offline intent is read with a default of true, so false proves the extra was set;
        // the online check uses the opposite default for the same reason.
        Intent offline = clicked(home, R.id.btnMainReadOffline);
        assertEquals(NewsActivity.class.getName(), offline.getComponent().getClassName());
        assertFalse(offline.getBooleanExtra("conn_mode", true));
        Intent online = clicked(home, R.id.btnMainReadOnline);
        assertEquals(NewsActivity.class.getName(), online.getComponent().getClassName());
        assertTrue(online.getBooleanExtra("conn_mode", false));
        // isFinishing is checked only after all the taps, so it does not tell which tap finished
        // the activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutExternalStorageTheCacheIsTheDefaultOne() {
        Application app = RuntimeEnvironment.getApplication();
        File defaultCache = app.getBaseContext().getCacheDir();
        // Swaps the application's base context, ContextWrapper's mBase field, for a wrapper whose
        // getExternalFilesDir returns null, the unmounted case.
        ReflectionHelpers.setField(app, "mBase", new ContextWrapper(app.getBaseContext()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null; // unmounted
            }
        });
        // In that case the application's getCacheDir must fall back to the base context's own
        // cache directory.
        assertEquals(defaultCache, app.getCacheDir());
    }

    @Test
    public void resetRemovesTheDatabaseAndTheCacheAndCloses() throws Exception {
        Activity home = AppStart.launch();
        // Inserting a feed row makes the database file exist on disk before Reset runs.
        ContentValues feed = new ContentValues();
        feed.put("type", "x");
        home.getContentResolver().insert(Uri.parse("content://" + home.getPackageName() + "/feeds"), feed);
        // The database file is looked for in the SDCARD_PATH folder under the external files
        // directory, where the test expects Reset to delete it.
        File files = new File(home.getExternalFilesDir(null), AbstractHRProvider.SDCARD_PATH);
        File db = new File(files, ((BaseMainActivity) home).getDatabaseName());
        File cached = new File(home.getApplication().getCacheDir(), "picture");
        // Both preconditions in one check: the cache file was created and the database exists, or
        // the deletions checked below would prove nothing.
        assertTrue(cached.createNewFile() && db.exists());

        home.findViewById(R.id.btnMainReset).performClick();
        assertFalse(db.exists());
        // The parent is checked, so Reset must remove the whole cache directory, not only this
        // file.
        assertFalse(cached.getParentFile().exists());
        assertEquals("Hot News database was reset", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }
}
