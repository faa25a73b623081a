package ro.lorrerio.hotnewsro;

/**
 * Launcher of the regional apps that store into providers.HRProvider.
 */
public class HRActivity extends BaseMainActivity {

    /**
     * Kept equal to HRProvider's database name.
     */
    @Override
    public String getDatabaseName() {
        // Renaming this means renaming HRProvider's database name in the same change.
        return "hotnewsro.db";
    }

}
