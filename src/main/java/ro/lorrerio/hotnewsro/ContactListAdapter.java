/*
 * Shows a name-to-contact Hashtable as list rows. Row n is the nth key of the table's key set, and
 * getItem returns that key's value, so rows and items line up only while the table's iteration
 * order stays the same.
 */
package ro.lorrerio.hotnewsro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Hashtable;

public class ContactListAdapter extends BaseAdapter {

    Context context;
    Hashtable<String, String> contacts;
    LayoutInflater inflter;

    public ContactListAdapter(Context applicationContext,
                              Hashtable<String, String> contacts) {
        this.context = applicationContext;
        this.contacts = contacts;
        inflter = (LayoutInflater.from(applicationContext));
    }

    public int getCount() {
        return this.contacts.size();
    }

    /**
     * Copies the key set into a new array on every call, so each lookup is linear in the table
     * size.
     */
    public Object getItem(int row_idx) {
        Object k = this.contacts.keySet().toArray()[row_idx];
        return this.contacts.get(k);
    }

    public long getItemId(int i) {
        return 0;
    }

    /**
     * A new row is inflated on every call, and the passed-in view is not reused; the name goes in
     * ContactName and its value in ContactLink.
     */
    public View getView(int position, View view, ViewGroup viewgroup) {
        View row;
        row = inflter.inflate(R.layout.contact_list_view, null);
        TextView tvN = (TextView) row.findViewById(R.id.ContactName);
        TextView tvL = (TextView) row.findViewById(R.id.ContactLink);
        Object k = this.contacts.keySet().toArray()[position];

        tvN.setText((String) k);
        tvL.setText(this.contacts.get(k));

        return row;
    }
}
