/*
 * Configures a third edition with the same structure as the others. The inherited mFeedList is
 * filled on first request with 35 feeds in a fixed order, grouped by category string, and that one
 * map instance is then returned to every caller. The remaining getters return constants and keep
 * no state, so their call order does not matter. Several entries use a six-argument Feed
 * constructor, and some keys differ from their Feed's display name in letter case.
 */
package ro.lorrerio.hotnewsro.nl;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.IAdmob;
import ro.lorrerio.hotnewsro.IAnalytics;
import ro.lorrerio.hotnewsro.ICharset;
import ro.lorrerio.hotnewsro.IHuaweiAd;
import ro.lorrerio.hotnewsro.IMainFeed;
import ro.lorrerio.hotnewsro.datamodel.Feed;

public class NLApplication extends HRApplication implements IMainFeed, IAdmob, ICharset, IAnalytics, IHuaweiAd {

	/**
	 * Builds the map only while mFeedList is null and then returns the shared instance, not a
	 * copy, so caller edits persist across calls.
	 */
	@Override
	public HashMap<String, Feed> getFeedList() {
		// Once this assignment has run, later calls skip straight to the return, so edits to the
		// list below take effect only for a fresh instance.
		if( mFeedList == null ) {
			// LinkedHashMap preserves put order, so the 16 entries of the first category come
			// first when iterating, then each later category in turn.
			mFeedList = new LinkedHashMap<>();
			// Five-argument form: display name, feed address, category label, a second web address
			// and a boolean. The six-argument form used on the next line adds one more boolean at
			// the end.
			mFeedList.put("NU.nl", new Feed("NU.nl", "http://www.nu.nl/feeds/rss/algemeen.rss", "Algemeen", "https://www.nu.nl/redactie.html", true));
			// Every entry in this map that uses the six-argument constructor passes false as its
			// last argument. The rest of its arguments follow the five-argument pattern.
			mFeedList.put("De Telegraaf", new Feed("De Telegraaf", "http://www.telegraaf.nl/rss", "Algemeen", "https://www.telegraaf.nl/contact/", true, false));
			mFeedList.put("NOS Algemeen", new Feed("NOS Algemeen", "http://feeds.nos.nl/nosnieuwsalgemeen", "Algemeen", "https://over.nos.nl/", true));
			mFeedList.put("NOS Buitenland", new Feed("NOS Buitenland", "http://feeds.nos.nl/nosnieuwsbuitenland", "Algemeen", "https://over.nos.nl/", false));
			mFeedList.put("Ad", new Feed("Ad", "http://www.ad.nl/rss.xml", "Algemeen", "https://www.ad.nl/extra/colofon~af0c5c4d/?utm_source=AD&utm_medium=tekstlink&utm_content=footer&utm_campaign=colofon", true, false));
			mFeedList.put("Elsevier", new Feed("Elsevier", "https://www.elsevierweekblad.nl/feed/", "Algemeen", "https://www.ewmagazine.nl/colofon/", true));
			mFeedList.put("De Volkskrant", new Feed("De Volkskrant", "http://www.volkskrant.nl/nieuws/rss.xml", "Algemeen", "https://www.volkskrant.nl/nieuws-achtergrond/contact-met-de-redactie~b5723639/", true, false));
			mFeedList.put("NRC Nieuws", new Feed("NRC Nieuws", "http://www.nrc.nl/rss/", "Algemeen", "https://www.nrc.nl/contact/", true));
			mFeedList.put("Trouw", new Feed("Trouw", "https://www.trouw.nl/voorpagina/rss.xml", "Algemeen", "https://www.trouw.nl/service/contact", true, false));
			mFeedList.put("Parool", new Feed("Parool", "http://www.parool.nl/rss.xml", "Algemeen", "https://www.parool.nl/service/contact/", true, false));
			mFeedList.put("RTL Nieuws", new Feed("RTL Nieuws", "http://www.rtlnieuws.nl/service/rss/nederland/index.xml", "Algemeen", "https://www.rtlnieuws.nl/pagina/4262556/contact", true));
			mFeedList.put("Metro Nieuws", new Feed("Metro Nieuws", "https://www.metronieuws.nl/in-het-nieuws/feed/", "Algemeen", "https://www.metronieuws.nl/contact/", true));
			mFeedList.put("De Gelderlander", new Feed("De Gelderlander", "http://www.gelderlander.nl/home/rss.xml", "Algemeen", "https://www.gelderlander.nl/extra/colofon-en-contact~af3c55df", true, false));
			mFeedList.put("De Stentor", new Feed("De Stentor", "http://www.destentor.nl/home/rss.xml", "Algemeen", "https://www.destentor.nl/regio/colofon-tip-of-vraag-zo-kan-je-de-stentor-bereiken~a1294d0b", true, false));
			mFeedList.put("BN DeStem", new Feed("BN DeStem", "http://www.bd.nl/home/rss.xml", "Algemeen", "https://www.bd.nl/overig/colofon~a8288aad", true, false));
			mFeedList.put("Tubantia", new Feed("Tubantia", "http://www.tubantia.nl/home/rss.xml", "Algemeen", "https://www.tubantia.nl/extra/colofon-de-twentsche-courant-tubantia~a24bec76", true, false));
			// A category with a single entry; categories in this map range from one entry up to
			// sixteen.
			mFeedList.put("De Speld", new Feed("De Speld", "http://www.speld.nl/feed/", "Fun", "https://speld.nl/contact/", true));
			mFeedList.put("Nu.nl Economie", new Feed("Nu.nl Economie", "http://www.nu.nl/feeds/rss/economie.rss", "Economie", "https://www.nu.nl/redactie.html", true));
			mFeedList.put("Nu.nl Beurs", new Feed("Nu.nl Beurs", "http://www.nu.nl/feeds/rss/beurs.rss", "Economie", "https://www.nu.nl/redactie.html", false));
			mFeedList.put("NOS Economie", new Feed("NOS Economie", "http://feeds.nos.nl/nosnieuwseconomie", "Economie", "https://over.nos.nl/", true));
			// Both booleans are false here, as in the sport entry from the same source further
			// down.
			mFeedList.put("Parool Economie", new Feed("Parool Economie", "http://www.parool.nl/economie/rss.xml", "Economie", "https://www.parool.nl/service/contact/", false, false));
			// Here the key and the Feed's first argument differ only in letter case, and the same
			// holds for every later key with this prefix. Map keys are case-sensitive, so lookups
			// must use the key string exactly as written in the put call.
			mFeedList.put("Nu.nl Sport", new Feed("NU.nl Sport", "http://www.nu.nl/feeds/rss/sport.rss", "Sport", "https://www.nu.nl/redactie.html", true));
			mFeedList.put("NOS Sport", new Feed("NOS Sport", "http://feeds.feedburner.com/nossportalgemeen", "Sport", "https://over.nos.nl/", true));
			mFeedList.put("Parool Sport", new Feed("Parool Sport", "http://www.parool.nl/sport/rss.xml", "Sport", "https://www.parool.nl/service/contact/", false, false));
			// This category opens with the only entry passing true; the two after it pass false.
			mFeedList.put("Tweakers", new Feed("Tweakers", "http://feeds.feedburner.com/tweakers/mixed", "Tech/Wetenschap", "https://tweakers.net/info/over-tweakers/contact/", true));
			mFeedList.put("Nu.nl Tech", new Feed("NU.nl Tech", "http://www.nu.nl/feeds/rss/tech.rss", "Tech/Wetenschap", "https://www.nu.nl/redactie.html", false));
			mFeedList.put("Nu.nl Wetenschap", new Feed("NU.nl Wetenschap", "http://www.nu.nl/feeds/rss/wetenschap.rss", "Tech/Wetenschap", "https://www.nu.nl/redactie.html", false));
			mFeedList.put("Nu.nl Auto", new Feed("NU.nl Auto", "http://www.nu.nl/feeds/rss/auto.rss", "Auto", "https://www.nu.nl/redactie.html", false));
			mFeedList.put("Nu.nl Achterklap", new Feed("NU.nl Achterklap", "http://www.nu.nl/feeds/rss/achterklap.rss", "Lifestyle/Modieus", "https://www.nu.nl/redactie.html", true));
			mFeedList.put("RTL Boulevard", new Feed("RTL Boulevard", "http://www.rtlnieuws.nl/service/rss/boulevard/entertainment/index.xml", "Lifestyle/Modieus", "https://www.rtl.nl/over/over-rtl/V8gmwCgAAL1tBaEY", true));
			mFeedList.put("Nu.nl Lifestyle", new Feed("NU.nl Lifestyle", "http://www.nu.nl/feeds/rss/lifestyle.rss", "Lifestyle/Modieus", "https://www.nu.nl/redactie.html", true));
			mFeedList.put("Nu.nl Opmerkelijk", new Feed("NU.nl Opmerkelijk", "http://www.nu.nl/feeds/rss/opmerkelijk.rss", "Opmerkelijk", "https://www.nu.nl/redactie.html", false));
			mFeedList.put("NOS Opmerkelijk", new Feed("NOS Opmerkelijk", "http://feeds.nos.nl/nosnieuwsopmerkelijk", "Opmerkelijk", "https://over.nos.nl/", false));
			mFeedList.put("Nu.nl Cultuur", new Feed("NU.nl Cultuur", "http://www.nu.nl/feeds/rss/cultuur.rss", "Cultuur", "https://www.nu.nl/redactie.html", false));
			// Last of the 35 entries. Reusing any earlier key would overwrite that Feed in place
			// rather than add a new one.
			mFeedList.put("Nu.nl Gezondheid", new Feed("NU.nl Gezondheid", "http://www.nu.nl/feeds/rss/gezondheid.rss", "Gezondheid", "https://www.nu.nl/redactie.html", false));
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
	 * A constant, identical on every call and for every feed.
	 */
	@Override
	public String getCharset() { return "UTF-8"; }

	@Override
	public String getHuaweiId() {
		return "TODO";
	}

	@Override
	public String getHuaweiInterstitialId() {
		return "TODO";
	}
}
