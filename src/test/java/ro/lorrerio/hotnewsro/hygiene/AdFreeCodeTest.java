package ro.lorrerio.hotnewsro.hygiene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

import ro.lorrerio.hotnewsro.FeedbackActivity;
import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.R;

@RunWith(RobolectricTestRunner.class)
public class AdFreeCodeTest {

    @After
    public void tearDown() {
        HRApplication.getmApp().clearShowAds();
    }

    @Test
    public void fnv1aMatchesKnownVectors() {
        assertEquals("811c9dc5", new FNV().fnv1a_32(new byte[0]).toString(16));
        assertEquals("e40c292c", new FNV().fnv1a_32("a".getBytes(StandardCharsets.US_ASCII)).toString(16));
    }

    @Test
    public void aCodeWhoseHashDoesNotMatchIsRefused() {
        String code = "ana@example.ro#2030-12-31#deadbeef";
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText(code);
        feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("corecta"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(feedback);
        assertFalse(prefs.contains("adFreeCode"));
        assertNull(shadowOf(feedback).getNextStartedActivity());

        prefs.edit().putString("adFreeCode", code).commit();
        HRApplication.getmApp().clearShowAds();
        assertTrue(HRApplication.getmApp().showAds());
    }
}
