/*
 * Broadcast receiver that handles every intent delivered to it the same way: it writes one debug
 * log line under the shared tag and shows a short toast.
 */
package com.quanera.sonicmax.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.quanera.sonicmax.util.Constants;

public class PhoneStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(Constants.LOG, "PHONE STATE");
		Toast.makeText(context, "THIS", Toast.LENGTH_SHORT).show();
	}
}
