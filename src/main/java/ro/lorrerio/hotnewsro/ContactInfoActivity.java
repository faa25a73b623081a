/*
 * Lists each feed's display name with its contact string, taken from the application's feed
 * catalogue, and opens a tapped contact with ACTION_VIEW. The catalogue is re-keyed by feed name
 * into a Hashtable, so feeds that share a name keep only the last contact seen, and
 * ContactListAdapter renders that table.
 */
package ro.lorrerio.hotnewsro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Hashtable;

import ro.lorrerio.hotnewsro.datamodel.Feed;

public class ContactInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);

        final TextView tvH = (TextView) findViewById(R.id.ContactInfoLabel);
        final ListView lv = (ListView) findViewById(R.id.ContactListView);
        tvH.setText("Information sources - contact information");

        // The application must implement IMainFeed, or this cast throws ClassCastException.
        HashMap<String, Feed> fm = ((IMainFeed) getApplication()).getFeedList();
        Hashtable<String, String> hm = new Hashtable<String, String>(fm.size());
        final Object[] keys = fm.keySet().toArray();

        // Keys are read in the HashMap's iteration order; when two feeds share a name, the later
        // put overwrites the earlier one.
        for (int i = 0; i < keys.length; ++i) {
            String k = (String) keys[i];
            hm.put(fm.get(k).getName(), fm.get(k).getContact());
        }
        ContactListAdapter adapter = new ContactListAdapter(getApplicationContext(), hm);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is the contact string, not the name, and it is parsed
                // directly as the URI to view.
                String item = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item));
                startActivity(intent);
            }
        });
    }
}
