/*
 * Views for one PhoneContactsAdapter row. Contact rows fill nameView, phoneView and checkBox;
 * header rows fill only headerView. The adapter tells the two apart by whether nameView is null.
 */
package com.zennotor.wolonge.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class PhoneContactsViewHolder {
	TextView nameView;
	public TextView headerView;
	TextView phoneView;
	CheckBox checkBox;
	final PhoneContactsAdapter SearchAdapter;

	PhoneContactsViewHolder(PhoneContactsAdapter searchAdapter) {
		SearchAdapter = searchAdapter;
	}

}
