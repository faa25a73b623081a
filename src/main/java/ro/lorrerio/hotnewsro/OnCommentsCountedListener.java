package ro.lorrerio.hotnewsro;

/**
 * Told how many comments were loaded.
 */
public interface OnCommentsCountedListener {
	/**
	 * The number of comments loaded, zero when none came back.
	 */
	void onCommentsCounted(int numComments);
}
