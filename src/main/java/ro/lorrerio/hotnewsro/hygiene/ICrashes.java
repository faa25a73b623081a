package ro.lorrerio.hotnewsro.hygiene;

import java.util.Dictionary;

/**
 * Crash and event reporting.
 */
public interface ICrashes {
	void recordException(Exception e);

	/**
	 * Records the exception with one key/value pair of context.
	 */
	void recordException(String key, String value, Exception e);

	/**
	 * Records the exception with the given properties as context.
	 */
	void recordException(Dictionary<String, String> properties, Exception e);

	/**
	 * A message with no exception; LogCrashes logs it at info level.
	 */
	void log(String message);
}
