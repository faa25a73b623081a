/*
 * Configures one build of the news-reader application by answering the settings queries the app
 * makes through the IMainFeed, IAdmob, ICharset, IAnalytics and IHuaweiAd interfaces. Most methods
 * return a fixed string: ad unit ids for the AdMob and Huawei banner and interstitial slots, the
 * analytics code, and the character set name. getFeedList builds the catalogue of news sources
 * into the inherited mFeedList field on its first call and returns that same map on every later
 * call. No method takes arguments or keeps any state other than that map, so the calls can come in
 * any order.
 */
package ro.lorrerio.hotnewsro.ro;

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
 * Extends HRApplication, from which it inherits the base application behaviour and the mFeedList
 * field. The five interfaces let other code ask for ad, charset, analytics and feed settings
 * without depending on this concrete class.
 */
public class RoApplication extends HRApplication implements IMainFeed, IAdmob, ICharset, IAnalytics, IHuaweiAd {

    /**
     * Returns the AdMob banner ad unit id as a constant string. Nothing else computes it, so
     * changing the banner id for this build means editing this literal.
     */
    @Override
    public String getAdmobId(){
        return "YOUR_ADMOB_BANNER_ID";
    }
    /**
     * Interstitial counterpart of getAdmobId, kept as a separate method because the banner and
     * interstitial formats each take their own unit id.
     */
    @Override
    public String getAdmobInterstitialId() { return "YOUR_ADMOB_INTERSTITIAL_ID"; }

    /**
     * Plays the same role as getAdmobId, but for the Huawei ad network declared by IHuaweiAd.
     */
    @Override
    public String getHuaweiId(){
        return "YOUR_HUAWEI_BANNER_ID";
    }
    /**
     * Returns the Huawei interstitial unit id, paired with getHuaweiId the same way
     * getAdmobInterstitialId is paired with getAdmobId.
     */
    @Override
    public String getHuaweiInterstitialId() { return "YOUR_HUAWEI_INTERSTITIAL_ID"; }

    /**
     * Returns the standard "UTF-8" charset label, which Java's Charset.forName accepts. If this
     * value were passed to that lookup, a misspelled label would make it throw rather than fall
     * back to a default.
     */
    @Override
    public String getCharset(){
        return "UTF-8";
    }

    /**
     * Returns the analytics code as a constant, unchanged on every call.
     */
    @Override
    public String getAnalyticsCode(){
        return  "YOUR_ANALYTICS_CODE";
    }

