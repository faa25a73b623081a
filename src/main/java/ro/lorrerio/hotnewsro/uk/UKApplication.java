/*
 * Supplies the UK edition's settings to the shared application base: the news feed catalogue, the
 * text charset, the analytics code and the ad unit ids, all through the interfaces it implements.
 * Every getter returns a fixed literal except getFeedList. getFeedList builds its catalogue once,
 * stores it in the inherited mFeedList field, and returns that same map on every later call. The
 * class keeps no other state, and its methods can be called in any order.
 */
package ro.lorrerio.hotnewsro.uk;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.IAdmob;
import ro.lorrerio.hotnewsro.IAnalytics;
import ro.lorrerio.hotnewsro.ICharset;
import ro.lorrerio.hotnewsro.IHuaweiAd;
import ro.lorrerio.hotnewsro.IMainFeed;
import ro.lorrerio.hotnewsro.datamodel.Feed;

/**
 * Implementing all five interfaces lets code that works only against an interface get this
 * edition's values without referring to this class.
 */
public class UKApplication extends HRApplication implements IMainFeed, IAdmob, ICharset, IAnalytics, IHuaweiAd {

    /**
     * Both IHuaweiAd getters return the same fixed literal on every call and do no lookup.
     */
    @Override
    public String getHuaweiInterstitialId() {
        return "TODO";
    }

    @Override
    public String getHuaweiId() {
        return "TODO";
    }

