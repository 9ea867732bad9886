/*
 * Builds store catalog rows that show each entry's localized name with its SKU, whether it has
 * been bought, and a matching image. generateDelegateRows wraps every array element in a
 * DelegateRow that carries the element and its index, and each row's generateView fills a product
 * layout from that entry. getItemItem reads the same array, so index i in a row and position i
 * refer to one entry.
 */
package com.quanera.sonicmax.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanera.sonicmax.R;
import com.quanera.sonicmax.billing.PurchasedItems;
import com.quanera.sonicmax.fragments.StoreFragment;

public class ProductsAdapter extends DelegateViewAdapter<StoreFragment.CatalogEntry> {

    private StoreFragment.CatalogEntry[] items;
    private Context context;

    public ProductsAdapter(Context context, StoreFragment.CatalogEntry[] items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public void generateDelegateRows() {
        // A null array adds no rows and logs nothing.
        if (items != null) {
            Log.d("BBESonicMax", "Number of items - " + items.length);

            for (int i = 0; i < items.length; i++) {
                add(new DelegateRow<StoreFragment.CatalogEntry>(items[i], i) {
                    @Override
                    public View generateView(final StoreFragment.CatalogEntry SystemSettingsEntry, View convertView) {
                        LayoutInflater vi = (LayoutInflater) context.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE
                        );
                        View v = convertView;

                        // A recycled view is refilled in place; only a null convertView inflates a
                        // new product row.
                        if (v == null) {
                            v = vi.inflate(R.layout.list_item_product, null);
                        }

                        if (SystemSettingsEntry != null) {
                            TextView txtItemId = (TextView)v.findViewById(R.id.list_item_product_lbl_title);
                            TextView txtStatus = (TextView)v.findViewById(R.id.list_item_product_lbl_subtitle);
                            ImageView img = (ImageView)v.findViewById(R.id.list_item_product_img);
                            // Title is the string resource named by nameId, a space, then the SKU,
                            // e.g. a name "Pack" with SKU "pack_1" gives "Pack pack_1".
                            txtItemId.setText(context.getString(SystemSettingsEntry.nameId) + " " + SystemSettingsEntry.sku);
                            // Purchase state comes from PurchasedItems for both the status text
                            // and the choice between drawablePurchased and drawable.
                            txtStatus.setText(PurchasedItems.isPurchased(SystemSettingsEntry.sku, context) ? "Purchased" : "Not purchased");

                            if (PurchasedItems.isPurchased(SystemSettingsEntry.sku, context)) {
                                img.setImageResource(SystemSettingsEntry.drawablePurchased);
                            } else {
                                img.setImageResource(SystemSettingsEntry.drawable);
                            }
                        }

                        return v;
                    }
                });
            }
        }
    }

    @Override
    public StoreFragment.CatalogEntry getItemItem(int position) {
        return items[position];
    }
}
