/*
 * Handles a broadcast whose int extra asks the offline loader service to stop. It does this by
 * setting the service's shared static flag when the value is 1; other values do nothing.
 */
package ro.lorrerio.hotnewsro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class OfflineBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		int dataToDo = bundle.getInt("ro.lorrerio.hotnewsro.notification");
		if(dataToDo == 1) {
			OfflineLoaderService.STOP_REQUESTED = true;
		}
	}
    
}