    /**
     * Lazily builds and returns the source catalogue keyed by source name. The declared return
     * type is HashMap, but the object actually created is a LinkedHashMap, a HashMap subclass.
     * Callers who iterate it therefore see entries in insertion order, grouped by category:
     * Actualitate first, then Sport, Fun, Locale, Economie, Monden/Life, Tehnologie, Auto,
     * Bloguri, and Opinii last.
     */
    @Override
    public HashMap<String, Feed> getFeedList() {
        // The null test makes the filling below run only on the first call. After that, the same
        // map object is returned each time, so any change one caller makes to it is seen by every
        // later caller.
        if(mFeedList == null) {
            // A LinkedHashMap makes the order of the put calls below the map's iteration order. A
            // plain HashMap would still type-check here but would lose that order.
            mFeedList = new LinkedHashMap<>();
            // Every entry uses the source name both as the map key and as the first Feed argument,
            // so a key lookup and the name stored in the Feed agree. Seven-argument entries pass a
            // name, feed URL, display title, category, an integer, a contact or about page URL,
            // and a boolean. The integer is 12 in most entries and differs only in a few (1 here,
            // and 8, 4, 13, 10 and 2 elsewhere). Because put replaces the value for an existing
            // key, reusing a key would overwrite the earlier Feed while keeping that key's
            // original position in the order.
            mFeedList.put("Hotnews", new Feed("Hotnews", "https://www.hotnews.ro/iphone-homepage.xml", "Hotnews", "Actualitate", 1, "https://www.hotnews.ro/contact", true));
            mFeedList.put("Adevarul", new Feed("Adevarul","https://adevarul.ro/rss/","Adevărul","Actualitate",8,"https://adevarul.ro/intrebari-frecvente/", true));
            mFeedList.put("Digi 24", new Feed("Digi 24","https://www.digi24.ro/rss","Digi 24","Actualitate",12,"https://www.digi24.ro/contact", true));
            mFeedList.put("Ziare.com", new Feed("Ziare.com","https://www.ziare.com/rss/24h.xml","Ziare.com","Actualitate",12,"https://ziare.com/contact", true));
            mFeedList.put("G4Media", new Feed("G4Media", "https://www.g4media.ro/feed","G4Media","Actualitate", 12, "https://www.g4media.ro/contact", true));
            mFeedList.put("ProTV", new Feed("ProTV", "https://rss.stirileprotv.ro/","Stirile ProTV","Actualitate", 12, "https://www.protv.ro/corporate/", true));
            mFeedList.put("Observator", new Feed("Observator", "https://observatornews.ro/rss/", "Observator News", "Actualitate", 12, "https://observatornews.ro/contact.html", true));
            mFeedList.put("Antena 3", new Feed("Antena 3", "https://www.antena3.ro/rss","Antena 3","Actualitate",12,"https://www.antena3.ro/contact/", true));
            mFeedList.put("Stiri pe surse", new Feed("Stiri pe surse", "https://stiripesurse.ro/webservice/webservice.php?home","Stiri pe surse", "Actualitate", 4,"https://www.stiripesurse.ro/contact/", true));
            mFeedList.put("Spotmedia", new Feed("Spotmedia","https://spotmedia.ro/feed","Spotmedia","Actualitate",12,"https://spotmedia.ro/contact", true));
            // Uses the six-argument Feed constructor: name, feed URL, category, contact URL and
            // two booleans, with no display title and no integer. The Realitatea, Vice, Click! and
            // ArenaIT entries use the same form.
            mFeedList.put("Mediafax", new Feed("Mediafax","https://www.mediafax.ro/rss", "Actualitate", "https://www.mediafax.ro/contact/", true, false));
            mFeedList.put("Gandul", new Feed("Gandul","https://www.gandul.ro/feed","Gândul","Actualitate",12,"https://www.gandul.ro/contact", true));
            mFeedList.put("Playtech", new Feed("Playtech","https://playtech.ro/feed/","Playtech","Actualitate",12,"https://playtech.ro/contact/", true));
            mFeedList.put("Biziday", new Feed("Biziday","https://app.biziday.ro/api/getNews?userId=1007959&last_order_date=0&current_page=1&per_page=30&zone=-1","Biziday", "Actualitate",13,"https://www.facebook.com/BizidayApp/", true));
            mFeedList.put("Aktual24", new Feed("Aktual24","https://www.aktual24.ro/feed/","Aktual24", "Actualitate",12,"https://www.aktual24.ro/contact/", true));
            mFeedList.put("B1", new Feed("B1","https://www.b1.ro/rss","B1 TV", "Actualitate", 12, "https://www.b1tv.ro/contact", true));
            mFeedList.put("Realitatea", new Feed("Realitatea","http://rss.realitatea.net/homepage.xml","Actualitate", "https://www.realitatea.net/contact", true, false));
            mFeedList.put("Republica", new Feed("Republica","http://feeds.example/rep_rss.xml","Republica", "Actualitate", 12, "https://republica.ro/site/whoAreWe", true));
            mFeedList.put("news.ro", new Feed("news.ro","https://www.news.ro/rss","news.ro", "Actualitate", 12, "https://www.news.ro/contact", true));
            mFeedList.put("Evz", new Feed("Evz","https://evz.ro/feed","Evenimentul zilei", "Actualitate", 12, "https://evz.ro/contact", true));
            mFeedList.put("Curs de guvernare", new Feed("Curs de guvernare","https://cursdeguvernare.ro/feed","Curs de guvernare", "Actualitate", 12, "https://cursdeguvernare.ro/contact", true));
            mFeedList.put("Cronica.ro", new Feed("Cronica.ro","https://www.cronica.ro/feed/","Cronica.ro", "Actualitate", 12, "https://www.cronica.ro/despre-cronica-ro/", true));
            mFeedList.put("Romania Libera", new Feed("Romania Libera","https://romanialibera.ro/rss", "Romania Libera","Actualitate", 12, "https://romanialibera.ro/contact", true));
            mFeedList.put("Vice", new Feed("Vice","https://www.vice.com/ro/rss","Actualitate", "https://www.vicemediagroup.com/", false, false));
            mFeedList.put("PressOne", new Feed("PressOne","https://pressone.ro/feed","PressOne", "Actualitate", 12,"https://pressone.ro/despre-noi", true));
            mFeedList.put("Cotidianul", new Feed("Cotidianul","https://www.cotidianul.ro/feed/","Cotidianul","Actualitate",12,"https://www.cotidianul.ro/contact/", true));
            mFeedList.put("National", new Feed("National", "https://www.national.ro/feed","National","Actualitate", 12,"https://www.national.ro/contact/", true));
            mFeedList.put("Jurnalul", new Feed("Jurnalul", "https://jurnalul.antena3.ro/rss/stiri.xml","Jurnalul National","Actualitate",12,"https://www.antena3.ro/contact/", true));
            mFeedList.put("Recorder", new Feed("Recorder","https://recorder.ro/feed/","Recorder", "Actualitate",12,"https://recorder.ro/cine-suntem/", true));
            mFeedList.put("Rise Project", new Feed("Rise Project","https://www.riseproject.ro/feed/atom/","Rise Project", "Actualitate",12,"https://www.riseproject.ro/membru/", true));
            mFeedList.put("PSNews", new Feed("PSNews","https://psnews.ro/feed","PSNews", "Actualitate",12,"https://psnews.ro/contact/", true));
            mFeedList.put("ActiveNews", new Feed("ActiveNews","https://activenews.ro/rss","ActiveNews", "Actualitate",12,"https://www.activenews.ro/contact", true));
            mFeedList.put("Romania Actualitati", new Feed("Romania Actualitati","http://www.romania-actualitati.ro/rrapages/rss/0/2.rss","Romania Actualitati", "Actualitate",12,"http://www.romania-actualitati.ro/rrapages/contact", true));
            mFeedList.put("RFI", new Feed("RFI","https://www.rfi.ro/nodequeue/1/rss","RFI","Actualitate", 12,"https://www.rfi.ro/contact-rfi-ro", true));
            mFeedList.put("Newsweek", new Feed("Newsweek","https://newsweek.ro/rss","Newsweek", "Actualitate",12,"https://newsweek.ro/pagina/contact", true));
            mFeedList.put("Universul", new Feed("Universul","https://universul.net/feed/","Universul", "Actualitate",12, "https://universul.net/", true));
            mFeedList.put("Deutsche Welle Romania", new Feed("Deutsche Welle Romania","https://rss.dw.de/xml/rss-rom-rom","Deutsche Welle Romania","Actualitate", 12,"https://www.dw.com/en/about-dw/s-30688", true));
            mFeedList.put("Euractiv.ro", new Feed("Euractiv.ro","https://www.euractiv.ro/rss.xml","Euractiv.ro", "Actualitate",12,"https://www.euractiv.ro/contact", true));
            mFeedList.put("Europa FM", new Feed("Europa FM", "https://www.europafm.ro/feed/","Europa FM","Actualitate",12, "https://www.europafm.ro/contact/",true));
            // Among the seven-argument entries, each category lists those ending in true before
            // those ending in false. That is why 9am and Basilica close the Actualitate group.
            mFeedList.put("9am", new Feed("9am","http://img.9am.ro/rss/ultima-ora.xml","9am", "Actualitate", 12, "https://www.9am.ro/redactie.html", false));
            mFeedList.put("Basilica", new Feed("Basilica","https://basilica.ro/feed/","Basilica","Actualitate", 12, "https://basilica.ro/despre-noi/", false));
            // Sport group starts here. Digisport reuses the Digi 24 contact page, so feeds may
            // share a contact URL; only the map key has to be unique.
            mFeedList.put("Digisport", new Feed("Digisport","https://www.digisport.ro/rss/", "Digisport", "Sport",12,"https://www.digi24.ro/contact", true));
            mFeedList.put("GSP", new Feed("GSP","https://www.gsp.ro/rss.xml","GSP","Sport", 12,"https://www.gsp.ro/", true));
            mFeedList.put("ProSport", new Feed("ProSport","https://www.prosport.ro/rss","ProSport", "Sport",12,"https://www.prosport.ro/contact", true));
            mFeedList.put("Sport.ro", new Feed("Sport.ro","https://www.sport.ro/rss", "Sport.ro","Sport",12,"https://www.sport.ro/contact", false));
            mFeedList.put("Fanatik", new Feed("Fanatik","https://www.fanatik.ro/feed", "Fanatik","Sport", 12,"https://www.fanatik.ro/echipa", false));
            // Fun group starts here. TimesNewRoman is one of the few entries whose integer is not
            // 12 (it is 10).
            mFeedList.put("TimesNewRoman", new Feed("TimesNewRoman","https://www.timesnewroman.ro/feed/", "TimesNewRoman","Fun", 10,"https://www.timesnewroman.ro/despre-noi/", true));
            mFeedList.put("Kamikaze", new Feed("Kamikaze","https://kmkz.ro/rss.xml", "Kamikaze", "Fun", 12, "https://kmkz.ro/", true));
            mFeedList.put("Catavencii", new Feed("Catavencii","https://www.catavencii.ro/feed/", "Catavencii", "Fun", 12, "https://www.catavencii.ro/contact/", true));
            mFeedList.put("Neurococi", new Feed("Neurococi","https://neurococi.ro/rss.xml", "Neurococi", "Fun", 12, "https://neurococi.ro/contact", true));
            // Locale group: every entry in it ends with false. Several display titles carry
            // Romanian diacritics as ordinary string literals, so this source file must be
            // compiled with an encoding that preserves them.
            mFeedList.put("AradOn", new Feed("AradOn","https://www.aradon.ro/feed/","Arad Online", "Locale", 12,"https://www.aradon.ro/redactia/", false));
            mFeedList.put("BihOn", new Feed("BihOn", "https://www.bihon.ro/feed/", "Bihor Online", "Locale", 12, "https://www.bihon.ro/redactia/", false));
            mFeedList.put("eBihoreanul", new Feed("eBihoreanul","https://www.ebihoreanul.ro/rss_today","eBihoreanul", "Locale", 12,"https://www.ebihoreanul.ro/contact", false));
            mFeedList.put("Timp Online", new Feed("Timp Online","https://timponline.ro/feed/","Timp Online Bistrița", "Locale", 12,"https://timponline.ro/contact/", false));
            mFeedList.put("Botosaneanul", new Feed("Botosaneanul","https://www.botosaneanul.ro/feed","Botoșăneanul", "Locale", 12,"https://botosaneanul.ro/contact", false));
            mFeedList.put("Damboviteanul", new Feed("Damboviteanul","https://damboviteanul.com/feed/","Dâmbovițeanul", "Locale", 12,"https://damboviteanul.com/contact/", false));
            mFeedList.put("BZI", new Feed("BZI","https://www.bzi.ro/feed","BZI", "Locale", 12,"https://www.bzi.ro/contact", false));
            mFeedList.put("Constanta100", new Feed("Constanta100","https://www.ct100.ro/feed/","Constanta 100%", "Locale", 12,"https://www.ct100.ro/contact/", false));
            mFeedList.put("Ziua de Constanta", new Feed("Ziua de Constanta","https://www.ziuaconstanta.ro/rss/toate-stirile.html","Ziua de Constanța", "Locale", 12,"https://www.ziuaconstanta.ro/contact.html", false));
            mFeedList.put("Focus Press", new Feed("Focus Press","https://focuspress.ro/feed/","Focus Press", "Locale", 12,"", false));
            mFeedList.put("Replica Online", new Feed("Replica Online","https://www.replicaonline.ro/rss/","Replica Online", "Locale", 12,"https://focuspress.ro/redactie/", false));
            mFeedList.put("Gorjeanul", new Feed("Gorjeanul","https://gorjeanul.ro/feed/","Gorjeanul", "Locale", 12,"https://gorjeanul.ro/contact/", false));
            mFeedList.put("Cluj Manifest", new Feed("Cluj Manifest","https://www.clujmanifest.ro/feed/","Cluj Manifest", "Locale", 12,"https://www.clujmanifest.ro/contact-cluj-manifest/", false));
            mFeedList.put("Stiri De Cluj", new Feed("Stiri De Cluj","https://www.stiridecluj.ro/rss.xml","Știri De Cluj", "Locale", 12,"https://www.stiridecluj.ro/contact", false));
            mFeedList.put("Gazeta Dambovitei", new Feed("Gazeta Dambovitei","https://www.gazetadambovitei.ro/feed/","Gazeta Dâmboviței", "Locale", 12,"https://www.gazetadambovitei.ro/contact/", false));
            mFeedList.put("ObservatorPh", new Feed("ObservatorPh","https://www.observatorulph.ro/feed","Observator Prahovean", "Locale", 12,"https://www.observatorulph.ro/contactati-ne", false));
            mFeedList.put("ePitesti", new Feed("ePitesti","https://epitesti.ro/feed","ePitesti", "Locale", 12,"https://epitesti.ro/contact", false));
            mFeedList.put("Turnul Sfatului", new Feed("Turnul Sfatului","https://www.turnulsfatului.ro/feed/","Turnul Sfatului", "Locale", 12,"https://www.turnulsfatului.ro/contact/", false));
            mFeedList.put("Ora de Sibiu", new Feed("Ora de Sibiu","https://www.oradesibiu.ro/feed/","Ora De Sibiu", "Locale", 12,"https://www.oradesibiu.ro/contact-promovare-online-statistici-online-sibiu/", false));
            mFeedList.put("Tion", new Feed("Tion","https://www.tion.ro/feed/","Timiș Online", "Locale", 12,"https://www.tion.ro/redactia/", false));
            mFeedList.put("Monitorul de Vrancea", new Feed("Monitorul de Vrancea","https://monitoruldevrancea.ro/feed/","Monitorul de Vrancea", "Locale", 12,"https://monitoruldevrancea.ro/contact/", false));
            mFeedList.put("Ziarul Unirea", new Feed("Ziarul Unirea","https://ziarulunirea.ro/feed/","Ziarul Unirea", "Locale", 12,"https://ziarulunirea.ro/contact/", false));
            // Economie group: all seven-argument entries ending in true.
            mFeedList.put("Profit.ro", new Feed("Profit.ro", "https://www.profit.ro/rss", "Profit.ro", "Economie", 12,"https://www.profit.ro/contact", true));
            mFeedList.put("Agrointel", new Feed("Agrointel", "https://agrointel.ro/feed/", "Agrointel", "Economie", 12,"https://agrointel.ro/contact/", true));
            mFeedList.put("Business Magazin", new Feed("Business Magazin", "https://www.businessmagazin.ro/rss-feed.xml", "Business Magazin", "Economie", 12,"https://www.businessmagazin.ro/utile/contact-873579/", true));
            mFeedList.put("Money.ro", new Feed("Money.ro", "https://www.money.ro/feed/", "Money.ro", "Economie", 12,"https://www.money.ro/contact/", true));
            mFeedList.put("NewMoney.ro", new Feed("NewMoney.ro", "https://www.newmoney.ro/feed/", "NewMoney.ro", "Economie", 12,"https://www.newmoney.ro/contact/", true));
            mFeedList.put("InCont.ro", new Feed("InCont.ro", "https://www.incont.ro/rss", "InCont.ro", "Economie", 12,"https://www.protv.ro/corporate/", true));
            mFeedList.put("Economica", new Feed("Economica", "https://www.economica.net/feed", "Economica", "Economie", 12,"https://www.economica.net/contact", true));
            // Monden/Life group: the category is the literal "Monden/Life", slash included, and
            // the same literal is repeated on each entry of the group.
            mFeedList.put("Cancan", new Feed("Cancan", "https://www.cancan.ro/rss/", "Cancan", "Monden/Life", 12,"https://www.cancan.ro/contact", true));
            mFeedList.put("Libertatea", new Feed("Libertatea", "https://www.libertatea.ro/rss.html", "Libertatea", "Monden/Life", 12,"https://www.libertatea.ro/despre", true));
            mFeedList.put("Tabu", new Feed("Tabu", "https://www.tabu.ro/feed/", "Tabu", "Monden/Life", 12,"", true));
            mFeedList.put("CSID", new Feed("CSID", "https://www.csid.ro/rss", "CSID", "Monden/Life", 12,"https://www.tabu.ro/contact/", true));
            mFeedList.put("Psychologies", new Feed("Psychologies", "https://www.psychologies.ro/feed", "Psychologies", "Monden/Life", 12,"https://www.psychologies.ro/contact", false));
            mFeedList.put("Click!", new Feed("Click!", "https://www.click.ro/rss.xml", "Monden/Life", "https://www.click.ro/contact", false, false));
            mFeedList.put("Kudika", new Feed("Kudika", "https://www.kudika.ro/feeds/index.xml", "Kudika", "Monden/Life", 12,"https://www.kudika.ro/despre-noi.html", false));
            mFeedList.put("Foodstory.ro", new Feed("Foodstory.ro", "https://www.foodstory.ro/rss", "Foodstory.ro", "Monden/Life", 12,"https://foodstory.ro/despre", false));
            mFeedList.put("Bucataras.ro", new Feed("Bucataras.ro", "https://www.bucataras.ro/rss/retete/", "Bucataras.ro", "Monden/Life", 12,"https://www.bucataras.ro/content/82/termeni-si-conditii.html", false));
            // Tehnologie group. "Playtech.ro" has the same feed URL as the "Playtech" entry under
            // Actualitate, but its distinct key keeps both entries in the map.
            mFeedList.put("Playtech.ro", new Feed("Playtech.ro", "https://playtech.ro/feed/", "Playtech.ro", "Tehnologie", 12,"https://playtech.ro/contact/", true));
            mFeedList.put("Go4IT", new Feed("Go4IT", "https://www.go4it.ro/rss", "Go4IT", "Tehnologie", 12,"https://www.go4it.ro/contact/", true));
            mFeedList.put("Descopera", new Feed("Descopera", "https://descopera.ro/rss", "Descopera", "Tehnologie", 12,"https://www.descopera.ro/contact", true));
            mFeedList.put("ArenaIT", new Feed("ArenaIT", "https://www.arenait.net/feed", "Tehnologie", "https://arenait.ro/despre-arenait/#", false, false));
            mFeedList.put("Yoda", new Feed("Yoda", "https://www.yoda.ro/rss", "Yoda", "Tehnologie", 12,"https://www.protv.ro/corporate/", false));
            mFeedList.put("Mobzine", new Feed("Mobzine", "https://www.mobzine.ro/feed/", "Mobzine", "Tehnologie", 12,"https://www.mobzine.ro/sample-page/", false));
            mFeedList.put("Computerblog", new Feed("Computerblog", "https://www.computerblog.ro/feed", "Computerblog", "Tehnologie", 12,"https://www.computerblog.ro/contact", false));
            // Auto group. "0-100" reuses the Hotnews contact page.
            mFeedList.put("Promotor", new Feed("Promotor", "https://www.promotor.ro/feed", "Promotor", "Auto", 12,"https://www.promotor.ro/contact", true));
            mFeedList.put("0-100", new Feed("0-100", "https://0-100.hotnews.ro/feed/", "0-100", "Auto", 12,"https://www.hotnews.ro/contact", true));
            mFeedList.put("AutoMarket", new Feed("AutoMarket", "https://www.automarket.ro/rss/", "AutoMarket", "Auto", 12,"https://www.imedia.ro/", false));
            // Bloguri group starts here; the Opinii group follows and closes the map.
            mFeedList.put("Tolontan", new Feed("Tolontan", "https://www.tolo.ro/feed/", "Tolontan", "Bloguri", 12,"https://www.tolo.ro/regulile-jocului/", true));
            mFeedList.put("Moise Guran", new Feed("Moise Guran", "https://www.moise.ro/feed/", "Moise Guran", "Bloguri", 12,"https://www.moise.ro/despre/", true));
            mFeedList.put("Bookblog", new Feed("Bookblog", "https://www.bookblog.ro/feed/", "Bookblog", "Bloguri", 12,"https://www.bookblog.ro/contact/", false));
            mFeedList.put("Rumania Military", new Feed("Rumania Military", "https://www.rumaniamilitary.ro/feed", "Rumania Military", "Bloguri", 12,"https://www.rumaniamilitary.ro/sustine-rumania-military", false));
            // Opinii is the last group inserted, so it comes last when the map is iterated.
            mFeedList.put("Tefelistul", new Feed("Tefelistul", "https://tefelistul.ro/rss/", "Tefelistul", "Opinii", 12,"https://tefelistul.ro/termeni-si-conditii/", true));
            // Contributors is the entry with the integer 2, and its feed URL uses http rather than
            // https.
            mFeedList.put("Contributors", new Feed("Contributors", "http://www.contributors.ro/feed/", "Contributors", "Opinii", 2,"https://www.contributors.ro/despre/", false));
            mFeedList.put("Dilema Veche", new Feed("Dilema Veche", "https://dilemaveche.ro/rss", "Dilema Veche", "Opinii", 12,"https://dilemaveche.ro/pagina/contact", false));
        }
        // Returns the shared instance. On every call after the first, this is the only statement
        // that runs.
        return mFeedList;
    }

    /**
     * Answers true unconditionally, overriding the declaration it inherits from a supertype.
     */
    @Override
    public boolean allowsFacebook(){ return true; }
}
