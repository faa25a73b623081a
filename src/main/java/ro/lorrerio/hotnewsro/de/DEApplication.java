/*
 * Supplies the German edition's settings to the shared application base class: a catalogue of news
 * feeds grouped by category, two ad unit ids, an analytics code, a character set name and a
 * boolean switch. Every getter except the catalogue returns a fixed literal on each call. The
 * catalogue is built on the first call to getFeedList and stored in a field inherited from the
 * superclass. Each later call returns that same map, so all callers share one instance. Callers
 * see entries in the order of the puts below, because the map is a LinkedHashMap.
 */
package ro.lorrerio.hotnewsro.de;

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
 * Application
 * ============
 *   German edition: feed list, ad ids, analytics code and charset
 *
 */
public class DEApplication extends HRApplication implements IMainFeed, IAdmob, ICharset, IAnalytics, IHuaweiAd {

    /**
     * Builds the catalogue lazily. The first call finds the inherited field null, fills a new map
     * with one entry per feed and assigns it. Later calls skip that block and hand back the same
     * object. The declared return type is HashMap, and LinkedHashMap is a subclass of HashMap, so
     * the ordered map can be stored and returned as it is. Because one shared instance is
     * returned, a caller that adds, removes or replaces entries changes what every later caller of
     * this method receives.
     */
    @Override
    public HashMap<String, Feed> getFeedList() {
        // This null check is the only guard, and it is not synchronized. If two threads make the
        // first call at the same moment, each can build a full map. The one assigned last is what
        // later calls return, and both maps have the same contents.
        if (mFeedList == null) {
            // LinkedHashMap keeps keys in insertion order, so iteration lists feeds exactly as
            // they are put below. The order of groups is Nachrichten, Sport, Wirtschaft,
            // Technologie, Auto, Lebensstil, Kultur, Fun, Gesundheit and finally Blogs. A plain
            // HashMap would give an order that depends on key hashes instead.
            mFeedList = new LinkedHashMap<>();
            // Each Feed takes five arguments in this order: display name, feed URL, category
            // label, contact page URL and a boolean flag. The map key is the same string as the
            // first argument, so get on a feed's own display name returns that feed.
            mFeedList.put("Spiegel", new Feed("Spiegel", "http://www.spiegel.de/schlagzeilen/index.rss", "Nachrichten", "https://www.spiegel.de/kontakt", true));
            // A repeated key would replace the earlier Feed but keep that entry's original slot in
            // the iteration order, so every key must stay distinct for each put to add a feed. In
            // this group, each outlet's first entry passes true as the flag and its follow-up
            // entries pass false. For example, the general headlines feed is true and its politics
            // companion is false.
            mFeedList.put("Spiegel Politik", new Feed("Spiegel Politik", "http://www.spiegel.de/politik/index.rss", "Nachrichten", "https://www.spiegel.de/kontakt", false));
            // The category is a free string rather than a constant, so nothing here checks its
            // spelling. Each group repeats its label word for word, and a label typed differently
            // would simply be a different value.
            mFeedList.put("Die Zeit", new Feed("Die Zeit", "http://newsfeed.zeit.de/index", "Nachrichten", "https://www.zeit.de/hilfe/hilfe", true));
            mFeedList.put("Die Zeit Politik", new Feed("Die Zeit Politik", "http://newsfeed.zeit.de/politik/index", "Nachrichten", "https://www.zeit.de/hilfe/hilfe", false));
            mFeedList.put("Süddeutsche", new Feed("Süddeutsche", "http://rss.sueddeutsche.de/rss/Eilmeldungen", "Nachrichten", "https://www.sueddeutsche.de/service/kontakt-so-erreichen-sie-die-sueddeutsche-zeitung-1.5017952", true));
            mFeedList.put("Süddeutsche Politik", new Feed("Süddeutsche Politik", "http://rss.sueddeutsche.de/rss/Politik", "Nachrichten", "https://www.sueddeutsche.de/service/kontakt-so-erreichen-sie-die-sueddeutsche-zeitung-1.5017952", false));
            mFeedList.put("Die Welt Politik", new Feed("Die Welt Politik", "http://www.welt.de/politik/?service=Rss", "Nachrichten", "https://www.welt.de/services/article7894222/Kontakt.html", true));
            mFeedList.put("Die Welt Regionales", new Feed("Die Welt Regionales", "http://www.welt.de/regionales/?service=Rss", "Nachrichten", "https://www.welt.de/services/article7894222/Kontakt.html", false));
            mFeedList.put("T-Online", new Feed("T-Online", "http://feeds.t-online.de/rss/nachrichten", "Nachrichten", "https://www.telekom.de/kontakt?execution299370=e1s1", true));
            mFeedList.put("Frankfurter Rundschau", new Feed("Frankfurter Rundschau", "https://www.fr.de/rssfeed.rdf", "Nachrichten", "https://www.fr.de/ueber-uns/kontakt/", true));
            mFeedList.put("Focus", new Feed("Focus", "http://rss.focus.de/fol/XML/rss_folnews.xml", "Nachrichten", "https://www.focus.de/intern/kontakt/so-erreichen-sie-uns-kontakt_id_2409714.html", true));
            mFeedList.put("Stern.de", new Feed("Stern.de", "http://www.stern.de/feed/standard/all/", "Nachrichten", "https://www.stern.de/sn/action/3000142/action/contact", true));
            mFeedList.put("Stern Politik", new Feed("Stern Politik", "http://www.stern.de/feed/standard/politik/", "Nachrichten", "https://www.stern.de/sn/action/3000142/action/contact", false));
            mFeedList.put("Mopo.de", new Feed("Mopo.de", "https://www.mopo.de/feed", "Nachrichten", "https://www.mopo.de/angebotsinformation/impressum/", true));
            mFeedList.put("Berliner Zeitung", new Feed("Berliner Zeitung", "http://www.berliner-zeitung.de/feed.xml", "Nachrichten", "https://www.berliner-zeitung.de/kontakt.228", true));
            mFeedList.put("n-tv", new Feed("n-tv", "http://www.n-tv.de/rss", "Nachrichten", "https://www.n-tv.de/ntvintern/kontakt/", true));
            // Contact URLs are not unique to one display name prefix. This entry reuses a contact
            // page that entries under another name also use, so a contact URL cannot serve as a
            // key for an outlet.
            mFeedList.put("N24.de", new Feed("N24.de", "http://feeds.n24.de/n24/homepage?format=xml", "Nachrichten", "https://www.welt.de/services/article7894222/Kontakt.html", true));
            mFeedList.put("TagesSpiegel", new Feed("TagesSpiegel", "http://www.tagesspiegel.de/contentexport/feed/home ", "Nachrichten", "https://www.tagesspiegel.de/kontakt/", true));
            mFeedList.put("Handelsblatt", new Feed("Handelsblatt", "http://www.handelsblatt.com/contentexport/feed/schlagzeilen", "Nachrichten", "https://www.handelsblatt.com/service-angebote/kontakt-hilfe/faq-kontakt/21073530.html", true));
            mFeedList.put("Frankfurter Allgemeine", new Feed("Frankfurter Allgemeine", "http://www.faz.net/rss/aktuell/", "Nachrichten", "https://verlag.faz.net/unternehmen/kontakt-1/schreiben-sie-uns-11127932.html", true));
            mFeedList.put("FAZ Politik", new Feed("FAZ Politik", "http://www.faz.net/rss/aktuell/politik/", "Nachrichten", "https://verlag.faz.net/unternehmen/kontakt-1/schreiben-sie-uns-11127932.html", false));
            mFeedList.put("Wirtschafts Woche", new Feed("Wirtschafts Woche", "http://www.wiwo.de/contentexport/feed/rss/schlagzeilen", "Nachrichten", "https://www.wiwo.de/impressum/", true));

            // Start of the Sport group. The category comes from the third argument, not from where
            // the line sits, so moving a put across a blank-line boundary changes only its place
            // in iteration order. In this group every entry with flag true comes before every
            // entry with false.
            mFeedList.put("Goal.com", new Feed("Goal.com", "http://www.goal.com/de/feeds/news?fmt=rss&ICID=HP", "Sport", "https://www.goal.com/de/contact", true));
            mFeedList.put("Spiegel Sport", new Feed("Spiegel Sport", "http://www.spiegel.de/sport/index.rss", "Sport", "https://www.spiegel.de/kontakt", true));
            mFeedList.put("Die Zeit Sport", new Feed("Die Zeit Sport", "http://newsfeed.zeit.de/sport/index", "Sport", "https://www.zeit.de/hilfe/hilfe", true));
            mFeedList.put("Süddeutsche Sport", new Feed("Süddeutsche Sport", "http://rss.sueddeutsche.de/rss/Sport", "Sport", "https://www.sueddeutsche.de/service/kontakt-so-erreichen-sie-die-sueddeutsche-zeitung-1.5017952", true));
            mFeedList.put("Die Welt Sport", new Feed("Die Welt Sport", "http://www.welt.de/sport/?service=Rss", "Sport", "https://www.welt.de/services/article7894222/Kontakt.html", true));
            mFeedList.put("T-Online Sport", new Feed("T-Online Sport", "http://feeds.t-online.de/rss/sport", "Sport", "https://www.telekom.de/kontakt?execution299370=e1s1", true));
            mFeedList.put("T-Online Fußball", new Feed("T-Online Fußball", "http://feeds.t-online.de/rss/fussball", "Sport", "https://www.telekom.de/kontakt?execution299370=e1s1", false));
            mFeedList.put("Stern Sport", new Feed("Stern Sport", "http://www.stern.de/feed/standard/sport/", "Sport", "https://www.stern.de/sn/action/3000142/action/contact", false));
            mFeedList.put("N24 Sport", new Feed("N24 Sport", "http://feeds.n24.de/n24/sport?format=xml", "Sport", "https://www.welt.de/services/article7894222/Kontakt.html", false));
            mFeedList.put("TagesSpiegel Sport", new Feed("TagesSpiegel Sport", "http://www.tagesspiegel.de/contentexport/feed/sport", "Sport", "https://www.tagesspiegel.de/kontakt/", false));
            mFeedList.put("FAZ Sport", new Feed("FAZ Sport", "http://www.faz.net/rss/aktuell/sport/", "Sport", "https://verlag.faz.net/unternehmen/kontakt-1/schreiben-sie-uns-11127932.html", false));

            // Wirtschaft group. Feeds with Finanzen or Geld in their names are filed under this
            // same label, because only the third argument decides the category.
            mFeedList.put("Spiegel Wirtschaft", new Feed("Spiegel Wirtschaft", "http://www.spiegel.de/wirtschaft/index.rss", "Wirtschaft", "https://www.spiegel.de/kontakt", true));
            mFeedList.put("Manager Magazin", new Feed("Manager Magazin", "http://www.manager-magazin.de/news/index.rss", "Wirtschaft", "https://www.manager-magazin.de/kontakt", true));
            mFeedList.put("Handelsblatt Wirtschaft", new Feed("Handelsblatt Wirtschaft", "http://www.handelsblatt.com/contentexport/feed/wirtschaft", "Wirtschaft", "https://www.handelsblatt.com/service-angebote/kontakt-hilfe/faq-kontakt/21073530.html", true));
            mFeedList.put("Handelsblatt Finanzen", new Feed("Handelsblatt Finanzen", "http://www.handelsblatt.com/contentexport/feed/finanzen", "Wirtschaft", "https://www.handelsblatt.com/service-angebote/kontakt-hilfe/faq-kontakt/21073530.html", false));
            mFeedList.put("Süddeutsche Wirtschaft", new Feed("Süddeutsche Wirtschaft", "http://rss.sueddeutsche.de/rss/Wirtschaft", "Wirtschaft", "https://www.sueddeutsche.de/service/kontakt-so-erreichen-sie-die-sueddeutsche-zeitung-1.5017952", true));
            mFeedList.put("Süddeutsche Geld", new Feed("Süddeutsche Geld", "http://rss.sueddeutsche.de/rss/Geld", "Wirtschaft", "https://www.sueddeutsche.de/service/kontakt-so-erreichen-sie-die-sueddeutsche-zeitung-1.5017952", false));
            mFeedList.put("Die Zeit Wirtschaft", new Feed("Die Zeit Wirtschaft", "http://newsfeed.zeit.de/wirtschaft/index", "Wirtschaft", "https://www.zeit.de/hilfe/hilfe", true));
            mFeedList.put("Die Welt Wirtschaft", new Feed("Die Welt Wirtschaft", "http://www.welt.de/wirtschaft/?service=Rss", "Wirtschaft", "https://www.welt.de/services/article7894222/Kontakt.html", true));
            mFeedList.put("Die Welt Finanzen", new Feed("Die Welt Finanzen", "http://www.welt.de/finanzen/?service=Rss", "Wirtschaft", "https://www.welt.de/services/article7894222/Kontakt.html", true));
            mFeedList.put("T-Online Wirtschaft", new Feed("T-Online Wirtschaft", "http://feeds.t-online.de/rss/wirtschaft", "Wirtschaft", "https://www.telekom.de/kontakt?execution299370=e1s1", false));
            mFeedList.put("Focus Wirtschaft", new Feed("Focus Wirtschaft", "http://rss.focus.de/fol/XML/topic/rss/finanzen_news.xml", "Wirtschaft", "https://www.focus.de/intern/kontakt/so-erreichen-sie-uns-kontakt_id_2409714.html", false));
            mFeedList.put("TagesSpiegel Wirtschaft", new Feed("TagesSpiegel Wirtschaft", "http://www.tagesspiegel.de/contentexport/feed/wirtschaft", "Wirtschaft", "https://www.tagesspiegel.de/kontakt/", false));
            mFeedList.put("FAZ Wirtschaft", new Feed("FAZ Wirtschaft", "http://www.faz.net/rss/aktuell/wirtschaft/", "Wirtschaft", "https://verlag.faz.net/unternehmen/kontakt-1/schreiben-sie-uns-11127932.html", false));
            mFeedList.put("FAZ Finanzen", new Feed("FAZ Finanzen", "http://www.faz.net/rss/aktuell/finanzen/", "Wirtschaft", "https://verlag.faz.net/unternehmen/kontakt-1/schreiben-sie-uns-11127932.html", false));

            // The feed names in this group say Netzwelt, Digital, Computer or Technik & Motor, yet
            // all pass "Technologie". The display name has no bearing on which group an entry
            // belongs to.
            mFeedList.put("Spiegel Netzwelt", new Feed("Spiegel Netzwelt", "http://www.spiegel.de/netzwelt/index.rss", "Technologie", "https://www.spiegel.de/kontakt", true));
            mFeedList.put("Die Zeit Digital", new Feed("Die Zeit Digital", "http://newsfeed.zeit.de/digital/index", "Technologie", "https://www.zeit.de/hilfe/hilfe", true));
            mFeedList.put("Süddeutsche Digital", new Feed("Süddeutsche Digital", "http://rss.sueddeutsche.de/rss/Digital", "Technologie", "https://www.sueddeutsche.de/service/kontakt-so-erreichen-sie-die-sueddeutsche-zeitung-1.5017952", true));
            mFeedList.put("T-Online Digital", new Feed("T-Online Digital", "http://themen.t-online.de/rss/digital", "Technologie", "https://www.telekom.de/kontakt?execution299370=e1s1", true));
            mFeedList.put("Focus Computer", new Feed("Focus Computer", "http://rss.focus.de/fol/XML/topic/rss/digital_computer.xml", "Technologie", "https://www.focus.de/intern/kontakt/so-erreichen-sie-uns-kontakt_id_2409714.html", false));
            mFeedList.put("Focus Internet", new Feed("Focus Internet", "http://rss.focus.de/fol/XML/topic/rss/digital_internet.xml", "Technologie", "https://www.focus.de/intern/kontakt/so-erreichen-sie-uns-kontakt_id_2409714.html", false));
            mFeedList.put("Stern Digital", new Feed("Stern Digital", "http://www.stern.de/feed/standard/digital/", "Technologie", "https://www.stern.de/sn/action/3000142/action/contact", false));
            mFeedList.put("Handelsblatt Technologie", new Feed("Handelsblatt Technologie", "http://www.handelsblatt.com/contentexport/feed/technologie", "Technologie", "https://www.handelsblatt.com/service-angebote/kontakt-hilfe/faq-kontakt/21073530.html", false));
            mFeedList.put("FAZ Technik & Motor", new Feed("FAZ Technik & Motor", "http://www.faz.net/rss/aktuell/technik-motor/", "Technologie", "https://verlag.faz.net/unternehmen/kontakt-1/schreiben-sie-uns-11127932.html", false));

            // The first put of the Auto group passes false and the second passes true. So within a
            // group the flag does not follow position, and a new entry's flag has to be chosen on
            // its own.
            mFeedList.put("Süddeutsche Auto", new Feed("Süddeutsche Auto", "http://rss.sueddeutsche.de/rss/auto", "Auto", "https://www.sueddeutsche.de/service/kontakt-so-erreichen-sie-die-sueddeutsche-zeitung-1.5017952", false));
            mFeedList.put("Spiegel Auto", new Feed("Spiegel Auto", "http://www.spiegel.de/auto/index.rss", "Auto", "https://www.spiegel.de/kontakt", true));
            mFeedList.put("Die Welt Motor", new Feed("Die Welt Motor", "http://www.welt.de/motor/?service=Rss", "Auto", "https://www.welt.de/services/article7894222/Kontakt.html", true));
            mFeedList.put("T-Online Auto", new Feed("T-Online Auto", "http://feeds.t-online.de/rss/auto", "Auto", "https://www.telekom.de/kontakt?execution299370=e1s1", true));
            mFeedList.put("Focus Auto", new Feed("Focus Auto", "http://rss.focus.de/fol/XML/topic/rss/auto_news.xml", "Auto", "https://www.focus.de/intern/kontakt/so-erreichen-sie-uns-kontakt_id_2409714.html", false));
            mFeedList.put("Stern Auto", new Feed("Stern Auto", "http://www.stern.de/feed/standard/auto/", "Auto", "https://www.stern.de/sn/action/3000142/action/contact", false));


            // Every entry from here to the end passes false as the flag. That covers the
            // Lebensstil, Kultur, Fun, Gesundheit and Blogs groups.
            mFeedList.put("Spiegel Reise", new Feed("Spiegel Reise", "http://www.spiegel.de/reise/index.rss", "Lebensstil", "https://www.spiegel.de/kontakt", false));
            mFeedList.put("Die Welt Reise", new Feed("Die Welt Reise", "http://www.welt.de/reise/?service=Rss", "Lebensstil", "https://www.welt.de/services/article7894222/Kontakt.html", false));
            mFeedList.put("Süddeutsche Stil", new Feed("Süddeutsche Stil", "http://rss.sueddeutsche.de/rss/stil", "Lebensstil", "https://www.sueddeutsche.de/service/kontakt-so-erreichen-sie-die-sueddeutsche-zeitung-1.5017952", false));
            mFeedList.put("T-Online Unterhaltung", new Feed("T-Online Unterhaltung", "http://feeds.t-online.de/rss/unterhaltung", "Lebensstil", "https://www.telekom.de/kontakt?execution299370=e1s1", false));
            mFeedList.put("T-Online Lifestyle", new Feed("T-Online Lifestyle", "http://feeds.t-online.de/rss/lifestyle", "Lebensstil", "https://www.telekom.de/kontakt?execution299370=e1s1", false));
            mFeedList.put("T-Online Reisen", new Feed("T-Online Reisen", "http://feeds.t-online.de/rss/reisen", "Lebensstil", "https://www.telekom.de/kontakt?execution299370=e1s1", false));
            mFeedList.put("Focus Panorama", new Feed("Focus Panorama", "http://rss.focus.de/fol/XML/topic/rss/panorama.xml", "Lebensstil", "https://www.focus.de/intern/kontakt/so-erreichen-sie-uns-kontakt_id_2409714.html", false));
            mFeedList.put("Stern Panorama", new Feed("Stern Panorama", "http://www.stern.de/feed/standard/panorama/", "Lebensstil", "https://www.stern.de/sn/action/3000142/action/contact", false));
            mFeedList.put("Handelsblatt Panorama", new Feed("Handelsblatt Panorama", "http://www.handelsblatt.com/contentexport/feed/panorama", "Lebensstil", "https://www.handelsblatt.com/service-angebote/kontakt-hilfe/faq-kontakt/21073530.html", false));
            mFeedList.put("FAZ Lebensstil", new Feed("FAZ Lebensstil", "http://www.faz.net/rss/aktuell/lebensstil/", "Lebensstil", "https://verlag.faz.net/unternehmen/kontakt-1/schreiben-sie-uns-11127932.html", false));
            mFeedList.put("FAZ Reise", new Feed("FAZ Reise", "http://www.faz.net/rss/aktuell/reise/", "Lebensstil", "https://verlag.faz.net/unternehmen/kontakt-1/schreiben-sie-uns-11127932.html", false));

            mFeedList.put("Spiegel Kultur", new Feed("Spiegel Kultur", "http://www.spiegel.de/kultur/index.rss", "Kultur", "https://www.spiegel.de/kontakt", false));
            mFeedList.put("Focus Medien", new Feed("Focus Medien", "http://rss.focus.de/fol/XML/topic/rss/kultur_medien.xml", "Kultur", "https://www.focus.de/intern/kontakt/so-erreichen-sie-uns-kontakt_id_2409714.html", false));
            mFeedList.put("Stern Kultur", new Feed("Stern Kultur", "http://www.stern.de/feed/standard/kultur/", "Kultur", "https://www.stern.de/sn/action/3000142/action/contact", false));
            mFeedList.put("TagesSpiegel Kultur", new Feed("TagesSpiegel Kultur", "http://www.tagesspiegel.de/contentexport/feed/kultur", "Kultur", "https://www.tagesspiegel.de/kontakt/", false));

            // Fun holds a single feed, as does Blogs at the end. A category is just a label value,
            // so a group may have only one entry.
            mFeedList.put("Die Welt Satire", new Feed("Die Welt Satire", "http://www.welt.de/satire/?service=Rss", "Fun", "https://www.welt.de/services/article7894222/Kontakt.html", false));

            mFeedList.put("Süddeutsche Gesundheit", new Feed("Süddeutsche Gesundheit", "http://rss.sueddeutsche.de/rss/gesundheit", "Gesundheit", "https://www.sueddeutsche.de/service/kontakt-so-erreichen-sie-die-sueddeutsche-zeitung-1.5017952", false));
            mFeedList.put("Spiegel Gesundheit", new Feed("Spiegel Gesundheit", "http://www.spiegel.de/gesundheit/index.rss", "Gesundheit", "https://www.spiegel.de/kontakt", false));
            mFeedList.put("Focus Gesundheit", new Feed("Focus Gesundheit", "http://rss.focus.de/fol/XML/topic/rss/gesundheit_news.xml", "Gesundheit", "https://www.focus.de/intern/kontakt/so-erreichen-sie-uns-kontakt_id_2409714.html", false));
            mFeedList.put("Stern Gesundheit", new Feed("Stern Gesundheit", "http://www.stern.de/feed/standard/gesundheit/", "Gesundheit", "https://www.stern.de/sn/action/3000142/action/contact", false));

            // Last put. Given insertion order, this entry is the final one a caller meets when
            // iterating, unless a new key is added after it.
            mFeedList.put("Die Zeit Blogs", new Feed("Die Zeit Blogs", "http://newsfeed.zeit.de/blogs/index", "Blogs", "https://www.zeit.de/hilfe/hilfe", false));
        }
        // Returns the shared instance. On every call after the first, this is the only statement
        // that runs.
        return mFeedList;
    }

