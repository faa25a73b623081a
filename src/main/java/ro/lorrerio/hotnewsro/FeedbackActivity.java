/*
 * Reads free text from the feedback field and either treats it as an ad-removal code or mails it.
 * A code must split on '#' into exactly three parts, with '@' in the first and '-' in the second.
 * It is checked by encrypting the first two parts joined by '#' with MCrypt, hashing the result
 * with fnv1a_32 and comparing the hex value to the third part. A match stores the code and clears
 * the ad flag; any other text goes to a mail chooser.
 */
package ro.lorrerio.hotnewsro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.math.BigInteger;

import ro.lorrerio.hotnewsro.hygiene.FNV;
import ro.lorrerio.hotnewsro.hygiene.MCrypt;

public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback);
        findViewById(R.id.btnFeedbackCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });

        findViewById(R.id.btnFeedbackSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used only by the mail branch; the code branch never starts it.
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setType("text/html");
                String version = "???";
                try {
                    PackageInfo pInfo = FeedbackActivity.this.getPackageManager().getPackageInfo(FeedbackActivity.this.getPackageName(), 0);
                    // Becomes "<action bar title> <version label> <versionName>", plus the ad-free
                    // end date when ads are off; it stays "???" if the package lookup fails.
                    version = FeedbackActivity.this.getActionBar().getTitle().toString().concat(" ").concat(FeedbackActivity.this.getResources().getString(R.string.version)).concat(" ") + pInfo.versionName;
                    if (!HRApplication.getmApp().showAds())
                        version = version.concat(" ad-free ").concat(HRApplication.getmApp().endDateNoAds());
                } catch (PackageManager.NameNotFoundException x) {

                }

                String msg = ((EditText) FeedbackActivity.this.findViewById(R.id.etFeedback)).getText().toString();

                // Limit -1 keeps trailing empty parts, so "x@y#1-2#" gives ["x@y", "1-2", ""].
                // length - 1 == 2 therefore means exactly two '#' characters.
                String[] checkIfRemoveAds = msg.split("\\#", -1);
                if ((checkIfRemoveAds.length - 1 == 2) && (checkIfRemoveAds[0].contains("@")) && (checkIfRemoveAds[1].contains("-"))) {
                    //checkIfRemoveAds[1] is the valid until date
                    //checkIfRemoveAds[2] is a fnv1a_32 of the encrypted payload
                    //checkIfRemoveAds[0] the payload itself

                    MCrypt mcrypt = new MCrypt();
                    try {
                        String s = mcrypt.encrypt(checkIfRemoveAds[0].concat("#").concat(checkIfRemoveAds[1]));
                        //but is it valid?
                        FNV fnv = new FNV();
                        BigInteger fnvHashValue = fnv.fnv1a_32(s.getBytes());
                        // toString(16) yields lowercase hex without leading zeros; the comparison
                        // ignores case, but a third part written with leading zeros will not
                        // match.
                        if (fnvHashValue.toString(16).equalsIgnoreCase(checkIfRemoveAds[2])) {
                            LovelyInfoDialog lDialog = new LovelyInfoDialog(FeedbackActivity.this, R.style.AppTheme);
                            lDialog.setTopColorRes(R.color.dark_bg)
                                    .setIcon(R.drawable.ic_action_tick)
                                    .setTitle("Succes!")
                                    .setMessage("Aplicația nu va mai afișa reclame până la data de ".concat(checkIfRemoveAds[1])).show();
                            // commit writes the full code, hash included, synchronously before
                            // clearShowAds is called.
                            PreferenceManager.getDefaultSharedPreferences(FeedbackActivity.this).edit().putString("adFreeCode", msg).commit(); //store code OK
                            HRApplication.getmApp().clearShowAds(); //new cleared value
                        } else {
                            LovelyInfoDialog lDialog = new LovelyInfoDialog(FeedbackActivity.this, R.style.AppTheme);
                            lDialog.setTopColorRes(R.color.dark_bg)
                                    .setIcon(R.drawable.ic_menu_refresh)
                                    .setTitle("Eroare!")
                                    .setMessage("Îmi pare rău, dar ceva nu a funcționat. Încercați să corectați codul de activare.").show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Each piece is passed through Uri.encode, so characters such as '&' or '?' in
                    // the message, for example "a&b" becoming "a%26b", cannot break the mailto
                    // query.
                    i.setData(Uri.parse("mailto:" + Uri.encode("feedback@hotnews-app.example") + "?subject=" + Uri.encode("Feedback on ".concat(version)) + "&body=" + Uri.encode(msg)));
                    FeedbackActivity.this.startActivity(Intent.createChooser(i, "Send Email"));
                }
            }
        });
    }


}
