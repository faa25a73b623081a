package ro.lorrerio.hotnewsro.tr;

import ro.lorrerio.hotnewsro.providers.HRProvider;

/**
 * Turkey version of the provider
 */
public class TRProvider extends HRProvider {

    /**
     * Must match the name returned by TRActivity so the provider and the activity open the same
     * database file, "hotnews_tr.db".
     */
    @Override
    public String getDatabaseName() {
        return "hotnews_tr.db";
    }

}