    @Override
    public HashMap<String, Feed> getFeedList() {

        // The map is built only while mFeedList is null. Once set, later calls skip this block, so
        // any entry a caller adds or removes stays for the life of this instance.
        if (mFeedList == null) {

            // A LinkedHashMap keeps insertion order, so iterating the returned HashMap visits
            // feeds in the order of the put calls below. Each category's entries are added
            // together, so iteration gives News, Money, Sport, Technology, Motoring and then
            // Lifestyle.
            mFeedList = new LinkedHashMap<String, Feed>();

            // Each key repeats the Feed's first constructor argument, so a lookup by display name
            // returns that Feed. A repeated key would replace the earlier Feed but keep the
            // earlier entry's position in the order. Each Feed also takes a feed URL, a category
            // string, a second URL and a boolean; the boolean differs between entries, for example
            // true here and false for the two entries that follow the Sky News line.
            mFeedList.put("The Telegraph", new Feed("The Telegraph", "http://www.telegraph.co.uk/news/uknews/rss",
                    "News", "https://corporate.telegraph.co.uk/contact-us/", true));
            mFeedList.put("BBC News", new Feed("BBC News", "http://feeds.bbci.co.uk/news/rss.xml", "News", "https://www.bbc.co.uk/aboutthebbc", true));

            mFeedList.put("Sky News", new Feed("Sky News", "http://feeds.skynews.com/feeds/rss/home.xml", "News", "https://news.sky.com/info/policies-and-standards", true));


            // These two entries are placed after other News entries but keep the category "News",
            // so any grouping by category string still puts them with the rest of News.
            mFeedList.put("The Telegraph World", new Feed("The Telegraph World", "http://www.telegraph.co.uk/news/worldnews/rss",
                    "News", "https://corporate.telegraph.co.uk/contact-us/", false));
            mFeedList.put("The Telegraph Politics", new Feed("The Telegraph Politics", "http://www.telegraph.co.uk/news/politics/rss",
                    "News", "https://corporate.telegraph.co.uk/contact-us/", false));
            mFeedList.put("The Guardian", new Feed("The Guardian", "https://www.theguardian.com/uk/rss", "News", "https://www.theguardian.com/help/contact-us", true));

            mFeedList.put("The Independent", new Feed("The Independent", "http://www.independent.co.uk/rss", "News",
                    "https://www.independent.co.uk/service/contact-us-759589.html", true));
            mFeedList.put("The Irish Times", new Feed("The Irish Times", "https://www.irishtimes.com/cmlink/news-1.1319192", "News",
                    "https://www.irishtimes.com/about-us/contact-us", true));
            mFeedList.put("New Statesman", new Feed("New Statesman", "http://www.newstatesman.com/feeds/site_feed.rss", "News", "https://www.newstatesman.com/contact-us", true));

            mFeedList.put("Daily Mail", new Feed("Daily Mail", "http://www.dailymail.co.uk/home/index.rss", "News", "https://www.dmgmedia.co.uk/", true));
            mFeedList.put("Daily Express", new Feed("Daily Express", "http://feeds.feedburner.com/daily-express-news-showbiz", "News", "https://www.express.co.uk/about-us", true));
            mFeedList.put("Daily Mirror", new Feed("Daily Mirror", "https://www.mirror.co.uk/?service=rss", "News", "https://www.mirror.co.uk/about-us/", true));

            mFeedList.put("The Sun", new Feed("The Sun", "https://www.thesun.co.uk/feed/", "News", "https://www.thesun.co.uk/about-us/", true));
            mFeedList.put("Daily Star", new Feed("Daily Star", "http://feeds.feedburner.com/daily-star-Latest-News", "News", "https://www.dailystar.co.uk/about-us/", true));

            mFeedList.put("Evening Standard", new Feed("Evening Standard", "https://www.standard.co.uk/rss", "News",
                    "https://www.standard.co.uk/service/contact-evening-standard-7185764.html", true));
            mFeedList.put("Channel 4", new Feed("Channel 4", "https://www.channel4.com/news/feed", "News",
                    "https://www.channel4.com/4viewers/contact-us?intcmp=footer_contact", true));
            mFeedList.put("Metro", new Feed("Metro", "https://metro.co.uk/feed/", "News", "https://metro.co.uk/about/", true));


            // From here the category string is "Money". Category names are plain strings, so a
            // spelling that differs by one letter forms a separate category.
            mFeedList.put("The Telegraph Finance", new Feed("The Telegraph Finance", "http://www.telegraph.co.uk/finance/rss",
                    "Money", "https://corporate.telegraph.co.uk/contact-us/", true));
            mFeedList.put("BBC Business", new Feed("BBC Business", "http://feeds.bbci.co.uk/news/business/rss.xml", "Money", "https://www.bbc.co.uk/aboutthebbc", true));
            mFeedList.put("The Guardian Money", new Feed("The Guardian Money", "http://www.theguardian.com/uk/money/rss", "Money",
                    "https://www.theguardian.com/help/contact-us", true));
            mFeedList.put("The Guardian Business", new Feed("The Guardian Business", "http://feeds.theguardian.com/theguardian/uk/business/rss", "Money",
                    "https://www.theguardian.com/help/contact-us", false));
            mFeedList.put("Daily Mail Money", new Feed("Daily Mail Money", "http://www.dailymail.co.uk/money/index.rss", "Money", "https://www.dmgmedia.co.uk/", true));
            mFeedList.put("Daily Express Finance", new Feed("Daily Express Finance", "http://feeds.feedburner.com/daily-express-finance-news",
                    "Money", "https://www.express.co.uk/about-us", true));


            // The "Sport" entries start here and are added together, so they stay next to each
            // other in the iteration order.
            mFeedList.put("BBC Sport", new Feed("BBC Sport", "http://feeds.bbci.co.uk/sport/0/rss.xml?edition=uk",
                    "Sport", "https://www.bbc.co.uk/aboutthebbc", true));

            mFeedList.put("The Guardian Sport", new Feed("The Guardian Sport", "http://feeds.theguardian.com/theguardian/uk/sport/rss",
                    "Sport", "https://www.theguardian.com/help/contact-us", true));

            mFeedList.put("Daily Mail Sport", new Feed("Daily Mail Sport", "http://www.dailymail.co.uk/sport/index.rss", "Sport", "https://www.dmgmedia.co.uk/", true));
            mFeedList.put("Daily Express Sport", new Feed("Daily Express Sport", "http://feeds.feedburner.com/daily-express-sport-news",
                    "Sport", "https://www.express.co.uk/about-us", true));
            mFeedList.put("Daily Star Football", new Feed("Daily Star Football", "http://feeds.feedburner.com/daily-star-Football",
                    "Sport", "https://www.dailystar.co.uk/about-us/", true));

            // The "Technology" entries: all four pass false as the last argument.
            mFeedList.put("BBC Tech", new Feed("BBC Tech", "http://feeds.bbci.co.uk/news/technology/rss.xml",
                    "Technology", "https://www.bbc.co.uk/aboutthebbc", false));
            mFeedList.put("The Telegraph Tech", new Feed("The Telegraph Tech", "http://www.telegraph.co.uk/technology/news/rss",
                    "Technology", "https://corporate.telegraph.co.uk/contact-us/", false));
            mFeedList.put("Daily Mail Science", new Feed("Daily Mail Science", "http://www.dailymail.co.uk/sciencetech/index.rss", "Technology", "https://www.dmgmedia.co.uk/", false));

            mFeedList.put("Daily Star Tech", new Feed("Daily Star Tech", "http://feeds.feedburner.com/daily-star-Tech", "Technology", "https://www.dailystar.co.uk/about-us/", false));

            // The two "Motoring" entries both pass false as their last argument.
            mFeedList.put("The Telegraph Motoring", new Feed("The Telegraph Motoring", "http://www.telegraph.co.uk/motoring/rss",
                    "Motoring", "https://corporate.telegraph.co.uk/contact-us/", false));
            mFeedList.put("Daily Express Cars", new Feed("Daily Express Cars", "http://feeds.feedburner.com/daily-express-cars-news", "Motoring", "https://www.express.co.uk/about-us", false));

            // The "Lifestyle" block closes the map. Only the first Lifestyle entry with true as
            // its last argument, at the Guardian Lifestyle line, differs from the others here. In
            // total the block above adds 39 distinct keys.
            mFeedList.put("Huffington Post", new Feed("Huffington Post", "https://www.huffingtonpost.co.uk/feeds/index.xml", "Lifestyle", "https://www.huffingtonpost.co.uk/static/huffingtonpostcouk-about-us", false));

            mFeedList.put("BBC Entertainment", new Feed("BBC Entertainment", "http://feeds.bbci.co.uk/news/entertainment_and_arts/rss.xml",
                    "Lifestyle", "https://www.bbc.co.uk/aboutthebbc", false));

            mFeedList.put("The Guardian Lifestyle", new Feed("The Guardian Lifestyle", "http://feeds.theguardian.com/theguardian/lifeandstyle/rss",
                    "Lifestyle", "https://www.theguardian.com/help/contact-us", true));
            mFeedList.put("Daily Mail Showbiz", new Feed("Daily Mail Showbiz", "http://www.dailymail.co.uk/tvshowbiz/index.rss", "Lifestyle", "https://www.dmgmedia.co.uk/", false));

            mFeedList.put("Daily Mail Travel", new Feed("Daily Mail Travel", "http://www.dailymail.co.uk/travel/index.rss", "Lifestyle", "https://www.dmgmedia.co.uk/", false));
        }

        // Returns the shared instance rather than a copy, so callers see and affect the same map
        // as later calls.
        return mFeedList;
    }

    @Override
    public String getCharset() {
        // Names the standard UTF-8 encoding, which the ICharset interface exposes for this
        // edition.
        return "UTF-8";
    }

    @Override
    public boolean allowsFacebook() {
        // Returns a constant true, so this edition gives the same answer on every call.
        return true;
    }

    @Override
    public String getAnalyticsCode() {
        // The analytics code is a fixed string returned by IAnalytics, the same on every call.
        return "UA-XXXXXX-XX";
    }

    @Override
    public String getAdmobId() {
        // The AdMob ids follow the "ca-app-pub-" form with a slash before the unit part. The
        // banner id here and the interstitial id below differ only in the part after the slash.
        return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    }

    @Override
    public String getAdmobInterstitialId() {
        return"ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    }

}
