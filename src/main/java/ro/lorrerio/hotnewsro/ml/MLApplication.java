/*
 * Configures another edition in the same shape as the others. It keeps a lazily built,
 * insertion-ordered map of 20 feeds, keyed by display name and grouped by category, in the
 * inherited mFeedList. It also gives constant answers for the ad, analytics, charset and flag
 * getters. Only getFeedList has state: the first call builds the map and every later call returns
 * the same instance.
 */
package ro.lorrerio.hotnewsro.ml;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.IAdmob;
import ro.lorrerio.hotnewsro.IAnalytics;
import ro.lorrerio.hotnewsro.ICharset;
import ro.lorrerio.hotnewsro.IHuaweiAd;
import ro.lorrerio.hotnewsro.IMainFeed;
import ro.lorrerio.hotnewsro.datamodel.Feed;

public class MLApplication extends HRApplication implements IMainFeed, IAdmob, ICharset, IAnalytics, IHuaweiAd {

	/**
	 * A null mFeedList is the only signal to build. After that the same map object is handed out,
	 * so a caller that changes it changes it for everyone.
	 */
	@Override
	public HashMap<String, Feed> getFeedList() {
		if( mFeedList == null ) {
			// Insertion order is kept, so the ten entries labelled "Mutakhir" come first in
			// iteration, followed by the other categories in the order written below.
			mFeedList = new LinkedHashMap<>();
			mFeedList.put("Sinar Harian", new Feed("Sinar Harian", "https://www.sinarharian.com.my/rssFeed/211", "Mutakhir", "https://www.sinarharian.com.my/contact-us", true));
			mFeedList.put("Utusan", new Feed("Utusan", "https://www.utusan.com.my/feed/", "Mutakhir", "https://www.utusan.com.my/hubungi-kami/", true));
			mFeedList.put("Malaysiakini", new Feed("Malaysiakini", "https://www.malaysiakini.com/rss/en/news.rss", "Mutakhir", "https://about.malaysiakini.com/", true));
			mFeedList.put("FMT", new Feed("FMT", "https://www.freemalaysiatoday.com/feed/", "Mutakhir", "https://www.freemalaysiatoday.com/contact-us/", true));
			// The only entry in this map using the six-argument Feed constructor, passing false as
			// the extra last argument; every other entry uses five arguments.
			mFeedList.put("Astro Awani", new Feed("Astro Awani", "http://rss.astroawani.com/rss/latest/public", "Mutakhir", "https://www.astroawani.com/", true, false));
			mFeedList.put("MyMetro", new Feed("MyMetro", "https://www.hmetro.com.my/utama.xml", "Mutakhir", "https://www.hmetro.com.my/hubungi-kami", true));
			mFeedList.put("The Star", new Feed("The Star", "https://www.thestar.com.my/rss/News", "Mutakhir", "https://www.thestar.com.my/ContactUs", true));
			mFeedList.put("The Sun", new Feed("The Sun", "https://www.thesundaily.my/rss/home", "Mutakhir", "https://www.thesundaily.my/services/contact-us", true));
			mFeedList.put("Borneo Post", new Feed("Borneo Post", "https://www.theborneopost.com/feed/", "Mutakhir", "https://www.theborneopost.com/contact-us/", true));
			// The last entry of the first category, and the only one in this map whose fifth
			// argument is false.
			mFeedList.put("The Malay Online", new Feed("The Malay Online", "http://www.themalaymailonline.com/feed/rss", "Mutakhir", "https://www.malaymail.com/about", false));
			mFeedList.put("The Star Bisnes", new Feed("The Star Bisnes", "https://www.thestar.com.my/rss/Business", "Ekonomi", "https://www.thestar.com.my/ContactUs", true));
			mFeedList.put("The Sun Bisnes", new Feed("The Sun Bisnes", "https://www.thesundaily.my/rss/business", "Ekonomi", "https://www.thesundaily.my/services/contact-us", true));
			// Entries of a category sit together. A new feed placed outside its group would split
			// that category in the iteration order.
			mFeedList.put("KCLau", new Feed("KCLau", "https://kclau.com/feed/", "Ekonomi", "https://kclau.com/contact-us/", true));
			mFeedList.put("The Star Sports", new Feed("The Star Sports", "https://www.thestar.com.my/rss/Sport", "Sukan", "https://www.thestar.com.my/ContactUs", true));
			mFeedList.put("The Sun Sports", new Feed("The Sun Sports", "https://www.thesundaily.my/rss/sport", "Sukan", "https://www.thesundaily.my/services/contact-us", true));
			mFeedList.put("The Star Tech", new Feed("The Star Tech", "https://www.thestar.com.my/rss/Tech", "Teknologi", "https://www.thestar.com.my/ContactUs", true));
			mFeedList.put("Paul Tan", new Feed("Paul Tan", "http://paultan.org/feed/", "Auto", "https://paultan.org/contact/", true));
			mFeedList.put("Kosmo", new Feed("Kosmo", "https://www.kosmo.com.my/feed/", "Gaya hidup", "https://www.kosmo.com.my/hubungi-kami/", true));
			mFeedList.put("Places and Foods", new Feed("Places and Foods", "https://www.placesandfoods.com/feed", "Gaya hidup", "https://www.placesandfoods.com/contact-us", true));
			// Final entry, bringing the map to 20 entries; after this the field is not rebuilt by
			// this class.
			mFeedList.put("The Star Opinions", new Feed("The Star Opinions", "https://www.thestar.com.my/rss/Opinion", "Weblogs", "https://www.thestar.com.my/ContactUs", true));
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
