/*
 * Mutable holder pairing a text string with a long timestamp, both set and read through plain
 * accessors with no checks.
 */
package com.zennotor.wolonge.bean;

public final class StampedText
{
	private String text;
	private long timestamp;
	public final String getText()
	{
		return text;
	}
	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
	public final void setText(String text)
	{
		this.text = text;
	}
	public final long getTimestamp()
	{
		return timestamp;
	}
	
	
}
