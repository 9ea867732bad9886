/*
 * Shows a fixed catalog in a list and starts a purchase when the user taps a product they do not
 * own. Results come back from BillingService by broadcast. The receiver is registered only between
 * onResume and onPause. Each broadcast, and each resume, redraws the list so the purchase state
 * read from PurchasedItems shows. A broadcast that reports no connection first raises an alert.
 */
package com.quanera.sonicmax.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanera.sonicmax.R;
import com.quanera.sonicmax.adapters.ProductsAdapter;
import com.quanera.sonicmax.billing.BillingService;
import com.quanera.sonicmax.billing.PurchasedItems;
import com.quanera.sonicmax.util.Constants;

/**
 * The store tab: the products with their purchase state. Tapping one that is not purchased asks
 * BillingService to buy it.
 */
public class StoreFragment extends Fragment {

    /**
     * One product: its sku, its name string and the images shown before and after purchase.
     */
    public static class CatalogEntry {
        public String sku;
        public int nameId;
        public int drawable;
        public int drawablePurchased;

        public CatalogEntry(String sku, int nameId, int drawable, int drawablePurchased) {
            this.sku = sku;
            this.nameId = nameId;
            this.drawable = drawable;
            this.drawablePurchased = drawablePurchased;
        }
    }

    /**
     * The lite entry uses the same image for both states, so its row looks the same once bought;
     * only the pro row changes.
     */
    private static final CatalogEntry[] CATALOG = new CatalogEntry[] {
            new CatalogEntry(Constants.PRODUCT_ID_LITE_001_KEY, R.string.sonic_max_lite, R.drawable.lite, R.drawable.lite),
            new CatalogEntry(Constants.PRODUCT_ID_PRO_001_KEY, R.string.sonic_max_pro, R.drawable.pro, R.drawable.pro_purchased)
    };

    /**
     * Created in onCreateView, which runs before onResume; onResume and the receiver both rely on
     * it being set.
     */
    ProductsAdapter productsAdapter;

    public static StoreFragment newInstance() {
        StoreFragment f = new StoreFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws in case a purchase was recorded while paused, when no receiver was registered to
        // hear it.
        productsAdapter.notifyDataSetChanged();
        // Registered on the activity, so it must be unregistered from the same activity in onPause
        // to avoid leaking the receiver.
        getActivity().registerReceiver(myPurchaseBroadcastReceiver, new IntentFilter(BillingService.PURCHASE_STATE_CHANGED_INTENT));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(myPurchaseBroadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);

        productsAdapter = new ProductsAdapter(getActivity(), CATALOG);
        ListView lstProducts = (ListView) view.findViewById(R.id.owned_items);
        lstProducts.setAdapter(productsAdapter);
        lstProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CatalogEntry entry = productsAdapter.getItem(position);
                // Tapping a product that is already owned does nothing.
                if (!PurchasedItems.isPurchased(entry.sku, getActivity())) {
                    Intent intent = new Intent(getActivity(), BillingService.class);
                    intent.putExtra("sku", entry.sku);
                    // The result is not returned here; it arrives later through
                    // myPurchaseBroadcastReceiver.
                    getActivity().startService(intent);
                }
            }
        });

        return view;
    }

    private BroadcastReceiver myPurchaseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as no connection.
            if (!intent.getBooleanExtra("connected", false)) {
                // Covers both a failed bind and a request that got no answer; in both cases
                // nothing was recorded.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.cannot_connect_title)
                        .setMessage(R.string.cannot_connect_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
            // Runs in every case, redrawing the rows from the purchase state now saved.
            productsAdapter.notifyDataSetChanged();
        }
    };
}
