/*
 * Stores and reads one boolean purchase flag per item string in the app's default shared
 * preferences. purchased writes the flag, and isPurchased reads it back, defaulting to false.
 */
package com.quanera.sonicmax.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class PurchasedItems {

	public static boolean isPurchased(String item, Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		// A missing key is only logged. The lookup below still returns false for it.
		if(!sp.contains(item))
			Log.d("BBESonicMax", "No preferences for - " + item);
		
		return sp.getBoolean(item, false);

	}
	public static void purchased(String item, boolean bought, Context context){

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor e = sp.edit();  
        e.putBoolean(item, bought);  
        // commit writes synchronously. Its result only reaches the log, because the method returns
        // nothing.
        boolean success = e.commit();
		
        Log.d("BBESonicMax",item +" - " + bought+" - SUCCESS? "+success);

	}
}
