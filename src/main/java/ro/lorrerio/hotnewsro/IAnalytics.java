package ro.lorrerio.hotnewsro;

/**
 * The region's analytics code.
 */
public interface IAnalytics {
	/**
	 * A single code for the whole region, not one per feed.
	 */
	String getAnalyticsCode();
}
