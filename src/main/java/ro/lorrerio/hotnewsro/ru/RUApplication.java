/*
 * Supplies one build flavor's app configuration: an ordered catalog of RSS feeds, plus fixed ad,
 * analytics, charset and Facebook values. getFeedList fills the inherited mFeedList field on its
 * first call and returns that same map on every later call, so all callers share one instance.
 * Each entry is keyed by its display title. The put order groups feeds by the third Feed argument,
 * a category label, so iteration yields each category's feeds together. The other getters take no
 * input and return constants, so they need no setup and no particular call order.
 */
package ro.lorrerio.hotnewsro.ru;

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
 * Adds no fields of its own; each method below overrides an inherited or interface method, so the
 * configuration is spread across five interfaces but kept in this single class.
 */
public class RUApplication extends HRApplication implements IMainFeed, IAdmob, ICharset, IAnalytics, IHuaweiAd {

    /**
     * Builds the catalog lazily; the put sequence below runs at most once for as long as mFeedList
     * stays non-null.
     */
    @Override
    public HashMap<String, Feed> getFeedList() {
        // Once the map exists, every put is skipped, so edits to the entries below only show up
        // when mFeedList is null at the time of the call.
        if (mFeedList == null) {
            // A LinkedHashMap keeps iteration in the order of the puts below. It extends HashMap,
            // so it still matches the declared return type.
            mFeedList = new LinkedHashMap<>();
            // Each entry passes the title as key and again as the Feed's first argument, followed
            // by an RSS URL, a category label, a second page URL and a boolean. A put with a key
            // that is already present would replace the earlier Feed but keep its original
            // position in iteration order.
            mFeedList.put("РБК",
                    new Feed(
                            "РБК",
                            "http://static.feed.rbc.ru/rbc/internal/rss.rbc.ru/rbc.ru/news.rss",
                            "Новости",
                            "https://www.rbc.ru/contacts/",
                            true));
            // This entry and the next pass false where the first RBC entry passes true. The flag
            // therefore differs within one outlet and one category, so it is set per feed.
            mFeedList.put("РБК Политика",
                    new Feed(
                            "РБК Политика",
                            "http://static.feed.rbc.ru/rbc/internal/rss.rbc.ru/rbc.ru/politics.rss",
                            "Новости",
                            "https://www.rbc.ru/contacts/",
                            false));
            // Same outlet, category and page URL as the two entries above; only the last path
            // segment of the RSS URL differs.
            mFeedList.put("РБК Общество",
                    new Feed(
                            "РБК Общество",
                            "http://static.feed.rbc.ru/rbc/internal/rss.rbc.ru/rbc.ru/society.rss",
                            "Новости",
                            "https://www.rbc.ru/contacts/",
                            false));
            // Information Telegraph Agency of Russia
            mFeedList.put("ИТАР-ТАСС",
                    new Feed(
                            "ИТАР-ТАСС",
                            "http://tass.ru/rss/v2.xml",
                            "Новости",
                            "https://tass.ru/contacts",
                            true));
            // Argumenty i Fakty
            mFeedList.put("Аргументы и Факты",
                    new Feed(
                            "Аргументы и Факты",
                            "http://www.aif.ru/rss/news.php",
                            "Новости",
                            "https://aif.ru/contacts",
                            true));
            // Komsomolskaya Pravda
            mFeedList.put("Комсомольская правда",
                    new Feed(
                            "Комсомольская правда",
                            "http://kp.ru/rss/allsections.xml",
                            "Новости",
                            "https://www.kp.ru/daily/217165/4265546/",
                            true));
            // Izvestia
            mFeedList.put("Известия",
                    new Feed(
                            "Известия",
                            "http://izvestia.ru/xml/rss/all.xml",
                            "Новости",
                            "https://iz.ru/o-kompanii",
                            true));
            // Izvestia
            mFeedList.put("Известия Политика",
                    new Feed(
                            "Известия Политика",
                            "http://izvestia.ru/xml/rss/politics.xml",
                            "Новости",
                            "https://iz.ru/o-kompanii",
                            false));
            // Moskovskiy Komsomolets
            mFeedList.put("Московский Комсомолец",
                    new Feed(
                            "Московский Комсомолец",
                            "http://www.mk.ru/rss/index.xml",
                            "Новости",
                            "https://www.mk.ru/contacts/",
                            true, false));
            // Nezavisimaya Gazeta
            mFeedList.put("Независимая газета",
                    new Feed(
                            "Независимая газета",
                            "http://www.ng.ru/rss/",
                            "Новости",
                            "https://www.ng.ru/feedback/contacts/",
                            true));
            // Rossiyskaya Gazeta
            mFeedList.put("Российская газета",
                    new Feed(
                            "Российская газета",
                            "http://www.rg.ru/xml/index.xml",
                            "Новости",
                            "https://rg.ru/kontakty/",
                            true));
            // New Izvestia
            mFeedList.put("Новые Известия",
                    new Feed(
                            "Новые Известия",
                            "http://newizv.ru/rss",
                            "Новости",
                            "https://newizv.ru/",
                            true, false));
            // Vedomosti
            mFeedList.put("Ведомости",
                    new Feed(
                            "Ведомости",
                            "http://www.vedomosti.ru/newsline/out/rss.xml",
                            "Новости",
                            "https://www.vedomosti.ru/info/editorial",
                            true, false));
            // The category label changes here, so the block above holds all 13 Новости feeds.
            // Three of them (Московский Комсомолец, Новые Известия, Ведомости) use a six-argument
            // constructor with an extra false, while the rest use five.
            mFeedList.put("РБК Экономика",
                    new Feed(
                            "РБК Экономика",
                            "http://static.feed.rbc.ru/rbc/internal/rss.rbc.ru/rbc.ru/economics.rss",
                            "Экономика",
                            "https://www.rbc.ru/contacts/",
                            true));
            // Izvestia - Economics
            mFeedList.put("Известия Экономика",
                    new Feed(
                            "Известия Экономика",
                            "http://izvestia.ru/xml/rss/economics.xml",
                            "Экономика",
                            "https://iz.ru/o-kompanii",
                            true));
            // Sovetsky Sport
            mFeedList.put("Советский спорт",
                    new Feed(
                            "Советский спорт",
                            "https://www.sovsport.ru/rss.xml",
                            "Спорт",
                            "https://www.sovsport.ru/about",
                            true));
            // The Спорт block has three feeds. Советский спорт passes true, and this entry and
            // Известия Спорт pass false.
            mFeedList.put("РБК Спорт",
                    new Feed(
                            "РБК Спорт",
                            "http://static.feed.rbc.ru/rbc/internal/rss.rbc.ru/sport.rbc.ru/newsline.rss",
                            "Спорт",
                            "https://www.rbc.ru/contacts/",
                            false));
            // Izvestia - Sport
            mFeedList.put("Известия Спорт",
                    new Feed(
                            "Известия Спорт",
                            "http://izvestia.ru/xml/rss/sports.xml",
                            "Спорт",
                            "https://iz.ru/o-kompanii",
                            false));
            // The last category holds two entries, both passing false. The finished map has 20
            // entries: 13 + 2 + 3 + 2.
            mFeedList.put("РБК Стиль",
                    new Feed(
                            "РБК Стиль",
                            "http://static.feed.rbc.ru/rbc/internal/rss.rbc.ru/style.rbc.ru/mainnews.rss",
                            "Образ жизни",
                            "https://www.rbc.ru/contacts/",
                            false));
            mFeedList.put("РБК Звезды",
                    new Feed(
                            "РБК Звезды",
                            "http://www.kp.ru/rss/msk-stars.xml",
                            "Образ жизни",
                            "https://www.rbc.ru/contacts/",
                            false));
        }
        // Returns the cached map itself rather than a copy, so any change a caller makes to it is
        // seen by every later call.
        return mFeedList;
    }

