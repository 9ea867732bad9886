/*
 * Pairs one list object with its index in the adapter's backing list; the one-argument constructor
 * stores -1, for which DelegateViewAdapter.getItem returns null.
 */
package com.quanera.sonicmax.adapters;

import android.view.View;

public abstract class DelegateRow<T> {
    private T obj;
    private int originalIndex;

    public DelegateRow(T obj) {
        this(obj, -1);
    }

    public DelegateRow(T obj, int originalIndex) {
        this.obj = obj;
        this.originalIndex = originalIndex;
    }

    public abstract View generateView(T obj, View convertView);

    public T getObj() {
        return obj;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }
}
