/*
 * Turns one of four exception kinds into a Romanian error message and shows it in an alert dialog
 * on an Activity. Each constructor fixes the message and whether the continue button is offered;
 * process builds and shows the dialog.
 */
package ro.lorrerio.hotnewsro.datamodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDiskIOException;

import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

// this one reports error, offers possibly a "continue" option and that's it - hence tied to (only) context
public class ErrorProcessor {

  private boolean canContinue;
  private boolean showOk;
  private String mesg;

  public ErrorProcessor(SQLiteDiskIOException e) {
    this.canContinue = true;
    this.showOk = false;
    mesg = "Probleme cu cardul sau memoria. Este recomandata reinitializarea aplicatiei.";
    // The later assignment wins, so this case and the file and timeout cases offer the continue
    // button, while the unknown-host case does not.
    showOk=true;
  }
  public ErrorProcessor(FileNotFoundException e, String resource) {
    this.canContinue = true;
    this.showOk = false;
    mesg = "Probleme de retea? Adresa " + resource + " nu raspunde.";
    showOk=true;
  }
  public ErrorProcessor(SocketTimeoutException e, String url) {
    this.canContinue = true;
    this.showOk = false;
    mesg = "Probleme de retea? Dureaza prea mult conectarea la " + url;
    showOk = true;
  }
  public ErrorProcessor(UnknownHostException e, String url) {
    this.canContinue = true;
    this.showOk = false;
    mesg = "Probleme de DNS? Adresa " + url + " nu poate fi gasita.";
    showOk = false;
  }
  public void process(final Activity ctx) {
    AlertDialog.Builder b = new AlertDialog.Builder(ctx);
    // canContinue reads false from here on, whichever button is chosen.
    canContinue = false;
    b.setTitle("A aparut o eroare");
    b.setMessage(mesg);
    // The continue button only closes the dialog; the give-up button finishes the activity.
    if (showOk)
    b.setPositiveButton("Vreau totusi sa continui", new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int which) {
     }
   });
    b.setNegativeButton("Renunt si incerc mai tarziu", new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int which) {
       ctx.finish();
     }
    });
    // Any exception from show is swallowed, so no dialog appears and the caller is not told.
    try {
      b.show();
    } catch (Exception e) {
    }
  }
  public boolean canContinue() {
    return this.canContinue;
  }
}
