package com.zennotor.wolonge.activity;

import java.util.Comparator;

import com.zennotor.wolonge.bean.RecordBean;

final class MessageTimeComparator implements Comparator {
	final ChatActivity activity;

	MessageTimeComparator(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	public final int compare(Object paramObject1, Object paramObject2) {
		return Long.compare(((RecordBean) paramObject1).getTimestamp(), ((RecordBean) paramObject2)
				.getTimestamp());
	}
}
