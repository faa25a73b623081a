package ro.lorrerio.hotnewsro.hygiene;

import android.os.Bundle;

/**
 * Receives progress from long-running work: "prog_value" (int, 0-100, -1 for no value) and
 * "prog_text" (String).
 */
public interface IProgressListener {
	/**
	 * MyProgressHandler reads these same keys and dismisses its dialog at 100.
	 */
	void listenForProgress(Bundle progress);
}
