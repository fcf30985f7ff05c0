/*
 * Orders PhoneContactsBean items by pinyin using String.compareTo, so the order is case-sensitive
 * and by character code; ContactsIndexTask sorts with it before grouping contacts by letter.
 */
package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.bean.PhoneContactsBean;

import java.util.Comparator;

final class ContactNameComparator implements Comparator {

	final ContactsIndexTask task;

	ContactNameComparator(ContactsIndexTask task) {
		this.task = task;
	}

	public final int compare(Object object1, Object object2) {
		PhoneContactsBean item1 = (PhoneContactsBean) object1;
		PhoneContactsBean item2 = (PhoneContactsBean) object2;
		return item1.getPinyin().compareTo(item2.getPinyin());
	}
}