    /**
     * Always true for this edition, with no field or setting that can change the answer.
     */
    @Override
    public boolean allowsFacebook() {
        return true;
    }

    /**
     * The banner ad id is a fixed literal returned on every call. To change the ad unit for this
     * edition, edit this string; nothing else in the class refers to it.
     */
    @Override
    public String getAdmobId() {
        return "YOUR_ADMOB_BANNER_ID";
    }

    /**
     * Same fixed-literal pattern as the banner id, for the interstitial ad unit. Both strings are
     * independent, so one can change without the other.
     */
    @Override
    public String getAdmobInterstitialId() {
        return "YOUR_ADMOB_INTERSTITIAL_ID";
    }

    /**
     * The analytics code is a fixed literal returned unchanged on every call, with no state or
     * configuration lookup involved.
     */
    @Override
    public String getAnalyticsCode() {
        return "YOUR_ANALYTICS_TRACKING_ID";
    }

    /**
     * ISO-8859-1 is the single-byte Latin-1 encoding. It maps each byte to one character and
     * covers German umlauts and ß. It is returned as a name string, not a Charset object, so the
     * caller must resolve it itself, for example through java.nio.charset.Charset.forName.
     */
    @Override
    public String getCharset() {
        return "ISO-8859-1";
    }

    /**
     * Another fixed-literal getter, for the id required by the last ad interface this class
     * implements. Its companion interstitial getter below follows the same pattern.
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
