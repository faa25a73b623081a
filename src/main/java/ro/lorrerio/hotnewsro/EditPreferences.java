/*
 * Builds the settings screen from the prefs XML resource plus one checkbox per feed in the
 * application's catalogue. Checkboxes are grouped under one PreferenceCategory for each distinct
 * feed category. The first loop creates every category, so the second loop always finds the parent
 * for each checkbox.
 */
package ro.lorrerio.hotnewsro;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import java.util.HashMap;
import java.util.Map;

import ro.lorrerio.hotnewsro.datamodel.Feed;

public class EditPreferences extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.prefs);

        PreferenceScreen pScreen = this.getPreferenceScreen();

        HashMap<String, PreferenceCategory> cat_prefs = new HashMap<String, PreferenceCategory>();

        for (Feed f : ((IMainFeed) getApplication()).getFeedList().values()) {
            // Categories are tracked by title in cat_prefs, so a category shared by several feeds
            // is added to the screen once.
            if (cat_prefs.containsKey(f.getCateg())) //category was added
                continue;
            PreferenceCategory mcPref = new PreferenceCategory(this);
            mcPref.setTitle(f.getCateg());
            cat_prefs.put(f.getCateg(), mcPref);
            pScreen.addPreference(mcPref);
        }
        for (Map.Entry<String, Feed> e : ((IMainFeed) getApplication()).getFeedList().entrySet()) {
            Feed f = e.getValue();
            CheckBoxPreference c = new CheckBoxPreference(this);
            c.setTitle(f.getLongName());
            c.setKey(e.getKey()); //the catalogue key, which NewsActivity and the offline loaders read
            // The default is the feed's isDefaultDisplay and applies only while no value is stored
            // under this key.
            c.setDefaultValue(f.isDefaultDisplay());
            cat_prefs.get(f.getCateg()).addPreference(c);
        }
    }
}
