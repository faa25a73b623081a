/*
 * Start screen of the news reader. onCreate applies the theme and orientation preferences and
 * shows the version, with the ad-free end date when ads are off. It then either goes straight to
 * NewsActivity when the alwaysOnline preference is set, or, after enough runs, may show an
 * interstitial ad. onStart gets the FirebaseAnalytics tracker that updateButtons uses to log
 * online or offline state. onResume and onRestart call updateButtons, which shows or hides the
 * network buttons and wires every main-screen button. The numRuns preference goes up in onDestroy
 * when the activity finishes, and onCreate reads it to decide on the ad.
 */
package ro.lorrerio.hotnewsro;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.LinkedList;

import ro.lorrerio.hotnewsro.behaviors.base.ThemeManager;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;
import ro.lorrerio.hotnewsro.hygiene.IAds;
import ro.lorrerio.hotnewsro.providers.AbstractHRProvider;
import ro.lorrerio.hotnewsro.providers.HRProvider;

public abstract class BaseMainActivity extends Activity {

    private static final int MY_PERMISSIONS_GRANTED = 222;
    public static final String SDCARD_CACHE = "/cache";
    private boolean mIsBound;
    private Messenger mMessenger;
    /**
     * Unbound in onStop whenever it is non-null.
     */
    private ServiceConnection mConnection;

    /**
     * Stays null until onStart gets an instance, so every logging site in updateButtons checks it
     * first.
     */
    private FirebaseAnalytics mTracker;
    /**
     * Static, so it is shared by every instance of every subclass; the constructor fills it.
     */
    public static LinkedList<Integer> NOCOMMENT_LIST = new LinkedList<Integer>();
    /**
     * Static, so within one process the interstitial is requested at most once, even when the
     * activity is recreated.
     */
    private static boolean adShown = false;

    public BaseMainActivity()
    {
        NOCOMMENT_LIST.add(6);
        NOCOMMENT_LIST.add(11);
        NOCOMMENT_LIST.add(12);
        NOCOMMENT_LIST.add(8);
        NOCOMMENT_LIST.add(7);
        NOCOMMENT_LIST.add(9);
        NOCOMMENT_LIST.add(4);
        mIsBound = false;
    }

    /**
     * Supplied by subclasses. The ad rule in onCreate checks it for "ro.db", and the reset button
     * passes it to AbstractHRProvider.closeDB.
     */
    public abstract String getDatabaseName();

