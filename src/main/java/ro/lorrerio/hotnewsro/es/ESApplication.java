/*
 * Supplies the fixed configuration for one edition of the app by subclassing HRApplication and
 * answering the queries declared by IMainFeed, IAdmob, ICharset, IAnalytics and IHuaweiAd. The
 * main piece is getFeedList, which fills the inherited mFeedList on its first call with an ordered
 * map from display name to Feed. Later calls hand back that same map for as long as the field
 * stays non-null. Every other method returns a string or boolean literal and touches no state, so
 * they can be called in any order and any number of times. No setup call is needed before
 * getFeedList.
 */
package ro.lorrerio.hotnewsro.es;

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
 * One class implements all five interfaces, so a single application object answers the feed, ad,
 * charset, analytics and second ad-service queries. Every value it answers with is written into
 * the source, so changing any setting means editing this class.
 */
public class ESApplication extends HRApplication implements IMainFeed, IAdmob, ICharset, IAnalytics, IHuaweiAd {

    /**
     * Returns true with no condition, flag or stored setting consulted. The answer for this class
     * is therefore decided at build time.
     */
    @Override
    public boolean allowsFacebook() {
        return true;
    }

    /**
     * Builds the map lazily and caches it in the inherited mFeedList field, so all 71 put calls
     * run at most once while the field stays set. The result is declared as HashMap, but the
     * object is a LinkedHashMap, so iterating it walks the entries in the order they are inserted
     * below.
     */
    @Override
    public HashMap<String, Feed> getFeedList() {
        // Without this null check each call would build a new map and overwrite the field. Any
        // caller still holding the earlier map would then see a different object from later
        // callers.
        if (mFeedList == null) {
            // LinkedHashMap extends HashMap, so it fits the declared field and return type while
            // still keeping insertion order. A plain HashMap here would iterate in hash order and
            // lose the sequence written below.
            mFeedList = new LinkedHashMap<>(); // this is the order
            // Each entry's key repeats the first Feed argument. Each Feed gets five arguments: a
            // display name, a feed URL, a category label, a second URL and a boolean. A put with a
            // key already present replaces the value but keeps the key's first position. A
            // repeated name would therefore drop the earlier Feed without moving it in the order.
            mFeedList.put("El Pais", new Feed("El Pais", "https://feeds.elpais.com/mrss-s/pages/ep/site/elpais.com/portada", "Noticias", "https://elpais.com/estaticos/contacte/", true));
            mFeedList.put("El Pais Internacional", new Feed("El Pais Internacional", "https://feeds.elpais.com/mrss-s/pages/ep/site/elpais.com/section/internacional/portada", "Noticias", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("El Pais Sociedad", new Feed("El Pais Sociedad", "https://feeds.elpais.com/mrss-s/pages/ep/site/elpais.com/section/sociedad/portada", "Noticias", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("El Mundo", new Feed("El Mundo", "http://estaticos.elmundo.es/elmundo/rss/portada.xml", "Noticias", "https://www.ojd.es/", true));
            mFeedList.put("20Minutos", new Feed("20Minutos", "https://www.20minutos.es/rss/", "Noticias", "https://www.20minutos.es/estaticos/contacto/", true));
            mFeedList.put("ABC", new Feed("ABC", "https://www.abc.es/rss/feeds/abcPortada.xml", "Noticias", "https://www.abc.es/contacto/contacte.html#vca=link-footer&vmc=abc-es&vso=portada.portada&vli=contacto", true));
            mFeedList.put("Europa Press", new Feed("Europa Press", "https://www.europapress.es/rss/rss.aspx", "Noticias", "https://www.europapress.es/contacto/", true));
            mFeedList.put("Libertad Digital", new Feed("Libertad Digital", "https://feeds2.feedburner.com/libertaddigital/portada", "Noticias", "https://www.libertaddigital.com/correo/", true));
            mFeedList.put("El Confidencial", new Feed("El Confidencial", "https://rss.elconfidencial.com/espana/", "Noticias", "https://www.elconfidencial.com/espana/2020-12-14/quienes-somos_2876379/", true));
            mFeedList.put("El Confidencial Mundo", new Feed("El Confidencial Mundo", "https://rss.elconfidencial.com/mundo/", "Noticias", "https://www.elconfidencial.com/espana/2020-12-14/quienes-somos_2876379/", false));
            mFeedList.put("El Confidencial Sociedad", new Feed("El Confidencial Sociedad", "https://rss.elconfidencial.com/sociedad/", "Noticias", "https://www.elconfidencial.com/espana/2020-12-14/quienes-somos_2876379/", false));
            mFeedList.put("Cinco Días", new Feed("Cinco Días", "https://cincodias.elpais.com/rss/cincodias/ultimas_noticias.xml", "Noticias", "https://elpais.com/estaticos/contacte/", true));
            mFeedList.put("La Razón", new Feed("La Razón", "https://www.larazon.es/arcio/rss/category/espana/", "Noticias", "https://www.larazon.es/quienes-somos/", true));
            mFeedList.put("La Razón Internacional", new Feed("La Razón Internacional", "https://www.larazon.es/arcio/rss/category/internacional/", "Noticias", "https://www.larazon.es/quienes-somos/", true));
            mFeedList.put("Diario Informacion - Sociedad", new Feed("Diario Informacion - Sociedad", "https://www.diarioinformacion.com/elementosInt/rss/33", "Noticias", "https://www.informacion.es/localizacion/", true));
            mFeedList.put("elPeriódico.com", new Feed("elPeriódico.com", "https://www.elperiodico.com/es/rss/rss_portada.xml", "Noticias", "https://www.elperiodico.com/es/contacto.shtml", true));
            // Entries sharing a category label are written next to each other, so iteration meets
            // each category in one unbroken run. Counting from the top: Noticias fills positions 1
            // to 16, Deportes fills 17 to 27, Economía 28 to 34 and Tecnologia 35 to 41. After
            // that come Motor 42 to 45, Estilo de vida 46 to 48, Cultura 49 to 52, Regiones 53 to
            // 69 and Blogs 70 and 71.
            mFeedList.put("Marca.com", new Feed("Marca.com", "https://e00-marca.uecdn.es/rss/portada.xml", "Deportes", "https://www.marca.com/corporativo/contacto.html", true));
            mFeedList.put("Superdeporte", new Feed("Superdeporte", "https://www.superdeporte.es/rss/", "Deportes", "https://www.superdeporte.es/conozcanos/", true));
            mFeedList.put("AS", new Feed("AS", "https://as.com/rss/diarioas/portada.xml", "Deportes", "https://as.com/formularios/contacto.pl", true));
            mFeedList.put("AS Fútbol", new Feed("AS Fútbol", "https://futbol.as.com/rss/futbol/portada.xml", "Deportes", "https://as.com/formularios/contacto.pl", false));
            mFeedList.put("Sport.es", new Feed("Sport.es", "https://www.sport.es/es/rss/last_news/rss.xml", "Deportes", "https://www.sport.es/es/contactar.shtml", true));
            mFeedList.put("El Pais Deportes", new Feed("El Pais Deportes", "https://feeds.elpais.com/mrss-s/pages/ep/site/elpais.com/section/deportes/portada", "Deportes", "https://elpais.com/estaticos/contacte/", true));
            mFeedList.put("El Mundo Deportes", new Feed("El Mundo Deportes", "https://estaticos.elmundo.es/elmundodeporte/rss/portada.xml", "Deportes", "https://www.ojd.es/", true));
            mFeedList.put("20Minutos Deportes", new Feed("20Minutos Deportes", "https://www.20minutos.es/rss/deportes/", "Deportes", "https://www.20minutos.es/estaticos/contacto/", true));
            mFeedList.put("ABC Deportes", new Feed("ABC Deportes", "https://www.abc.es/rss/feeds/abc_Deportes.xml", "Deportes", "https://www.abc.es/contacto/contacte.html#vca=link-footer&vmc=abc-es&vso=portada.portada&vli=contacto", true));
            mFeedList.put("Europa Press Deportes", new Feed("Europa Press Deportes", "https://www.europapress.es/rss/rss.aspx?ch=67", "Deportes", "https://www.europapress.es/contacto/", true));
            mFeedList.put("El Confidencial Deportes", new Feed("El Confidencial Deportes", "https://rss.elconfidencial.com/deportes/", "Deportes", "https://www.elconfidencial.com/espana/2020-12-14/quienes-somos_2876379/", true));
            // From this entry to the last, every Feed gets false as its final argument. True
            // appears only among the Noticias and Deportes entries above, and not on all of them;
            // for example, the second and third Noticias entries pass false.
            mFeedList.put("El Mundo Economía", new Feed("El Mundo Economía", "https://estaticos.elmundo.es/elmundo/rss/economia.xml", "Economía", "https://www.ojd.es/", false));
            mFeedList.put("El Mundo Su Vivienda", new Feed("El Mundo Su Vivienda", "https://estaticos.elmundo.es/elmundo/rss/suvivienda.xml", "Economía", "https://www.ojd.es/", false));
            mFeedList.put("20Minutos Economía", new Feed("20Minutos Economía", "https://www.20minutos.es/rss/economia/", "Economía", "https://www.20minutos.es/estaticos/contacto/", false));
            mFeedList.put("ABC Economía", new Feed("ABC Economía", "https://www.abc.es/rss/feeds/abc_EconomiaEconomia.xml", "Economía", "https://www.abc.es/contacto/contacte.html#vca=link-footer&vmc=abc-es&vso=portada.portada&vli=contacto", false));
            mFeedList.put("Europa Press Economía", new Feed("Europa Press Economía", "https://www.europapress.es/rss/rss.aspx?ch=136", "Economía", "https://www.europapress.es/contacto/", false));
            mFeedList.put("Cinco Días Economía", new Feed("Cinco Días Economía", "http://cincodias.com/rss/cincodias/economia.xml", "Economía", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("Diario Informacion - Economía", new Feed("Diario Informacion - Economía", "https://www.diarioinformacion.com/elementosInt/rss/33", "Economía", "https://www.informacion.es/localizacion/", false));
            // Category labels are spelled out on each entry rather than taken from a shared
            // constant. A label typed differently, such as with an accent on Tecnologia, would be
            // a different string value from the others in its run.
            mFeedList.put("El Navegante", new Feed("El Navegante", "https://estaticos.elmundo.es/elmundo/rss/navegante.xml", "Tecnologia", "https://www.ojd.es/", false));
            mFeedList.put("20Minutos Tecnologia", new Feed("20Minutos Tecnologia", "https://www.20minutos.es/rss/tecnologia/", "Tecnologia", "https://www.20minutos.es/estaticos/contacto/", false));
            mFeedList.put("ABC Tecnologia", new Feed("ABC Tecnologia", "https://www.abc.es/rss/feeds/abc_Tecnologia.xml", "Tecnologia", "https://www.abc.es/contacto/contacte.html#vca=link-footer&vmc=abc-es&vso=portada.portada&vli=contacto", false));
            mFeedList.put("Europa Press Tecnologia", new Feed("Europa Press Tecnologia", "https://www.europapress.es/rss/rss.aspx?ch=445", "Tecnologia", "https://www.europapress.es/contacto/", false));
            mFeedList.put("El Confidencial Teknautas", new Feed("El Confidencial Teknautas", "https://rss.elconfidencial.com/tecnologia/", "Tecnologia", "https://www.elconfidencial.com/espana/2020-12-14/quienes-somos_2876379/", false));
            mFeedList.put("Cinco Días Tecnorama", new Feed("Cinco Días Tecnorama", "http://cincodias.com/rss/cincodias/tecnologia.xml", "Tecnologia", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("Diario Informacion - Tecnología", new Feed("Diario Informacion - Tecnología", "https://www.diarioinformacion.com/elementosInt/rss/31", "Tecnologia", "https://www.informacion.es/localizacion/", false));
            mFeedList.put("El Mundo Motor", new Feed("El Mundo Motor", "https://estaticos.elmundo.es/elmundomotor/rss/portada.xml", "Motor", "https://www.ojd.es/", false));
            mFeedList.put("AS Motor", new Feed("AS Motor", "https://motor.as.com/rss/motor/portada.xml", "Motor", "https://as.com/formularios/contacto.pl", false));
            mFeedList.put("20Minutos Motor", new Feed("20Minutos Motor", "https://www.20minutos.es/rss/motor/", "Motor", "https://www.20minutos.es/estaticos/contacto/", false));
            mFeedList.put("Europa Press Motor", new Feed("Europa Press Motor", "https://www.europapress.es/rss/rss.aspx?ch=435", "Motor", "https://www.europapress.es/contacto/", false));
            mFeedList.put("Yo Dona", new Feed("Yo Dona", "https://estaticos.elmundo.es/yodona/rss/portada.xml", "Estilo de vida", "https://www.ojd.es/", false));
            mFeedList.put("20Minutos Vivienda y Hogar", new Feed("20Minutos Vivienda y Hogar", "https://www.20minutos.es/rss/vivienda/", "Estilo de vida", "https://www.20minutos.es/estaticos/contacto/", false));
            mFeedList.put("20Minutos Viajes", new Feed("20Minutos Viajes", "https://www.20minutos.es/rss/viajes/", "Estilo de vida", "https://www.20minutos.es/estaticos/contacto/", false));
            mFeedList.put("El Pais Cultura", new Feed("El Pais Cultura", "https://feeds.elpais.com/mrss-s/pages/ep/site/elpais.com/section/cultura/portada", "Cultura", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("El Mundo Cultura", new Feed("El Mundo Cultura", "https://estaticos.elmundo.es/elmundo/rss/cultura.xml", "Cultura", "https://www.ojd.es/", false));
            mFeedList.put("ABC Cultura", new Feed("ABC Cultura", "https://www.abc.es/rss/feeds/abc_Cultura.xml", "Cultura", "https://www.abc.es/contacto/contacte.html#vca=link-footer&vmc=abc-es&vso=portada.portada&vli=contacto", false));
            mFeedList.put("El Confidencial Cultura", new Feed("El Confidencial Cultura", "https://rss.elconfidencial.com/cultura/", "Cultura", "https://www.elconfidencial.com/espana/2020-12-14/quienes-somos_2876379/", false));
            // This Regiones run has 17 entries, ordered by region, with several publishers listed
            // for the same region. Each region's feeds therefore sit next to one another in the
            // iteration order.
            mFeedList.put("Diario Informaction - Alicante", new Feed("Diario Informaction - Alicante", "http://www.diarioinformacion.com/elementosInt/rss/21", "Regiones", "https://www.informacion.es/localizacion/", false));
            mFeedList.put("El Mundo Barcelona", new Feed("El Mundo Barcelona", "http://estaticos.elmundo.es/elmundo/rss/barcelona.xml", "Regiones", "https://www.ojd.es/", false));
            mFeedList.put("El Pais Andalucia", new Feed("El Pais Andalucia", "http://ep00.epimg.net/rss/ccaa/andalucia.xml", "Regiones", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("El Mundo Andalucia", new Feed("El Mundo Andalucia", "http://estaticos.elmundo.es/elmundo/rss/andalucia.xml", "Regiones", "https://www.ojd.es/", false));
            mFeedList.put("Europa Press Andalucia", new Feed("Europa Press Andalucia", "http://www.europapress.es/rss/rss.aspx?ch=279", "Regiones", "https://www.europapress.es/contacto/", false));
            mFeedList.put("El Pais Cataluña", new Feed("El Pais Cataluña", "http://ep00.epimg.net/rss/ccaa/catalunya.xml", "Regiones", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("Europa Press Cataluña", new Feed("Europa Press Cataluña", "http://www.europapress.es/rss/rss.aspx?ch=284", "Regiones", "https://www.europapress.es/contacto/", false));
            mFeedList.put("El Pais Valencia", new Feed("El Pais Valencia", "http://ep00.epimg.net/rss/ccaa/valencia.xml", "Regiones", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("El Mundo Valencia", new Feed("El Mundo Valencia", "http://estaticos.elmundo.es/elmundo/rss/valencia.xml", "Regiones", "https://www.ojd.es/", false));
            mFeedList.put("Europa Press Valencia", new Feed("Europa Press Valencia", "http://www.europapress.es/rss/rss.aspx?ch=192", "Regiones", "https://www.europapress.es/contacto/", false));
            mFeedList.put("El Pais Madrid", new Feed("El Pais Madrid", "http://ep00.epimg.net/rss/ccaa/madrid.xml", "Regiones", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("Europa Press Madrid", new Feed("Europa Press Madrid", "http://www.europapress.es/rss/rss.aspx?ch=289", "Regiones", "https://www.europapress.es/contacto/", false));
            mFeedList.put("El Pais País Vasco", new Feed("El Pais País Vasco", "http://ep00.epimg.net/rss/ccaa/paisvasco.xml", "Regiones", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("El Mundo País Vasco", new Feed("El Mundo País Vasco", "http://estaticos.elmundo.es/elmundo/rss/paisvasco.xml", "Regiones", "https://www.ojd.es/", false));
            mFeedList.put("Europa Press País Vasco", new Feed("Europa Press País Vasco", "http://www.europapress.es/rss/rss.aspx?ch=290", "Regiones", "https://www.europapress.es/contacto/", false));
            mFeedList.put("El Pais Galicia", new Feed("El Pais Galicia", "http://ep00.epimg.net/rss/ccaa/galicia.xml", "Regiones", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("Europa Press Galicia", new Feed("Europa Press Galicia", "http://www.europapress.es/rss/rss.aspx?ch=286", "Regiones", "https://www.europapress.es/contacto/", false));
            // These two Blogs entries are inserted last, so they take positions 70 and 71. A feed
            // added below them would come after them in the iteration order.
            mFeedList.put("El Pais Blogs", new Feed("El Pais Blogs", "http://ep01.epimg.net/rss/elpais/blogs.xml", "Blogs", "https://elpais.com/estaticos/contacte/", false));
            mFeedList.put("El Confidencial Blogs", new Feed("El Confidencial Blogs", "https://rss.blogs.elconfidencial.com/", "Blogs", "https://www.elconfidencial.com/espana/2020-12-14/quienes-somos_2876379/", false));

        }
        // The cached map itself is returned, not a copy, so a caller that adds or removes entries
        // changes what every later call to this method returns.
        return mFeedList;
    }

    /**
     * Returns a string literal, so the banner unit id is fixed in the build. Changing it means
     * changing this method.
     */
    @Override
    public String getAdmobId() {
        return "YOUR_ADMOB_BANNER_ID";
    }

    /**
     * Returns a string literal held apart from the banner id, so the interstitial unit can be set
     * separately from the banner above.
     */
    @Override
    public String getAdmobInterstitialId() {
        return "YOUR_ADMOB_INTERSTITIAL_ID";
    }

    /**
     * Returns a string literal. Like the ad ids, it is compiled in and reads no resource or
     * preference.
     */
    @Override
    public String getAnalyticsCode() {
        return "YOUR_ANALYTICS_CODE";
    }

    /**
     * "UTF-8" is a charset name that every Java platform must support, so passing it to standard
     * charset lookups such as Charset.forName does not fail with an unsupported-charset error.
     */
    @Override
    public String getCharset() {
        return "UTF-8";
    }

    @Override
    public String getHuaweiId() {
        // the id of the ad in HMS service that must be rendered
        return "TODO";
    }

    @Override
    public String getHuaweiInterstitialId() {
        // the id of the Interstitial in HMS service that must be rendered
        return "TODO";
    }

}
