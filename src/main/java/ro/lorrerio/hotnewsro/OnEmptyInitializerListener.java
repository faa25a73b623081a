package ro.lorrerio.hotnewsro;

/**
 * Told when the article list has been set up next to a detail pane, so the pane can be filled.
 */
public interface OnEmptyInitializerListener {
	/**
	 * Takes no arguments; the listener decides what fills the pane.
	 */
	void onEmptyInitialize();
}
