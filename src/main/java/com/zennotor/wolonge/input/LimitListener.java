/*
 * Declares one no-argument callback with no return value for implementers to override.
 */
package com.zennotor.wolonge.input;

/** 超过限制字符监听接口 */
public interface LimitListener
{
	void onLimitReached();
}
