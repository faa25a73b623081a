package ro.lorrerio.hotnewsro;

import java.util.HashMap;

import ro.lorrerio.hotnewsro.datamodel.Feed;

/**
 * The region's feed catalogue, keyed by source name.
 */
public interface IMainFeed {
	/**
	 * The application implements this; ContactInfoActivityTest lists every value it returns.
	 */
	HashMap<String, Feed> getFeedList();
}
