package ro.lorrerio.hotnewsro;

/**
 * The region's AdMob unit ids.
 */
public interface IAdmob {
	/**
	 * The banner unit id; the full-screen one comes from getAdmobInterstitialId.
	 */
	String getAdmobId();

	String getAdmobInterstitialId();
}
