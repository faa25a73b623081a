/*
 * Supplies the Australian edition's settings: an ordered feed table and a UTF-8 charset. It also
 * returns fixed ad, analytics and Facebook values. getFeedList fills the inherited mFeedList on
 * its first call and returns that same map afterwards. The table holds English-language feeds,
 * grouped by their third argument into five sections, "Latest News", "Sport", "Business", "Tech"
 * and "Lifestyle". The last boolean argument differs from feed to feed.
 */
package ro.lorrerio.hotnewsro.au;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.IAdmob;
import ro.lorrerio.hotnewsro.IAnalytics;
import ro.lorrerio.hotnewsro.ICharset;
import ro.lorrerio.hotnewsro.IHuaweiAd;
import ro.lorrerio.hotnewsro.IMainFeed;
import ro.lorrerio.hotnewsro.datamodel.Feed;

public class AUApplication extends HRApplication implements IMainFeed,
		IAdmob, ICharset, IAnalytics, IHuaweiAd {

	@Override
	public HashMap<String, Feed> getFeedList() {

		// The map is filled only when mFeedList is still null, so entries are added once. Later
		// changes to the returned map persist for all callers.
		if (null == mFeedList) {
			// LinkedHashMap keeps feeds in the order they are put, so the sections come out in the
			// order written here. It still meets the HashMap return type.
			mFeedList = new LinkedHashMap<>();
			mFeedList.put("Brisbane Times", new Feed("Brisbane Times",  "https://brisbanetimes.com.au/rss/feed.xml", "Latest News", "https://www.brisbanetimes.com.au/contact-us", true));
			// This world feed passes false as its last argument, while the main Brisbane Times
			// feed above passes true. Whatever Feed does with that flag differs between the two.
			mFeedList.put("Brisbane Times World", new Feed("Brisbane Times World", "https://brisbanetimes.com.au/rss/world.xml", "Latest News", "https://www.brisbanetimes.com.au/contact-us", false));
			mFeedList.put("Sydney Morning Herald", new Feed("Sydney Morning Herald", "https://www.smh.com.au/rss/feed.xml", "Latest News", "https://www.smh.com.au/contact-us", true));
			mFeedList.put("SMH World", new Feed("SMH World", "https://www.smh.com.au/rss/world.xml", "Latest News", "https://www.smh.com.au/contact-us", false));
			// The feed address is already percent-encoded: "%20" is a space and "%7C" is "|". It
			// is stored exactly as written.
			mFeedList.put("The Mercury", new Feed("The Mercury", "http://feeds.news.com.au/public/rss/2.0/The%20Mercury%20%7C%20Top%20Stories_3304.xml", "Latest News", "https://www.themercury.com.au/help/contact-us", true));
			mFeedList.put("Melbourne Age", new Feed("Melbourne Age", "https://www.theage.com.au/rss/feed.xml", "Latest News", "https://www.theage.com.au/contact-us", true));
			mFeedList.put("Queensland Country Life", new Feed("Queensland Country Life", "https://www.queenslandcountrylife.com.au/rss.xml", "Latest News", "https://www.queenslandcountrylife.com.au/contact-us/", true));
			mFeedList.put("News.com.au", new Feed("News.com.au", "https://feeds.news.com.au/public/rss/2.0/news_national_3354.xml", "Latest News", "https://www.news.com.au/more-information", true));
			// This is the only entry in either table built with six arguments. Its extra trailing
			// false goes to a different Feed constructor.
			mFeedList.put("Herald Sun", new Feed("Herald Sun", "https://www.heraldsun.com.au/rss", "Latest News", "https://www.heraldsun.com.au/help/contact-us", true, false));
			mFeedList.put("Green Left Weekly", new Feed("Green Left Weekly", "https://www.greenleft.org.au/rss.xml", "Latest News", "https://www.greenleft.org.au/contact", false));

			// Sport feeds use the third argument "Sport". All five pass true as their last
			// argument.
			mFeedList.put("Brisbane Times Sport", new Feed("Brisbane Times Sport",  "https://brisbanetimes.com.au/rss/sport.xml", "Sport", "https://www.brisbanetimes.com.au/contact-us", true));
			mFeedList.put("SMH Sport", new Feed("SMH Sport", "https://www.smh.com.au/rss/sport.xml", "Sport", "https://www.smh.com.au/contact-us", true));
			mFeedList.put("News.com.au Sport", new Feed("News.com.au Sport", "https://feeds.news.com.au/public/rss/2.0/news_sport_3168.xml", "Sport", "https://www.news.com.au/more-information", true));
			mFeedList.put("The Mercury Sport", new Feed("The Mercury Sport", "https://feeds.news.com.au/public/rss/2.0/The%20Mercury%20%7C%20Sport_3305.xml", "Sport", "https://www.themercury.com.au/help/contact-us", true));
			mFeedList.put("Melbourne Age Sport", new Feed("Melbourne Age Sport", "https://www.theage.com.au/rss/sport.xml", "Sport", "https://www.theage.com.au/contact-us", true));

			// Business section; the NT and News.com.au feeds share the same contact address.
			mFeedList.put("SMH Business", new Feed("SMH Business", "https://www.smh.com.au/rss/business.xml", "Business", "https://www.smh.com.au/contact-us", true));
			mFeedList.put("NT Business", new Feed("NT Business", "https://feeds.news.com.au/public/rss/2.0/NT_Business_3361.xml", "Business", "https://www.news.com.au/more-information", true));
			mFeedList.put("News.com.au Business", new Feed("News.com.au Business", "https://feeds.news.com.au/public/rss/2.0/business_top_stories_346.xml", "Business", "https://www.news.com.au/more-information", true));

			mFeedList.put("Brisbane Times Technology", new Feed("Brisbane Times Technology", "https://brisbanetimes.com.au/rss/technology.xml", "Tech", "https://www.brisbanetimes.com.au/contact-us", true));
			mFeedList.put("Melbourne Age Technology", new Feed("Melbourne Age Technology", "https://www.theage.com.au/rss/technology.xml", "Tech", "https://www.theage.com.au/contact-us", true));

			// All three Lifestyle entries pass false as their last argument. They include the
			// entertainment feed, which is filed under "Lifestyle" rather than a section of its
			// own.
			mFeedList.put("News.com.au Lifestyle", new Feed("News.com.au Lifestyle", "http://feeds.news.com.au/public/rss/2.0/news_lifestyle_3171.xml", "Lifestyle", "https://www.news.com.au/more-information", false));
			mFeedList.put("The Mercury Lifestyle", new Feed("The Mercury Lifestyle", "http://feeds.news.com.au/public/rss/2.0/The%20Mercury%20%7C%20Lifestyle_3308.xml", "Lifestyle", "https://www.themercury.com.au/help/contact-us", false));
			mFeedList.put("The Mercury Entertainment", new Feed("The Mercury Entertainment", "http://feeds.news.com.au/public/rss/2.0/The%20Mercury%20%7C%20Entertainment_3306.xml", "Lifestyle", "https://www.themercury.com.au/help/contact-us", false));
		}
		return mFeedList;
	}

	@SuppressWarnings("SpellCheckingInspection")
	@Override
	public String getAnalyticsCode()
	{
		return "YOUR_ANALYTICS_CODE";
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

	@SuppressWarnings("SpellCheckingInspection")
	@Override
	public String getCharset()
	{
		// UTF-8 here, whereas the Austrian edition returns ISO-8859-1.
		return "UTF-8";
	}

	@Override
	public boolean allowsFacebook() {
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
