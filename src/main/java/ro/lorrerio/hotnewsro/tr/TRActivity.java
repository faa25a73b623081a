package ro.lorrerio.hotnewsro.tr;

import ro.lorrerio.hotnewsro.BaseMainActivity;

/**
 * Turkey version of the app
 */
public class TRActivity extends BaseMainActivity {

    /**
     * Database file name for the Turkish build; kept equal to the provider's name.
     */
    @Override
    public String getDatabaseName() {
        return "hotnews_tr.db";
    }

}