    /**
     * Returns a constant banner identifier and reads no state, so every call yields the same
     * value.
     */
    @Override
    public String getAdmobId() {
        return "YOUR_ADMOB_BANNER_ID";
    }


    /**
     * Like the banner getter, this is a fixed string with no lookup.
     */
    @Override
    public String getHuaweiId() {
        return "YOUR_HUAWEI_AD_ID";
    }

    /**
     * Interstitial counterpart of the banner identifier, also a constant.
     */
    @Override
    public String getAdmobInterstitialId() {
        return "YOUR_ADMOB_INTERSTITIAL_ID";
    }

    /**
     * Constant string; it is independent of the feed map and of the other ad getters.
     */
    @Override
    public String getHuaweiInterstitialId() {
        return "TODO";
    }

    /**
     * Returns a fixed analytics code; nothing in this class changes it.
     */
    @Override
    public String getAnalyticsCode() {
        return "YOUR_ANALYTICS_CODE";
    }

    /**
     * "UTF-8" is a standard charset name that every Java platform must support, so Charset.forName
     * accepts it.
     */
    @Override
    public String getCharset() {
        return "UTF-8";
    }

    /**
     * Always returns true; no field or condition in this class can switch it off.
     */
    @Override
    public boolean allowsFacebook() {
        return true;
    }
}
