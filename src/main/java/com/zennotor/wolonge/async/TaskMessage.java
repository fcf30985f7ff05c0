/*
 * Carries a DownloadType owner and its arguments through a Message's obj to ResultHandler.
 */
package com.zennotor.wolonge.async;

final class TaskMessage
{
	final DownloadType owner;
	final Object[] args;
	/** 能接收各种类型的数组,可变参数策略build array. */
	TaskMessage(DownloadType owner, Object... args)
	{
		this.owner = owner;
		this.args = args;
	}
}
