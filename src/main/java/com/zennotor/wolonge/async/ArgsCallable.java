/*
 * Callable base whose tasks keep their inputs in the args array.
 */
package com.zennotor.wolonge.async;

import java.util.concurrent.Callable;

abstract class ArgsCallable
implements Callable
{
	/** 任务参数. */
	Object[] args;
}
