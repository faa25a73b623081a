/*
 * Runs one shared check under each regional application class, plus a spot check of three
 * Australian feed addresses. check() reads the application's feed catalogue and confirms that each
 * feed type maps to a behavior class. It then opens the preferences screen, compares its category
 * titles with the catalogue's categories and ticks every box. Last, it opens NewsActivity offline
 * and compares its drop-down with the catalogue's scrapeable feeds. Order matters: the boxes are
 * ticked before NewsActivity is built from the preferences activity as its context.
 */
package ro.lorrerio.hotnewsro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.behaviors.base.IBehavior;
import ro.lorrerio.hotnewsro.datamodel.Feed;

/**
 * Each region's app: its catalogue reaches the preferences and, once every source is switched on
 * there, the drop-down of offline reading; every feed type has a behavior class.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionCatalogueTest {

    @Test @Config(application = ro.lorrerio.hotnewsro.at.ATApplication.class) public void at() throws Exception { check(); }
    @Test @Config(application = ro.lorrerio.hotnewsro.au.AUApplication.class) public void au() throws Exception { check(); }
    @Test @Config(application = ro.lorrerio.hotnewsro.de.DEApplication.class) public void de() throws Exception { check(); }
    @Test @Config(application = ro.lorrerio.hotnewsro.es.ESApplication.class) public void es() throws Exception { check(); }
    @Test @Config(application = ro.lorrerio.hotnewsro.gr.GRApplication.class) public void gr() throws Exception { check(); }
    @Test @Config(application = ro.lorrerio.hotnewsro.id.IDApplication.class) public void id() throws Exception { check(); }
    @Test @Config(application = ro.lorrerio.hotnewsro.ml.MLApplication.class) public void ml() throws Exception { check(); }
    @Test @Config(application = ro.lorrerio.hotnewsro.nl.NLApplication.class) public void nl() throws Exception { check(); }
    @Test @Config(application = ro.lorrerio.hotnewsro.ro.RoApplication.class) public void ro() throws Exception { check(); }
    @Test @Config(application = ro.lorrerio.hotnewsro.ru.RUApplication.class) public void ru() throws Exception { check(); }
    @Test @Config(application = ro.lorrerio.hotnewsro.tr.TRApplication.class) public void tr() throws Exception { check(); }
    @Test @Config(application = ro.lorrerio.hotnewsro.uk.UKApplication.class) public void uk() throws Exception { check(); }

    /**
     * Only the AU application is loaded here. Each assertion looks up a feed by its catalogue
     * name, so a renamed key fails with a NullPointerException rather than an assertion message.
     */
    @Test @Config(application = ro.lorrerio.hotnewsro.au.AUApplication.class)
    public void auFeedsReadTheirOwnSection() {
        Map<String, Feed> catalogue = ((IMainFeed) RuntimeEnvironment.getApplication()).getFeedList();
        assertTrue(catalogue.get("Brisbane Times Sport").getUrl().endsWith("/sport.xml"));
        assertTrue(catalogue.get("NT Business").getUrl().contains("NT_Business"));
        assertTrue(catalogue.get("News.com.au Business").getUrl().contains("business_top_stories"));
    }

    private void check() throws Exception {
        AppStart.createProviders();
        Map<String, Feed> catalogue = ((IMainFeed) RuntimeEnvironment.getApplication()).getFeedList();
        // The LinkedHashSet folds repeated categories, since many feeds share one. The later
        // comparison uses Set equality, which ignores order.
        Set<String> categories = new LinkedHashSet<>();
        // Kept as a List in catalogue iteration order, because the drop-down is compared element
        // by element, so both names and order must match.
        List<String> scrapeable = new ArrayList<>();
        for (Map.Entry<String, Feed> e : catalogue.entrySet()) {
            categories.add(e.getValue().getCateg());
            if (e.getValue().isScrape()) scrapeable.add(e.getKey());
            // The feed's type number is looked up in BEHAVIOR_CLASS, and a missing entry fails
            // with the feed name and type in the message. The found name must load as a class in
            // the behaviors package that implements IBehavior, otherwise Class.forName throws
            // ClassNotFoundException.
            String behavior = ABehavior.BEHAVIOR_CLASS.get(e.getValue().getType());
            assertNotNull(e.getKey() + " type " + e.getValue().getType(), behavior);
            assertTrue(IBehavior.class.isAssignableFrom(Class.forName("ro.lorrerio.hotnewsro.behaviors." + behavior)));
        }

        Activity prefs = Robolectric.buildActivity(EditPreferences.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPreferences.class)).setup().get();
        PreferenceScreen screen = ((EditPreferences) prefs).getPreferenceScreen();
        Set<String> shownCategories = new LinkedHashSet<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            // Only category entries are read, and other top-level preferences are skipped. Every
            // child of a category is cast to CheckBoxPreference, so any other kind of child ends
            // the test with a ClassCastException.
            if (!(screen.getPreference(i) instanceof PreferenceCategory)) continue;
            PreferenceCategory category = (PreferenceCategory) screen.getPreference(i);
            shownCategories.add(category.getTitle().toString());
            for (int j = 0; j < category.getPreferenceCount(); j++)
                ((CheckBoxPreference) category.getPreference(j)).setChecked(true);
        }
        assertEquals(categories, shownCategories);

        // conn_mode is false, so the news screen starts without a connection. The entries
        // AppStart.dropDown reads from the window's views must equal the scrapeable feed names in
        // the same order.
        Activity news = Robolectric.buildActivity(NewsActivity.class,
                new Intent(prefs, NewsActivity.class).putExtra("conn_mode", false)).setup().get();
        assertEquals(scrapeable, AppStart.dropDown(news.getWindow().getDecorView()));
    }
}