    @Override
    protected void onStop() {
        super.onStop();
        // unbindService throws IllegalArgumentException when nothing is bound; catching it lets
        // onStop finish normally.
        try {
            if (null != mConnection)
                unbindService(mConnection);
        } catch (IllegalArgumentException e) //service not bound
        {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Obtain the FirebaseAnalytics instance.
            mTracker = FirebaseAnalytics.getInstance(this);
            mTracker.setAnalyticsCollectionEnabled(true);
            mTracker.setSessionTimeoutDuration(300);
        } catch (ClassCastException e) {

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers empty arrays when the permission request was interrupted; the app then
        // shows a toast and finishes.
        if (permissions.length == 0) {
            toastAndFinish();
        }
        // reply to the permission request
        for (int result : grantResults) {
            //TODO make sure you handle other case when the permission is denied or canceled
        }
    }

    private void toastAndFinish() {
        Toast.makeText(this, "App cannot function without coarse localization", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward, so this
        // instance finishes before any setup and leaves the running screen on top.
        if (null != getIntent() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setTheme(ThemeManager.getTheme(this));
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Stored as a string preference and parsed. 0, the default, leaves orientation to the
        // system, 1 forces portrait and 2 landscape.
        Integer orientation = Integer.valueOf(prefs.getString("appOrientation", "0"));

        if (orientation == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (orientation == 2)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        setContentView(R.layout.splash);

        // Built as "<version label> <versionName>", plus " ad-free <end date>" when ads are off; a
        // NullPointerException from the application singleton just leaves out that suffix.
        String version = "";
        boolean fLandscape = false;
        boolean alwaysOnline = prefs.getBoolean("alwaysOnline", false);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = getResources().getString(R.string.version) + " ";
            version += pInfo.versionName;
            try {
                if (!HRApplication.getmApp().showAds())
                    version = version.concat(" ad-free ").concat(HRApplication.getmApp().endDateNoAds());
            } catch (NullPointerException e) {

            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        int bgColor = ThemeManager.getThemeBgColor(this);
        int fgColor = ThemeManager.getThemeFgColor(this);
        int readbgColor = ThemeManager.getThemeReadBgColor(this);

        findViewById(R.id.splashLayout).setBackgroundColor(bgColor);
        ((TextView) findViewById(R.id.textVersion)).setText(version);
        ((TextView) findViewById(R.id.textVersion)).setTextColor(fgColor);

        ((Button) findViewById(R.id.privacyPolicy)).setOnClickListener(v -> {
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            browserIntent.setData(Uri.parse("http://hotnews-app.example/privacy.html"));
            startActivity(browserIntent);
        });
        ((Button) findViewById(R.id.contactInfoButton)).setOnClickListener(v -> {
            Intent activityIntent = new Intent(BaseMainActivity.this, ContactInfoActivity.class);
            startActivity(activityIntent);
        });

        // alwaysOnline skips the splash: startNewsActivity opens NewsActivity in online mode and
        // finishes this activity, so the ad logic below never runs.
        if (alwaysOnline) {
            startNewsActivity(true);
        } else {
            Integer runs = prefs.getInt("numRuns", 0);
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);

            // Landscape is either forced by the preference (2) or inferred with no preference (0)
            // from a display wider than tall. For example, a 1920x1080 size with orientation 0
            // gives landscape, while orientation 1 never does.
            if (orientation == 2 || (size.x > size.y && orientation == 0))
                fLandscape = true;

            // The ad shows only when not yet shown in this process, after more than 40 counted
            // runs, with ads enabled, and either in landscape or for a database name without
            // "ro.db". adShown is set before the ad calls, so a recreation cannot request a second
            // one.
            if (!adShown && runs > 40 && HRApplication.getmApp().showAds() && (fLandscape || !getDatabaseName().contains("ro.db"))) {
                adShown = true;
                IAds ads = GlobalFactory.getAds();
                ads.doInterstitial(this);
                ads.setAdAndShow(this);
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // Connectivity may have changed while stopped, so the buttons are rebuilt on restart as
        // well as on resume.
        updateButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateButtons();
    }

    /**
     * Checks connectivity on every call and rebinds every listener. Online, it enables and shows
     * the read-online and load buttons; offline, it hides them and shows a toast. Offline read,
     * reset, feedback and rate are wired in both cases.
     */
    private void updateButtons() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected()) {
            if (mTracker != null) {
                Bundle args = new Bundle();
                args.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "main");
                args.putString(FirebaseAnalytics.Param.ITEM_NAME, "network");
                args.putString(FirebaseAnalytics.Param.ITEM_ID, "isOnline");
                mTracker.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, args);
            }

            // A resume without network hid these two buttons; they come back with the network.
            for (int id : new int[]{R.id.btnMainReadOnline, R.id.btnMainLoad}) {
                findViewById(id).setEnabled(true);
                findViewById(id).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.btnMainReadOnline).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startNewsActivity(true);
                }
            });
            findViewById(R.id.btnMainLoad).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent activityIntent = new Intent(BaseMainActivity.this, OfflineLoadingActivity.class);
                    startActivity(activityIntent);
                }
            });
        } else {
            if (mTracker != null) {
                Bundle args = new Bundle();
                args.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "main");
                args.putString(FirebaseAnalytics.Param.ITEM_NAME, "network");
                args.putString(FirebaseAnalytics.Param.ITEM_ID, "isOffline");
                mTracker.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, args);
            }
            //no internet connection
            LinearLayout L = (LinearLayout) findViewById(R.id.btnMainReadOnline);
            L.setEnabled(false);
            L.setVisibility(View.GONE);
            L = (LinearLayout) findViewById(R.id.btnMainLoad);
            L.setEnabled(false);
            L.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.offline_running), Toast.LENGTH_LONG).show();
        }
        findViewById(R.id.btnMainReadOffline).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startNewsActivity(false);
            }
        });
        findViewById(R.id.btnMainReset).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mTracker != null) {
                    Bundle args = new Bundle();
                    args.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                    args.putString(FirebaseAnalytics.Param.ITEM_ID, "reset");
                    mTracker.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, args);
                }

                // Wipes the stored data, shows the app name followed by the db_init text, and
                // finishes, so the next launch starts from empty storage.
                goNuclearOnDB();
                Toast.makeText(BaseMainActivity.this, getResources().getString(R.string.app_name).concat(" ").concat(getResources().getString(R.string.db_init)), Toast.LENGTH_LONG).show();
                BaseMainActivity.this.finish();
            }
        });
        findViewById(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent activityIntent = new Intent(BaseMainActivity.this, FeedbackActivity.class);
                startActivity(activityIntent);
            }
        });
        findViewById(R.id.btnMainRate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent pageIntent = new Intent(Intent.ACTION_VIEW);
                String pkgName = getPackageName();
                pageIntent.setData(Uri.parse("market://details?id=" + pkgName));

                // Tries the store app's market: scheme first, then the web URL; the toast appears
                // only when neither intent finds a handler.
                if (!MyStartActivity(pageIntent)) {
                    //try google play link
                    pageIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
                    //if all else fails, show a toast
                    if (!MyStartActivity(pageIntent))
                        Toast.makeText(BaseMainActivity.this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Turns ActivityNotFoundException into false, so callers can try a fallback intent instead of
     * crashing.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }


    /**
     * Depth-first: children are deleted before their directory, because File.delete cannot remove
     * a non-empty directory. When listFiles returns null, the children are skipped and the final
     * delete's result is ignored.
     */
    private void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            if (fileOrDirectory.listFiles() != null) {
                File[] list = fileOrDirectory.listFiles();
                for (File child : list) {
                    DeleteRecursive(child);
                }
            }
        fileOrDirectory.delete();
    }

    /**
     * Closes the database before deleting so no open handle stays on the files being removed. It
     * then deletes the directory tree and sets HRProvider.sInterrupted.
     */
    private void goNuclearOnDB() {
        AbstractHRProvider.closeDB(this, this.getDatabaseName());
        String path = getBaseContext().getExternalFilesDir(null).getPath().concat("/Android/data/ro.lorrerio.hotnewsro/files");
        DeleteRecursive(new File(path));
        HRProvider.sInterrupted = true;
    }

    /**
     * conn_mode is true for online and false for offline reading; finishing removes the start
     * screen from the back stack.
     */
    private void startNewsActivity(boolean fOnline) {
        final Intent intent = new Intent(BaseMainActivity.this, NewsActivity.class);
        intent.putExtra("conn_mode", fOnline);
        startActivity(intent);
        finish();
    }

    private void sendOfflineLoadingMessage() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The attached intent opens EditPreferences when the item is tapped, because the item is
        // not handled in onOptionsItemSelected.
        menu.add(getResources().getString(R.string.prefs)).setIntent(new Intent(this, EditPreferences.class))
                .setIcon(R.drawable.ic_menu_preferences)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Puts a placeholder entry in outState before super adds its own state, so the saved
        // bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    protected void onDestroy() {
        super.onDestroy();

        // isFinishing excludes destruction for configuration changes, so a rotation does not count
        // as a run toward the ad threshold in onCreate.
        if (isFinishing()) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            Integer runs = prefs.getInt("numRuns", 0);
            runs += 1;
            prefs.edit().putInt("numRuns", runs).apply();
            Log.w("Runs ", Integer.toString(runs));
        }
    }

}
