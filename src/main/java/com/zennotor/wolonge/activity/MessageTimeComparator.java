package com.zennotor.wolonge.activity;

import java.util.Comparator;

import com.zennotor.wolonge.bean.ChatMessageBean;

final class MessageTimeComparator implements Comparator {
	final ChatActivity activity;

	MessageTimeComparator(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	public final int compare(Object paramObject1, Object paramObject2) {
		return (int) (((ChatMessageBean) paramObject1).getTimestamp() - ((ChatMessageBean) paramObject2)
				.getTimestamp());
	}
}
