/*
 * Supplies this application's configuration to the shared base class: a catalogue of Greek news
 * feeds plus fixed identifiers and flags that the implemented interfaces ask for. getFeedList
 * fills the inherited mFeedList field on its first call and returns that same map on every later
 * call, so the catalogue is built once per application instance. Each Feed carries a display name,
 * feed URL, category label, contact page URL and a boolean, and entries are grouped by category in
 * insertion order. Every other method reads no state and returns a literal.
 */
package ro.lorrerio.hotnewsro.gr;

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
 * Implements five interfaces but declares no fields of its own; the only state it touches,
 * mFeedList, is inherited from HRApplication.
 */
public class GRApplication extends HRApplication
    implements IMainFeed, IAdmob, ICharset, IAnalytics, IHuaweiAd {

    @Override
    public HashMap<String, Feed> getFeedList() {
        // The null check makes the build lazy: the first caller pays for creating every Feed, and
        // later calls go straight to the return. If mFeedList is already non-null when this runs,
        // that map is returned untouched and none of the entries below are added.
        if (mFeedList == null) {
            // A LinkedHashMap is created although the declared return type is HashMap, so
            // iteration follows the order of the put calls below: news first, then economy,
            // sports, technology, cars, entertainment, science and health. Each key repeats the
            // Feed's first argument. Putting an existing key again would replace the Feed but keep
            // the key's original position.
            mFeedList = new LinkedHashMap<String, Feed>();
            //================================================================================================================================================================
            // CATEGORIA: ΤΕΛΕΥΤΑΙΕΣ ΕΙΔΗΣΕΙΣ (STIRI DE LA ZI)
            //================================================================================================================================================================
            mFeedList.put("Εφημερίδα", new Feed("Εφημερίδα", "https://www.iefimerida.gr/rss.xml", "Τελευταίες ειδήσεις", "https://www.iefimerida.gr/contact", true));
            // Except for the one entry that uses the longer constructor, each Feed here takes five
            // arguments: name, feed URL, category label, contact URL and a flag. Entries belong to
            // the same category only by repeating the identical label string.
            mFeedList.put("Zougla.gr", new Feed("Zougla.gr", "http://www.zougla.gr/rss/ola", "Τελευταίες ειδήσεις", "https://www.zougla.gr/contact",true));
            mFeedList.put("newsbomb.gr", new Feed("newsbomb.gr", "http://feeds.feedburner.com/newsbombgr?format=xml", "Τελευταίες ειδήσεις", "https://www.newsbomb.gr/contact", true));
            mFeedList.put("Τα Νέα", new Feed("Τα Νέα", "http://www.tanea.gr/feed", "Τελευταίες ειδήσεις", "https://www.tanea.gr/epikoinonia/", true));
            mFeedList.put("in.gr", new Feed("in.gr", "http://www.in.gr/feed/", "Τελευταίες ειδήσεις", "https://www.in.gr/epikoinonia/", true));

            mFeedList.put("Η ΝΑΥΤΕΜΠΟΡΙΚΗ", new Feed("Η ΝΑΥΤΕΜΠΟΡΙΚΗ", "http://www.naftemporiki.gr/rssFeed", "Τελευταίες ειδήσεις", "https://www.naftemporiki.gr/contact", true));
            // This entry and a few others in later groups pass false as the last argument where
            // most of their neighbours pass true. The flag is stored per Feed, so changing it
            // affects only that entry.
            mFeedList.put("Η ΝΑΥΤΕΜΠΟΡΙΚΗ Κόσμος", new Feed("Η ΝΑΥΤΕΜΠΟΡΙΚΗ Κόσμος", "http://www.naftemporiki.gr/rssFeed?mode=section&id=2&atype=story", "Τελευταίες ειδήσεις", "https://www.naftemporiki.gr/contact", false));
            mFeedList.put("ΠΑΤΡΙΣ", new Feed("ΠΑΤΡΙΣ", "https://www.patris.gr/feed/", "Τελευταίες ειδήσεις", "https://www.patris.gr/contact/", true));
            mFeedList.put("Ελευθεροτυπία", new Feed("Ελευθεροτυπία", "http://www.enet.gr/rss?i=news.el.article", "Τελευταίες ειδήσεις", "http://www.enet.gr/?i=news.el.contact", true));
            mFeedList.put("Πρώτο Θέμα", new Feed("Πρώτο Θέμα", "http://www.protothema.gr/rss/news/general/", "Τελευταίες ειδήσεις", "https://www.protothema.gr/epikoinonia/", true));
            // This entry uses a seven-argument constructor. The name appears twice, the category
            // label moves to fourth position, and an extra integer 5 comes before the contact URL.
            // The compiler resolves the Unicode escapes in the key and the name, so the two
            // strings are identical and the key still matches the name.
            mFeedList.put("H KA\u0398HMEPINH", new Feed("H KA\u0398HMEPINH", "https://kathimerini.gr/app-feed?page=0", "H KA\u0398HMEPINH", "Τελευταίες ειδήσεις", 5, "https://www.kathimerini.gr/contact/", true));
            mFeedList.put("Το Βήμα Κόσμος", new Feed("Το Βήμα Κόσμος", "http://www.tovima.gr/feed/world/","Τελευταίες ειδήσεις", "https://www.tovima.gr/epikoinonia/", true));
            mFeedList.put("Το Βήμα Πολιτική", new Feed("Το Βήμα Πολιτική", "http://www.tovima.gr/feed/politics/","Τελευταίες ειδήσεις", "https://www.tovima.gr/epikoinonia/", false));
            mFeedList.put("Capital.gr", new Feed("Capital.gr", "http://www.capital.gr/api/tags/all", "Τελευταίες ειδήσεις", "https://www.capital.gr/about/contact", true));
            mFeedList.put("Madata.gr", new Feed("Madata.gr", "http://www.madata.gr/feed/index.1.rss", "Τελευταίες ειδήσεις", "https://www.madata.gr/contact_us.html", true));
            mFeedList.put("Το Ποντίκι", new Feed("Το Ποντίκι", "http://www.topontiki.gr/rss", "Τελευταίες ειδήσεις", "https://www.topontiki.gr/epikinonia/", true));
            mFeedList.put("Karfitsa", new Feed("Karfitsa", "http://www.karfitsa.gr/feed/", "Τελευταίες ειδήσεις", "https://www.karfitsa.gr/contact/",true));

            //================================================================================================================================================================
            // CATEGORIA: ΟΙΚΟΝΟΜΙΑ (STIRI ECONOMICE)
            //================================================================================================================================================================
            mFeedList.put("Η ΝΑΥΤΕΜΠΟΡΙΚΗ Οικονομία", new Feed("Η ΝΑΥΤΕΜΠΟΡΙΚΗ Οικονομία", "http://www.naftemporiki.gr/rssFeed?mode=section&id=1&type=story", "Οικονομία", "https://www.naftemporiki.gr/contact", true));
            // Economy entries reuse the contact URLs of the same publishers' news entries; only
            // the feed URL and the category label differ.
            mFeedList.put("Το Βήμα Οικονομία", new Feed("Το Βήμα Οικονομία", "http://www.tovima.gr/feed/finance/", "Οικονομία", "https://www.tovima.gr/epikoinonia/", false));
            mFeedList.put("Madata Οικονομία", new Feed("Madata Οικονομία", "http://www.madata.gr/feed/epikairotita/economy/index.1.rss", "Οικονομία", "https://www.madata.gr/contact_us.html", true));

            //================================================================================================================================================================
            // CATEGORIA: ΑΘΛΗΤΙΚΑ (STIRI SPORT), ΤΕΧΝΟΛΟΓΙΑ, ΑΥΤΟΚΙΝΗΤΟ
            //================================================================================================================================================================
            mFeedList.put("Gazetta.gr", new Feed("Gazetta.gr", "http://www.gazzetta.gr/rssfeeds/allnewsfeed", "Αθλητικά", "https://www.gazzetta.gr/about", true));
            // The contact URL is stored percent-encoded exactly as written; nothing here decodes
            // it before passing it to the Feed.
            mFeedList.put("ThesSports", new Feed("ThesSports", "http://feeds.feedburner.com/Thessports", "Αθλητικά", "https://thessports.gr/%ce%b5%cf%80%ce%b9%ce%ba%ce%bf%ce%b9%ce%bd%cf%89%ce%bd%ce%af%ce%b1/", true));
            mFeedList.put("Madata Αθλητισμός", new Feed("Madata Αθλητισμός", "http://www.madata.gr/feed/athletic/index.1.rss", "Αθλητικά", "https://www.madata.gr/contact_us.html", false));
            mFeedList.put("Madata Τεχνολογία", new Feed("Madata Τεχνολογία", "http://www.madata.gr/feed/diafora/technology/index.1.rss", "Τεχνολογία", "https://www.madata.gr/contact_us.html", true));
            mFeedList.put("newsauto.gr", new Feed("newsauto.gr", "http://www.newsauto.gr/feed/", "Αυτοκίνητο", "https://www.newsauto.gr/epikinonia/", true));

            //================================================================================================================================================================
            // CATEGORIA: ΔΙΑΣΚΕΔΑΣΗ/ΨΥΧΑΓΩΓΙΑ (DISTRACTIE/DIVERTISMENT)
            //================================================================================================================================================================
            mFeedList.put("Madata Show-Biz", new Feed("Madata Show-Biz", "http://www.madata.gr/feed/diafora/showbiz/index.1.rss", "Διασκέδαση/Ψυχαγωγία", "https://www.madata.gr/contact_us.html", true));

            // Two Madata feeds share this category, so two entries in the map carry the same label
            // string while keeping distinct keys.
            mFeedList.put("Madata Media", new Feed("Madata Media", "http://www.madata.gr/feed/diafora/media/index.1.rss", "Διασκέδαση/Ψυχαγωγία", "https://www.madata.gr/contact_us.html", true));

            //================================================================================================================================================================
            // CATEGORIA: ΕΠΙΣΤΗΜΗ
            //================================================================================================================================================================
            mFeedList.put("Madata Επιστήμη", new Feed("Madata Επιστήμη", "http://www.madata.gr/feed/diafora/science/index.1.rss", "Επιστήμη", "https://www.madata.gr/contact_us.html", false));

            //================================================================================================================================================================
            // CATEGORIA: ΥΓΕΙΑ (SANATATE)
            //================================================================================================================================================================
            mFeedList.put("Madata Υγεία", new Feed("Madata Υγεία", "http://www.madata.gr/feed/diafora/health/index.1.rss", "Υγεία", "https://www.madata.gr/contact_us.html", false));
        }
        // Returns the cached map itself rather than a copy, so any change a caller makes to it is
        // seen by every later caller.
        return mFeedList;
    }

    /**
     * Always answers true; no per-feed or runtime condition is checked.
     */
    @Override
    public boolean allowsFacebook() {
        return true;
    }

    /**
     * Returns the same fixed string on every call; it is not derived from the feed list or any
     * other state.
     */
    @Override
    public String getAdmobId() {
        return "YOUR_ADMOB_BANNER_ID";
    }

    @Override
    public String getAdmobInterstitialId() {
        return "YOUR_ADMOB_INTERSTITIAL_ID";
    }

    /**
     * Like the ad identifiers, the analytics code is a compile-time constant, so changing it means
     * rebuilding the app.
     */
    @Override
    public String getAnalyticsCode() {
        return "YOUR_ANALYTICS_ID";
    }

    /**
     * The method takes no feed argument, so every feed in the map shares this one charset name.
     */
    @Override
    public String getCharset(){
        return "UTF-8";
    }

    /**
     * Both Huawei methods return the identical literal, so their values are currently equal.
     */
    @Override
    public String getHuaweiId() {
        return "TODO";
    }

    @Override
    public String getHuaweiInterstitialId() {
        return "TODO";
    }
}
