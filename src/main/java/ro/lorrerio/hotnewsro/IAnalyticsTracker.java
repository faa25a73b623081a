/*
 * Gives other code access to a shared Firebase Analytics instance through one method.
 */
package ro.lorrerio.hotnewsro;

import com.google.firebase.analytics.FirebaseAnalytics;

public interface IAnalyticsTracker {
	public FirebaseAnalytics getTracker();
}
