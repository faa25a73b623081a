package ro.lorrerio.hotnewsro;

/**
 * Told when a video of an article is to be played.
 */
public interface OnVideoSelectedListener {
	/**
	 * videoSource is a single video address, not a whole gallery.
	 */
	void onVideoSelected(String videoSource);
}
