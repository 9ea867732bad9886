/*
 * Base list adapter whose rows are DelegateRow objects built by a subclass. notifyDataSetChanged
 * clears the rows, calls generateDelegateRows to add fresh ones through add, and then notifies the
 * list. getView asks each row to build its own view from its object.
 */
package com.quanera.sonicmax.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DelegateViewAdapter<T> extends BaseAdapter {
    private Context context;
    private List<DelegateRow> items;

    public DelegateViewAdapter(Context context) {
        this.context = context;
        items = new ArrayList<DelegateRow>();
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first keeps rows from doubling, since generateDelegateRows appends on every
        // call.
        items.clear();
        generateDelegateRows();
        super.notifyDataSetChanged();
        Log.d("BBESonicMax", "Number of items - " + this.getCount());
    }

    public abstract void generateDelegateRows();

    public void add(DelegateRow row) {
        items.add(row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DelegateRow row = items.get(position);
        Object obj = row.getObj();
        View v = row.generateView(obj, convertView);
        return v;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        DelegateRow row = items.get(position);
        // The row's original index, not its position in the list, picks the item; a negative index
        // gives null.
        if(row.getOriginalIndex() >= 0) {
            return getItemItem(row.getOriginalIndex());
        }
        return null;
    }

    public abstract T getItemItem(int position);

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
