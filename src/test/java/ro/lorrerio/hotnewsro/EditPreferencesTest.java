/*
 * Builds the preferences activity, reads its screen into a map from each category's title to the
 * keys of the preferences inside it, and checks the order of the categories and the feeds in two
 * of them. It then taps the list row of the first Ekonomi checkbox to switch it off. Next it opens
 * the news screen offline and checks that the other Ekonomi feed stays in the drop-down while the
 * switched-off one is gone. The checkbox must change before NewsActivity is built, because the
 * drop-down is read right after that activity's setup.
 */
package ro.lorrerio.hotnewsro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ro.lorrerio.hotnewsro.tr.TRApplication;

/** Preferences: one checkbox per feed grouped by category; a source switched off leaves the drop-down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TRApplication.class)
public class EditPreferencesTest {

    @Test
    public void feedsAreGroupedByCategoryAndASwitchedOffSourceLeavesTheDropDown() throws Exception {
        AppStart.createProviders();
        Activity prefs = Robolectric.buildActivity(EditPreferences.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPreferences.class)).setup().get();
        PreferenceScreen screen = ((EditPreferences) prefs).getPreferenceScreen();
        // A LinkedHashMap keeps the categories in screen order, so the keySet comparison below
        // checks their order and not only which ones are present.
        Map<String, List<String>> categories = new LinkedHashMap<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            // Top-level preferences that are not categories are skipped, so only grouped feeds
            // enter the map.
            if (!(screen.getPreference(i) instanceof PreferenceCategory)) continue;
            PreferenceCategory category = (PreferenceCategory) screen.getPreference(i);
            List<String> keys = new ArrayList<>();
            for (int j = 0; j < category.getPreferenceCount(); j++) keys.add(category.getPreference(j).getKey());
            // Keyed by title: two categories with the same title would keep only the later one's
            // keys.
            categories.put(category.getTitle().toString(), keys);
        }
        assertEquals(Arrays.asList("Haberler", "Ekonomi", "Spor"), new ArrayList<>(categories.keySet()));
        assertEquals(Arrays.asList("Sabah Ekonomi", "STAR Ekonomi"), categories.get("Ekonomi"));
        assertEquals(Arrays.asList("Fotomac", "Sabah Spor", "STAR Spor"), categories.get("Spor"));

        CheckBoxPreference sabah = (CheckBoxPreference) screen.findPreference("Sabah Ekonomi");
        assertTrue(sabah.isChecked());
        ListView list = ((EditPreferences) prefs).getListView();
        // The checkbox is switched through the list's item click, the path a user tap takes,
        // rather than by calling setChecked; the == comparison finds the row whose item is this
        // exact preference object.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) == sabah) list.performItemClick(null, i, 0);
        assertFalse(sabah.isChecked());

        // conn_mode false opens the news screen offline, the same extra the home screen's offline
        // button sends.
        Activity news = Robolectric.buildActivity(NewsActivity.class,
                new Intent(prefs, NewsActivity.class).putExtra("conn_mode", false)).setup().get();
        List<String> sources = AppStart.dropDown(news.getWindow().getDecorView());
        // The drop-down's contents are the assertion message, so a failure shows what it held.
        assertTrue(sources.toString(), sources.contains("STAR Ekonomi"));
        assertFalse(sources.toString(), sources.contains("Sabah Ekonomi"));
    }
}
