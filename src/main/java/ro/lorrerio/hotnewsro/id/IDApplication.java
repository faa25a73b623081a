/*
 * Supplies this edition's configuration to the shared application base. It holds an ordered map of
 * 24 news feeds, grouped by category string and built once on first request, plus constant answers
 * for the ad, analytics, charset and boolean-flag getters. The feed map is kept in the inherited
 * mFeedList field, so every later call returns that same instance. The other getters keep no state
 * and can be called in any order.
 */
package ro.lorrerio.hotnewsro.id;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.IAdmob;
import ro.lorrerio.hotnewsro.IAnalytics;
import ro.lorrerio.hotnewsro.ICharset;
import ro.lorrerio.hotnewsro.IHuaweiAd;
import ro.lorrerio.hotnewsro.IMainFeed;
import ro.lorrerio.hotnewsro.datamodel.Feed;

public class IDApplication extends HRApplication implements IMainFeed, IAdmob, ICharset, IAnalytics, IHuaweiAd {

	/**
	 * Fills the inherited mFeedList on the first call only and returns the shared map itself, not
	 * a copy, so a put or remove by any caller is seen by every later caller.
	 */
	@Override
	public HashMap<String, Feed> getFeedList() {
		// Only a null field triggers the build, and nothing in this class clears it again, so the
		// entries below are created once per instance.
		if( mFeedList == null ) {
			// A LinkedHashMap keeps insertion order, so iteration yields the feeds in the order of
			// the put calls below, with each category's entries adjacent. It still satisfies the
			// declared HashMap return type.
			mFeedList = new LinkedHashMap<>();
			// Each key repeats the Feed's first constructor argument. The other arguments are the
			// feed address, the category label, a second web address and a boolean. Reusing a key
			// would replace the earlier Feed but keep the earlier position in the order.
			mFeedList.put("ANTARA News", new Feed("ANTARA News", "https://www.antaranews.com/rss/terkini", "Berita Terkini", "https://www.antaranews.com/tentang-kami", true));
			mFeedList.put("JawaPos", new Feed("JawaPos", "https://www.jawapos.com/feed/", "Berita Terkini", "https://www.jawapos.com/about-us/", true));
			mFeedList.put("Indonesia Media", new Feed("Indonesia Media", "http://feeds.feedburner.com/IndonesiaMediaOnline?format=xml", "Berita Terkini", "http://www.indonesiamedia.com/about-us/", true));
			mFeedList.put("VIVANews", new Feed("VIVANews", "http://rss.viva.co.id/get/all", "Berita Terkini", "https://www.viva.co.id/tentang-kami", true));
			mFeedList.put("Republika", new Feed("Republika", "http://www.republika.co.id/rss", "Berita Terkini", "https://www.republika.co.id/page/about", true));
			mFeedList.put("BBC Indonesia", new Feed("BBC Indonesia", "http://www.bbc.co.uk/indonesia/index.xml", "Berita Terkini", "https://www.bbc.co.uk/aboutthebbc", true));
			mFeedList.put("SINDOnews", new Feed("SINDOnews", "https://www.sindonews.com/feed", "Berita Terkini", "https://index.sindonews.com/about/", true));
			mFeedList.put("Faktual News", new Feed("Faktual News", "http://faktualnews.co/feed/", "Berita Terkini", "https://faktualnews.co/manajemen/redaksi", true));
			mFeedList.put("Merdeka", new Feed("Merdeka", "http://www.merdeka.com/feed/", "Berita Terkini", "https://www.merdeka.com/company/kontak-kami.html", true));
			mFeedList.put("Okezone", new Feed("Okezone", "http://sindikasi.okezone.com/index.php/rss/0/RSS2.0", "Berita Terkini", "https://management.okezone.com/", true));
			mFeedList.put("KapanLagi", new Feed("KapanLagi", "http://www.kapanlagi.com/feed/", "Gaya hidup", "https://company.kapanlagi.com/", true));
			// In this category only the first entry passes true and the three that follow pass
			// false, whereas every entry of the first group passes true.
			mFeedList.put("ANTARA News Hiburan", new Feed("ANTARA News Hiburan", "http://www.antaranews.com/rss/hiburan", "Gaya hidup", "https://www.antaranews.com/tentang-kami", false));
			mFeedList.put("Okezone Lifestyle", new Feed("Okezone Lifestyle", "http://sindikasi.okezone.com/index.php/rss/12/RSS2.0", "Gaya hidup", "https://management.okezone.com/", false));
			mFeedList.put("Okezone Celebrity", new Feed("Okezone Celebrity", "http://sindikasi.okezone.com/index.php/rss/13/RSS2.0", "Gaya hidup", "https://management.okezone.com/", false));
			mFeedList.put("Okezone Bola", new Feed("Okezone Bola", "http://sindikasi.okezone.com/index.php/rss/14/RSS2.0", "Gaya hidup", "https://management.okezone.com/", false));
			mFeedList.put("Tribunnews", new Feed("Tribunnews", "http://www.tribunnews.com/rss", "Olahraga", "https://www.tribunnews.com/contact-us", true));
			mFeedList.put("Bola.net", new Feed("Bola.net", "http://www.bola.net/feed/", "Olahraga", "https://www.bola.net/company.html", true));
			mFeedList.put("VIVANews Olahraga", new Feed("VIVANews Olahraga", "http://rss.viva.co.id/get/sport", "Olahraga", "https://www.viva.co.id/tentang-kami", false));
			mFeedList.put("Okezone Olahraga", new Feed("Okezone Olahraga", "http://sindikasi.okezone.com/index.php/rss/2/RSS2.0", "Olahraga", "https://management.okezone.com/", false));
			// Both entries of this category and the single one after it pass false, while the last
			// category's two entries pass true.
			mFeedList.put("ANTARA News Ekonomi", new Feed("ANTARA News Ekonomi", "https://www.antaranews.com/rss/ekonomi", "Ekonomi", "https://www.antaranews.com/tentang-kami", false));
			mFeedList.put("Okezone Ekonomi", new Feed("Okezone Ekonomi", "http://sindikasi.okezone.com/index.php/rss/11/RSS2.0", "Ekonomi", "https://management.okezone.com/", false));
			mFeedList.put("Okezone Techno", new Feed("Okezone Techno", "http://sindikasi.okezone.com/index.php/rss/16/RSS2.0", "Teknologi", "https://management.okezone.com/", false));
			mFeedList.put("ANTARA News Oto", new Feed("ANTARA News Oto", "https://otomotif.antaranews.com/rss", "Oto", "https://www.antaranews.com/tentang-kami", true));
			mFeedList.put("Okezone Oto", new Feed("Okezone Oto", "http://sindikasi.okezone.com/index.php/rss/15/RSS2.0", "Oto", "https://management.okezone.com/", true));
		}
		return mFeedList;
	}

	@Override
	public boolean allowsFacebook() { return true; }

	@Override
	public String getAdmobId() { return "ADMOB_BANNER_ID_PLACEHOLDER"; }

	@Override
	public String getAdmobInterstitialId() { return "ADMOB_INTERSTITIAL_ID_PLACEHOLDER"; }

	@Override
	public String getAnalyticsCode() { return "ANALYTICS_CODE_PLACEHOLDER"; }

	/**
	 * A constant, so the name does not vary per feed or per call.
	 */
	@Override
	public String getCharset() { return "UTF-8"; }

	@Override
	public String getHuaweiId() {
		return "HUAWEI_AD_ID_PLACEHOLDER";
	}

	@Override
	public String getHuaweiInterstitialId() {
		return "TODO";
	}
}
