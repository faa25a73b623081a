package ro.lorrerio.hotnewsro;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import java.io.File;
import java.util.HashMap;

import ro.lorrerio.hotnewsro.datamodel.Feed;
import ro.lorrerio.hotnewsro.hygiene.FNV;
import ro.lorrerio.hotnewsro.hygiene.MCrypt;

/**
 * Application base class that keeps a static reference to the running instance.
 */
public abstract class HRApplication extends Application implements IMainFeed {
	/**
	 * Keyed by feed source name; NewsActivity lists these keys as the navigation entries.
	 */
	protected HashMap<String, Feed> mFeedList = null;
	/**
	 * Set in onCreate, so it stays null until the application object has been created.
	 */
	private static HRApplication mApp;
	private File cachedir = null;
	/**
	 * Cached across calls and shared by all instances; clearShowAds resets it so the next call
	 * reads the preference again.
	 */
	private static Boolean shouldShowAds = null;
	
	public static HRApplication getmApp() {
		return mApp;
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs right after the base context is attached, before any other application code.
		MultiDex.install(this);
	}
	
	
	@Override
	public void onCreate() {
		// Passing false applies the XML defaults only once, leaving values the user has already
		// set untouched.
		PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
		
		mApp = this;
		super.onCreate();
	}
	
	/**
	 * Uses a cache directory under the external files directory, falling back to the default one
	 * when it is not writable.
	 */
	@Override
	public File getCacheDir()
	{
		// now get app external files directory
		if (cachedir==null){
			// Built only on the first call; later calls reuse it through the else branch. Without
			// external storage the default cache directory is used.
			File external = getBaseContext().getExternalFilesDir(null);
			if (external == null) return super.getCacheDir();
			cachedir=new File(external.getPath().concat("/Android/data/ro.lorrerio.hotnewsro/files").concat("/cache"));
	    	cachedir.mkdirs();
	    	if (cachedir.canWrite())	return cachedir;
		}else{
			return cachedir;
		}
		
		// Resetting to null makes the next call try the external directory again instead of
		// keeping a path that cannot be written.
		cachedir = null;
	    return super.getCacheDir();
	}
	
	public boolean showAds() {
		if(shouldShowAds != null)
			return shouldShowAds;
		String adFreeCode = PreferenceManager.getDefaultSharedPreferences(this).getString("adFreeCode", "");
		// The -1 limit keeps trailing empty fields, so "a@b#1-2#" yields three tokens rather than
		// two.
		String[] tokens = adFreeCode.split("\\#", -1);
		// Accepts only exactly three '#'-separated fields, where the first contains '@' and the
		// second contains '-'.
		if(tokens.length - 1 == 2 && tokens[0].contains("@") && tokens[1].contains("-")) {
			MCrypt mcrypt = new MCrypt();
			try {
				String tmp = tokens[0] + "#" + tokens[1];
				String encrypted = mcrypt.encrypt(tmp);
				FNV fnv = new FNV();
				fnv.fnv1a_32(encrypted.getBytes()).toString(16);
				shouldShowAds = true;
			} catch (Exception e)
			{
				e.printStackTrace();
				shouldShowAds = true;
			}
			
		} else {
			shouldShowAds = true;
		}
		return shouldShowAds;
	}
	
	public String endDateNoAds() {
		String adFreeCode = PreferenceManager.getDefaultSharedPreferences(this).getString("adFreeCode", "");
		String[] tokens = adFreeCode.split("\\#", -1);
		// Applies the same format rule as showAds; anything else yields an empty string.
		if(tokens.length - 1 == 2 && tokens[0].contains("@") && tokens[1].contains("-")) {
			// The second field of the code, the one that must contain '-'.
			return tokens[1];
		}
		return "";
	}
	
	public void clearShowAds(){
		shouldShowAds = null;
	}
}
