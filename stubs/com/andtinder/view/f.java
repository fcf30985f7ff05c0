// Stand-in for the AndTinder card-stack library's adapter base (obfuscated name): a list adapter
// whose rows are made by a(position, item, convertView) from the item at that position.
package com.andtinder.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class f<T> extends BaseAdapter {
    public abstract View a(int position, T item, View convertView);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        return a(position, (T) getItem(position), convertView);
    }
}
