/*
 * Launches the home activity, prints its package, class name and every text on its screen to
 * standard output, and checks that the version text ends in 5.0.0 and that a Read online text is
 * shown.
 */
package ro.lorrerio.hotnewsro;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start: runs the manifest's launcher activity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void showsTheHomeScreen() throws Exception {
        Activity home = AppStart.launch();
        List<String> texts = AppStart.texts(home.getWindow().getDecorView());
        // The printout is only a readable dump of the screen; the assertions below pass or fail on
        // their own.
        System.out.println(home.getPackageName() + " " + home.getClass().getSimpleName());
        for (String text : texts) System.out.println("  " + text);
        String version = ((TextView) home.findViewById(R.id.textVersion)).getText().toString();
        assertTrue(version, version.endsWith("5.0.0"));
        assertTrue(texts.toString(), texts.contains("Read online"));
    }
}
