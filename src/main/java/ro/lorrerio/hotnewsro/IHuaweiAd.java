package ro.lorrerio.hotnewsro;

/**
 * The region's Huawei ad unit ids.
 */
public interface IHuaweiAd {
	/**
	 * The banner unit id; getHuaweiInterstitialId gives the full-screen one.
	 */
	String getHuaweiId();

	String getHuaweiInterstitialId();
}
