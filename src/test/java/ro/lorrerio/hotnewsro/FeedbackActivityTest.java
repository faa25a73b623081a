/*
 * Drives the feedback screen: each test types a text into the feedback field, taps submit through
 * the submit helper and inspects what followed. Plain text should start a chooser that wraps an
 * ACTION_SENDTO mailto intent, with the version in the subject and the text as the body. A wrong
 * ad-free code should instead show an error dialog, start no activity, store no adFreeCode
 * preference and leave ads on.
 */
package ro.lorrerio.hotnewsro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Feedback: a mail to the feedback address, or the ad-free code check. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Builds a fresh activity on every call, so each test starts with an empty field.
     */
    private Activity submit(String text) {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText(text);
        feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
        return feedback;
    }

    @Test
    public void theTextBecomesAMailToTheFeedbackAddress() {
        Intent chooser = shadowOf(submit("Nice app")).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Uri.decode undoes the percent-encoding, so the whole mailto string, spaces included, can
        // be compared as plain text.
        assertEquals("mailto:feedback@hotnews-app.example?subject=Feedback on Hot News Version 5.0.0&body=Nice app",
                Uri.decode(mail.getDataString()));
    }

    @Test
    public void aWrongAdFreeCodeShowsTheErrorAndStoresNothing() {
        // Per the test's name this text is a wrong ad-free code, so it takes the code check path
        // instead of the mail path.
        Activity feedback = submit("a@b#1-2#0");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Îmi pare rău"));
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertNull(PreferenceManager.getDefaultSharedPreferences(feedback).getString("adFreeCode", null));
        assertTrue(HRApplication.getmApp().showAds());
    }
}
