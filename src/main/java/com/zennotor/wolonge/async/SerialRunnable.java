/*
 * Wrapper that SerialExecutor queues; because scheduleNext sits in a finally block, a task that
 * throws still lets the next one start.
 */
package com.zennotor.wolonge.async;

//执行完当前任务后调度下一个任务,保证任务逐个执行.
final class SerialRunnable
implements Runnable
{
	final SerialExecutor executor;
	final Runnable runnable;
	
	SerialRunnable(SerialExecutor executor, Runnable r)
	{
		this.executor = executor;
		this.runnable = r;
	}
	
	@Override
	public final void run()
	{
		try
		{
			runnable.run();
		}
		finally
		{
			executor.scheduleNext();
		}
	}
}
