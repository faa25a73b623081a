package ro.lorrerio.hotnewsro.hygiene;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Applies progress messages to a dialog on the main thread. A message's data carries
 * "prog_value" (int; negative values leave the bar alone) and "prog_text"; at 100 the dialog is
 * dismissed.
 */
public class MyProgressHandler extends Handler {

	private final ProgressDialog mDialog;

	public MyProgressHandler(ProgressDialog dialog) {
		// The main looper means the dialog is always touched on the UI thread, whichever thread
		// sends the message.
		super(Looper.getMainLooper());
		mDialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		// A missing value reads as -1, so a message with only text leaves the bar alone.
		int value = data.getInt("prog_value", -1);
		String text = data.getString("prog_text");
		if (value >= 0)
			mDialog.setProgress(value);
		if (text != null)
			mDialog.setMessage(text);
		// The isShowing check stops a second 100 from dismissing the dialog twice.
		if (value >= 100 && mDialog.isShowing())
			mDialog.dismiss();
	}
}
