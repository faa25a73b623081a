package ro.lorrerio.hotnewsro.hygiene;

/**
 * The shared crash reporter and ad provider.
 */
public class GlobalFactory {

	/**
	 * Made once, when the class loads; every caller gets the same instance.
	 */
	private static final ICrashes CRASHES = new LogCrashes();
	private static final IAds ADS = new NoAds();

	public static ICrashes getCrashes() {
		return CRASHES;
	}

	public static IAds getAds() {
		return ADS;
	}
}
