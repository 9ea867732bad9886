/*
 * Tests the store tab: openStore starts the activity, selects the store button and takes the
 * product list; buy taps a row, takes the service start that the tap requested and runs
 * BillingService with that intent. The cases are an unpaid answer, three bindings that fail to
 * connect, and a product already bought that starts nothing and whose service stops with the
 * activity.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanera.sonicmax.billing.BillingService;
import com.quanera.sonicmax.billing.PurchasedItems;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StoreTest extends AppTest {

    private MainActivity activity;
    private ListView list;

    private void openStore() {
        activity = start();
        activity.btnStore.performClick();
        idle();
        // The list is fetched after idle, once the store's views exist.
        list = (ListView) activity.findViewById(R.id.owned_items);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** A tap on the product, and BillingService run with the request the tap started. */
    private void buy(int position) {
        // Clearing first makes getNextStartedService return this tap's request and not an older
        // one.
        shadowOf(app).clearStartedServices();
        list.performItemClick(row(position), position, 0);
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(BillingService.class.getName(), request.getComponent().getClassName());
        // Robolectric records startService without running it, so the service is built from the
        // intent and given start id 1.
        Robolectric.buildService(BillingService.class, request).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void buyingAsksTheStoresBillingWhichAnswersUnpaid() {
        openStore();
        assertEquals("SonicMax Lite lite_001", text(0, R.id.list_item_product_lbl_title));
        assertEquals("SonicMax Pro pro_001", text(1, R.id.list_item_product_lbl_title));
        assertEquals("Not purchased", text(1, R.id.list_item_product_lbl_subtitle));

        buy(1);
        // No dialog appears for an unpaid answer; the pro_001 key is written yet isPurchased stays
        // false, so it is the stored value that counts.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Not purchased", text(1, R.id.list_item_product_lbl_subtitle));
        assertFalse(PurchasedItems.isPurchased("pro_001", activity));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("pro_001"));
    }

    @Test
    public void withoutAnAnsweringBillingServiceTheStoreSaysItCannotConnect() {
        openStore();
        // The three setups bind with a plain Binder, bind with a null binder, and refuse the
        // action; each must produce the cannot-connect dialog.
        Intent bind = new Intent(BillingService.BILLING_BIND_ACTION).setPackage(BillingService.BILLING_PACKAGE);
        ComponentName name = new ComponentName(BillingService.BILLING_PACKAGE, "Billing");
        Runnable[] services = {
                () -> shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, new Binder()),
                () -> shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, null),
                () -> shadowOf(app).declareActionUnbindable(BillingService.BILLING_BIND_ACTION)};
        for (Runnable service : services) {
            service.run();
            buy(0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.cannot_connect_title), shadowOf(dialog).getTitle());
            assertEquals(activity.getString(R.string.cannot_connect_message), shadowOf(dialog).getMessage());
            dialog.dismiss();
            // Dismissing and resetting means the next round's getLatestAlertDialog sees only its
            // own dialog.
            ShadowAlertDialog.reset();
            // A failed connection must not write a lite_001 key.
            assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("lite_001"));
        }
    }

    @Test
    public void aPurchaseShowsAsPurchasedAndIsNotBoughtAgain() {
        PurchasedItems.purchased("pro_001", true, app);
        openStore();
        assertEquals("Purchased", text(1, R.id.list_item_product_lbl_subtitle));
        assertEquals("Not purchased", text(0, R.id.list_item_product_lbl_subtitle));
        ImageView image = (ImageView) row(1).findViewById(R.id.list_item_product_img);
        assertEquals(R.drawable.pro_purchased, shadowOf(image.getDrawable()).getCreatedFromResId());
        list.performItemClick(row(1), 1, 0);
        // Tapping a row that is already purchased starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        // the billing service ends with the activity
        controller.pause().stop().destroy();
        // getNextStoppedService reads the stop that Robolectric recorded while the activity was
        // being destroyed.
        assertEquals(BillingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
