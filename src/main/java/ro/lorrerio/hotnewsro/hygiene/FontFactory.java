package ro.lorrerio.hotnewsro.hygiene;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

/**
 * The typeface of the app's text, made once and shared.
 */
public class FontFactory {

	private static Typeface mTypeface = null;

	/**
	 * @param refresh makes the typeface again, e.g. after the preferences changed
	 */
	public static Typeface getTypeface(Application app, Activity activity, boolean refresh) {
		// refresh replaces the shared typeface for every later caller, not only this one.
		if (mTypeface == null || refresh) {
			mTypeface = Typeface.DEFAULT;
		}
		return mTypeface;
	}
}
