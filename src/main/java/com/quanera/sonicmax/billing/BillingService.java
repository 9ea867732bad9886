/*
 * Each start makes one purchase request. It binds the store's billing service, sends the sku in
 * one raw binder transaction when the connection arrives, records the answer with PurchasedItems,
 * and then broadcasts to the store list. The connection callback does the request and unbinds at
 * once, so the binding lasts for a single transaction. If binding fails, the broadcast is sent
 * straight from onStartCommand.
 */
package com.quanera.sonicmax.billing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

/**
 * Takes a purchase request for the sku in the "sku" extra and passes it to the store's billing
 * service, bound by the store's Intent. The answer is recorded through PurchasedItems, then
 * PURCHASE_STATE_CHANGED tells the store list; its "connected" extra is false when the store's
 * billing could not be reached or gave no answer, and then nothing is recorded.
 */
public class BillingService extends Service {

	public static final String BILLING_BIND_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String BILLING_PACKAGE = "com.android.vending";
	/** Transaction with the store's billing: the sku in, an int out, 1 when bought. */
	public static final int TRANSACTION_REQUEST_PURCHASE = IBinder.FIRST_CALL_TRANSACTION;
	public static final String PURCHASE_STATE_CHANGED_INTENT = "com.quanera.sonicmax.PURCHASE_STATE_CHANGED";

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so binding is refused with null.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String sku = intent.getStringExtra("sku");
		Intent bind = new Intent(BILLING_BIND_ACTION).setPackage(BILLING_PACKAGE);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Connection callbacks run on the main thread, and a transaction with flags 0
				// blocks there until the store replies.
				requestPurchase(sku, service);
				// Unbinding right after the one request releases the store's service, so a later
				// start binds again from scratch.
				unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// When bindService returns false, no connection callback will ever come, so the failure
		// must be reported here.
		if (!bindService(bind, connection, BIND_AUTO_CREATE)) {
			notifyStore(false);
		}
		// If the process dies, the request is not redelivered, so no broadcast ever comes for it.
		return START_NOT_STICKY;
	}

	private void requestPurchase(String sku, IBinder service) {
		boolean answered = false;
		if (service != null) {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeString(sku);
				// A false transact result, an empty reply or a RemoteException all leave answered
				// false, so nothing is recorded for the sku.
				if (service.transact(TRANSACTION_REQUEST_PURCHASE, data, reply, 0) && reply.dataSize() > 0) {
					// The reply is read from its start.
					reply.setDataPosition(0);
					// Any int other than 1 records the sku as not purchased.
					PurchasedItems.purchased(sku, reply.readInt() == 1, this);
					answered = true;
				}
			} catch (RemoteException e) {
				Log.d("BBESonicMax", "Billing request failed - " + e);
			} finally {
				// Both parcels come from a pool and go back to it on every path, including the
				// exception path.
				data.recycle();
				reply.recycle();
			}
		}
		notifyStore(answered);
	}

	private void notifyStore(boolean connected) {
		Intent intent = new Intent(PURCHASE_STATE_CHANGED_INTENT);
		intent.putExtra("connected", connected);
		sendBroadcast(intent);
	}
}
