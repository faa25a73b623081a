/*
 * Builds ContactInfoActivity and checks its list against the application's feed catalogue: each
 * shown name must map to that feed's contact link. It then taps the third row and checks that a
 * view intent starts for the link shown in that row.
 */
package ro.lorrerio.hotnewsro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import ro.lorrerio.hotnewsro.datamodel.Feed;

/** Contact info: the catalogue's sources with their contact links; a tap opens the link. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {

    @Test
    public void listsTheSourcesAndATapOpensTheContactLink() {
        Activity contacts = Robolectric.buildActivity(ContactInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactInfoActivity.class)).setup().get();
        // Comparing maps keyed by name makes the check independent of row order. Two feeds with
        // the same name would collapse into one entry.
        Map<String, String> expected = new HashMap<>();
        for (Feed f : ((IMainFeed) contacts.getApplication()).getFeedList().values())
            expected.put(f.getName(), f.getContact());

        ListView list = contacts.findViewById(R.id.ContactListView);
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows come straight from the adapter, so every entry is checked, including any a real
            // list would not lay out yet.
            View row = list.getAdapter().getView(i, null, list);
            shown.put(((TextView) row.findViewById(R.id.ContactName)).getText().toString(),
                    ((TextView) row.findViewById(R.id.ContactLink)).getText().toString());
        }
        assertEquals(expected, shown);

        // Position 2 needs at least three sources in the catalogue.
        View row = list.getAdapter().getView(2, null, list);
        list.performItemClick(row, 2, 0);
        // Robolectric records the started intent instead of opening it, so the test can read its
        // action and data.
        Intent open = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(((TextView) row.findViewById(R.id.ContactLink)).getText().toString(), open.getDataString());
    }
}
