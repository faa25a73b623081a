/*
 * Gives one build flavor its app configuration: an ordered catalog of 21 RSS feeds, plus fixed ad,
 * analytics, charset and Facebook values. getFeedList fills the inherited mFeedList once, with
 * entries keyed by display title, and returns that shared map on every later call. The put order
 * groups the feeds as 16 Haberler, then 2 Ekonomi, then 3 Spor, following the third Feed argument.
 * The other getters take no input and return constants, so no setup or call order is needed
 * between them.
 */
package ro.lorrerio.hotnewsro.tr;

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
 * Turkey application
 */
public class TRApplication extends HRApplication implements IMainFeed, IAdmob, ICharset, IAnalytics, IHuaweiAd {

    /**
     * Lazily builds the catalog; the put sequence runs only while mFeedList is null.
     */
    @Override
    public HashMap<String, Feed> getFeedList() {
        // After the first successful call this check is false, so edits to the entries below only
        // apply when the field is null at the time of the call.
        if (mFeedList == null) {
            // A LinkedHashMap makes iteration follow put order and still satisfies the HashMap
            // return type. Keys equal each Feed's first argument; reusing a key would overwrite
            // that entry while keeping its first position. Six entries (Hurriyet, Yeni Safak,
            // Cumhuriyet, Yurt Gazetesi, Vatan, Balkan Günlüğü) call the six-argument constructor
            // with an extra false.
            mFeedList = new LinkedHashMap<>();
            // Main
            mFeedList.put("Hurriyet",
                    new Feed(
                            "Hurriyet",
                            "http://www.hurriyet.com.tr/rss/anasayfa",
                            "Haberler",
                            "https://www.hurriyet.com.tr/bizeulasin/",
                            true, false));
            // Main
            mFeedList.put("Habertürk",
                    new Feed(
                            "Habertürk",
                            "http://www.haberturk.com/rss",
                            "Haberler",
                            "https://www.haberturk.com/kunye",
                            true));
            // Main
            mFeedList.put("Türkiye Gazetesi",
                    new Feed(
                            "Türkiye Gazetesi",
                            "http://www.turkiyegazetesi.com.tr/rss/rss.xml",
                            "Haberler",
                            "https://www.ihlasgazetecilik.com.tr/",
                            true));
            // Main
            mFeedList.put("Yeni Safak",
                    new Feed(
                            "Yeni Safak",
                            "https://www.yenisafak.com/rss",
                            "Haberler",
                            "https://www.yenisafak.com/kurumsal/kunye",
                            true, false));
            // Main
            mFeedList.put("Sözcü",
                    new Feed(
                            "Sözcü",
                            "http://www.sozcu.com.tr/rss",
                            "Haberler",
                            "https://www.sozcu.com.tr/sozcu-kunye/",
                            true));
            // Main
            mFeedList.put("Takvim",
                    new Feed(
                            "Takvim",
                            "http://www.takvim.com.tr/rss/anasayfa.xml",
                            "Haberler",
                            "https://www.takvim.com.tr/statik/kunye",
                            true));
            // Main
            mFeedList.put("Cumhuriyet",
                    new Feed(
                            "Cumhuriyet",
                            "http://www.cumhuriyet.com.tr/rss/1.xml",
                            "Haberler",
                            "https://www.cumhuriyet.com.tr/kunye",
                            true, false));
            // Main
            mFeedList.put("Aksam",
                    new Feed(
                            "Aksam",
                            "https://www.aksam.com.tr/rss/rss.asp",
                            "Haberler",
                            "https://www.aksam.com.tr/kunye/",
                            true));
            // Main
            mFeedList.put("Sabah",
                    new Feed(
                            "Sabah",
                            "http://www.sabah.com.tr/rss/gundem.xml",
                            "Haberler",
                            "https://www.sabah.com.tr/kunye",
                            true));
            // Main
            mFeedList.put("STAR",
                    new Feed(
                            "STAR",
                            "http://www.stargazete.com/rss/rss.asp",
                            "Haberler",
                            "https://www.star.com.tr/kunye",
                            true));
            // This entry and the next share the STAR rss.asp endpoint and differ only by the cid
            // query value (500, then 14). Later STAR feeds use 15 and 16. These two are the only
            // Haberler entries that pass false as the fifth argument.
            mFeedList.put("STAR Mansetler",
                    new Feed(
                            "STAR Mansetler",
                            "http://www.stargazete.com/rss/rss.asp?cid=500",
                            "Haberler",
                            "https://www.star.com.tr/kunye",
                            false));
            // Keys must stay distinct even though the URL differs only by its query string. A
            // repeated "STAR" key would silently drop a feed.
            mFeedList.put("STAR Politika",
                    new Feed(
                            "STAR Politika",
                            "http://www.stargazete.com/rss/rss.asp?cid=14",
                            "Haberler",
                            "https://www.star.com.tr/kunye",
                            false));
            // Main
            mFeedList.put("Dunya",
                    new Feed(
                            "Dunya",
                            "http://www.dunya.com/rss/",
                            "Haberler",
                            "https://www.dunya.com/p/dunya-gazetesi-kunyesi",
                            true));
            // Main
            mFeedList.put("Yurt Gazetesi",
                    new Feed(
                            "Yurt Gazetesi",
                            "https://www.yurtgazetesi.com.tr/service/rss.php",
                            "Haberler",
                            "https://www.yurtgazetesi.com.tr/kunye",
                            true, false));
            // Main
            mFeedList.put("Vatan",
                    new Feed(
                            "Vatan",
                            "http://www.gazetevatan.com/rss/gundem.xml",
                            "Haberler",
                            "http://www.gazetevatan.com/kunye/",
                            true, false));
            // Main
            mFeedList.put("Balkan Günlüğü",
                    new Feed(
                            "Balkan Günlüğü",
                            "http://www.balkangunlugu.com/feed/",
                            "Haberler",
                            "https://balkangunlugu.com.tr/hakkimizda/",
                            true, false));

            // Economics
            mFeedList.put("Sabah Ekonomi",
                    new Feed(
                            "Sabah Ekonomi",
                            "http://www.sabah.com.tr/rss/ekonomi.xml",
                            "Ekonomi",
                            "https://www.sabah.com.tr/kunye",
                            true));
            // Unlike the two STAR variants in Haberler, this one passes true, so the flag belongs
            // to the individual feed, not to the outlet.
            mFeedList.put("STAR Ekonomi",
                    new Feed(
                            "STAR Ekonomi",
                            "http://www.stargazete.com/rss/rss.asp?cid=15",
                            "Ekonomi",
                            "https://www.star.com.tr/kunye",
                            true));

            // Sport
            mFeedList.put("Fotomac",
                    new Feed(
                            "Fotomac",
                            "http://www.fotomac.com.tr/rss/Anasayfa.xml",
                            "Spor",
                            "https://i.tmgrup.com.tr/tmd-consent/static.html#",
                            true));
            // Sport
            mFeedList.put("Sabah Spor",
                    new Feed(
                            "Sabah Spor",
                            "http://www.sabah.com.tr/rss/spor.xml",
                            "Spor",
                            "https://www.sabah.com.tr/kunye",
                            true));
            // Sport
            mFeedList.put("STAR Spor",
                    new Feed(
                            "STAR Spor",
                            "http://www.stargazete.com/rss/rss.asp?cid=16",
                            "Spor",
                            "https://www.star.com.tr/kunye",
                            true));

        }
        // Hands back the cached map itself, not a copy, so a caller that mutates it changes what
        // every later call returns.
        return mFeedList;
    }

    /**
     * Fixed banner identifier; it reads no state, so repeated calls agree.
     */
    @Override
    public String getAdmobId() {
        return "YOUR_ADMOB_BANNER_ID";
    }

    /**
     * Constant string with no lookup, like the banner getter above.
     */
    @Override
    public String getHuaweiId() {
        return "YOUR_HUAWEI_AD_ID";
    }

    /**
     * Interstitial counterpart of the banner identifier, also constant.
     */
    @Override
    public String getAdmobInterstitialId() {
        return "YOUR_ADMOB_INTERSTITIAL_ID";
    }

    /**
     * Returns a fixed string that is independent of the feed map and of the other ad getters.
     */
    @Override
    public String getHuaweiInterstitialId() {
        return "TODO";
    }

    /**
     * Fixed analytics code; nothing in this class alters it.
     */
    @Override
    public String getAnalyticsCode() {
        return "YOUR_ANALYTICS_CODE";
    }

    /**
     * "UTF-8" is a standard charset name that every Java platform supports, so Charset.forName
     * resolves it.
     */
    @Override
    public String getCharset() {
        return "UTF-8";
    }

    /**
     * Always true; this class has no field or condition that could turn it off.
     */
    @Override
    public boolean allowsFacebook() {
        return true;
    }
}
