/*
 * Supplies the Austrian edition's settings: an ordered table of German-language news feeds, the
 * page charset, and fixed ad, analytics and Facebook values. The feed table is built on the first
 * getFeedList call and stored in the inherited mFeedList field. Later calls return that same map.
 * Every other method returns a constant.
 */
package ro.lorrerio.hotnewsro.at;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.IAdmob;
import ro.lorrerio.hotnewsro.IAnalytics;
import ro.lorrerio.hotnewsro.ICharset;
import ro.lorrerio.hotnewsro.IHuaweiAd;
import ro.lorrerio.hotnewsro.IMainFeed;
import ro.lorrerio.hotnewsro.datamodel.Feed;

public class ATApplication extends HRApplication implements IMainFeed,
		IAdmob, ICharset, IAnalytics, IHuaweiAd {

	@SuppressWarnings("SpellCheckingInspection")
	@Override
	public HashMap<String, Feed> getFeedList() {
		// The table is built only once. Code that changes the returned map changes what every
		// later caller sees.
		if (null == mFeedList) {
			// LinkedHashMap keeps insertion order, so iteration yields feeds in the order listed
			// below. It still satisfies the HashMap return type because it extends HashMap. Each
			// key repeats the first Feed argument. A repeated key would replace the earlier Feed
			// but keep the earlier position.
			mFeedList = new LinkedHashMap<>();
			// The third argument takes one of three values here, "Nachrichten", "Sport" or
			// "Wirtschaft". Entries sharing a value are listed together. The last argument is true
			// for every feed in this table.
			mFeedList.put("Tiroler Tageszeitung", new Feed("Tiroler Tageszeitung", "http://www.tt.com/rss/news.xml", "Nachrichten", "https://www.tt.com/kontakt", true));
			mFeedList.put("Der Kurier", new Feed("Der Kurier", "http://kurier.at/xml/feed", "Nachrichten", "https://kurier.at/info/kontakt/971465", true));
			mFeedList.put("Kleine Zeitung", new Feed("Kleine Zeitung", "http://www.kleinezeitung.at/rss/nachrichten", "Nachrichten", "https://www.kleinezeitung.at/service/unternehmen/index.do", true));
			mFeedList.put("KZ Österreich & die Welt", new Feed("KZ Österreich & die Welt", "http://www.kleinezeitung.at/rss/chronik", "Nachrichten", "https://www.kleinezeitung.at/service/unternehmen/index.do", true));
			mFeedList.put("Die Presse", new Feed("Die Presse", "http://diepresse.com/rss/home", "Nachrichten", "https://www.diepresse.com/9776/kontakt", true));
			mFeedList.put("Wiener Zeitung", new Feed("Wiener Zeitung", "https://www.wienerzeitung.at/_em_daten/_module/10141.rss", "Nachrichten", "https://www.wienerzeitung.at/kontakt/", true));
			mFeedList.put("Der Standard", new Feed("Der Standard", "http://derstandard.at/?page=rss&ressort=seite1", "Nachrichten", "https://about.derstandard.at/", true));
			mFeedList.put("Amstetten - NÖN.at", new Feed("Amstetten - NÖN.at", "https://www.noen.at/xml/rss", "Nachrichten", "https://www.noen.at/kontakt", true));
			mFeedList.put("thelocal.at", new Feed("thelocal.at", "https://feeds.thelocal.com/rss/at", "Nachrichten", "https://www.thelocal.at/contact/", true));
			mFeedList.put("TT Sport", new Feed("TT Sport", "http://www.tt.com/rss/sport.xml", "Sport", "https://www.tt.com/kontakt", true));
			mFeedList.put("Kleine Zeitung Sport", new Feed("Kleine Zeitung Sport", "http://www.kleinezeitung.at/rss/sport", "Sport", "https://www.kleinezeitung.at/service/unternehmen/index.do", true));
			mFeedList.put("Die Presse Sport", new Feed("Die Presse Sport", "http://diepresse.com/rss/Sport", "Sport", "https://www.diepresse.com/9776/kontakt", true));
			mFeedList.put("TT Wirtschaft", new Feed("TT Wirtschaft", "http://www.tt.com/rss/wirtschaft.xml", "Wirtschaft", "https://www.tt.com/kontakt", true));
			mFeedList.put("Kleine Zeitung Wirtschaft", new Feed("Kleine Zeitung Wirtschaft", "http://www.kleinezeitung.at/rss/wirtschaft", "Wirtschaft", "https://www.kleinezeitung.at/service/unternehmen/index.do", true));
			mFeedList.put("Die Presse Wirtschaft", new Feed("Die Presse Wirtschaft", "http://diepresse.com/rss/Wirtschaft", "Wirtschaft", "https://www.diepresse.com/9776/kontakt", true));
		}
		// After the first call this is the identical map instance, not a fresh copy.
		return mFeedList;
	}

	@SuppressWarnings("SpellCheckingInspection")
	@Override
	public String getAnalyticsCode() {
		return "YOUR_ANALYTICS_CODE";
	}

	@Override
	public String getCharset() {
		// Unlike the Australian edition, which returns UTF-8, this edition reports ISO-8859-1.
		return "ISO-8859-1";
	}

	@SuppressWarnings("SpellCheckingInspection")
	@Override
	public String getAdmobId() {
		return "YOUR_ADMOB_BANNER_ID";
	}

	@SuppressWarnings("SpellCheckingInspection")
	@Override
	public String getAdmobInterstitialId() {
		return "YOUR_ADMOB_INTERSTITIAL_ID";
	}

	@Override
	public boolean allowsFacebook() {
		// Fixed true for this edition; callers read it through the interface, not through a stored
		// setting.
		return true;
	}

	@Override
	public String getHuaweiId() {
		return "TODO";
	}

	@Override
	public String getHuaweiInterstitialId() {
		return "TODO";
	}
}
