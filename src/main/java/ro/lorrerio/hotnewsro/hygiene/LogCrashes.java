// Stands in for the crash-reporting service, which is not part of this build: every record
// (its context and the exception) goes to the Android log instead.
package ro.lorrerio.hotnewsro.hygiene;

import android.util.Log;

import java.util.Dictionary;
import java.util.Enumeration;

public class LogCrashes implements ICrashes {

	/**
	 * Filter the log by this tag to see every record.
	 */
	private static final String TAG = "HotNewsCrashes";

	@Override
	public void recordException(Exception e) {
		Log.e(TAG, "Exception", e);
	}

	@Override
	public void recordException(String key, String value, Exception e) {
		// A null key or value prints as "null".
		Log.e(TAG, key + "=" + value, e);
	}

	@Override
	public void recordException(Dictionary<String, String> properties, Exception e) {
		StringBuilder sb = new StringBuilder();
		Enumeration<String> keys = properties.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			// Pairs are joined as "a=1, b=2", in whatever order the Dictionary enumerates them.
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(key).append('=').append(properties.get(key));
		}
		Log.e(TAG, sb.toString(), e);
	}

	@Override
	public void log(String message) {
		// Info level, while exceptions are logged as errors.
		Log.i(TAG, message);
	}
}
