/*
 * Comparator that orders RecordBean objects by ascending timestamp.
 */
package com.zennotor.wolonge.activity;

import java.util.Comparator;

import com.zennotor.wolonge.bean.RecordBean;

final class MessageTimeComparator implements Comparator {
	final ChatActivity activity;

	MessageTimeComparator(ChatActivity activity) {
		this.activity = activity;
	}

	public final int compare(Object first, Object second) {
		// Long.compare avoids the overflow a subtraction of timestamps could hit; an argument of
		// any other type throws ClassCastException.
		return Long.compare(((RecordBean) first).getTimestamp(), ((RecordBean) second)
				.getTimestamp());
	}
}
