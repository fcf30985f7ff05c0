/*
 * Runs submitted tasks one at a time in arrival order. Each task is wrapped in a SerialRunnable
 * and queued, and only the head of the queue is handed to DownloadType.THREAD_POOL_EXECUTOR. Both
 * methods lock the executor, so tasks and active change under one monitor.
 */
package com.zennotor.wolonge.async;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

final class SerialExecutor
implements Executor
{
	final ArrayDeque tasks = new ArrayDeque();
	Runnable active;
	
	protected final synchronized void scheduleNext()
	{
		Runnable r = active = (Runnable)tasks.poll();
		if(r!=null) DownloadType.THREAD_POOL_EXECUTOR.execute(active);
	}
	
	@Override
	public final synchronized void execute(final Runnable r)
	{
		tasks.offer(new SerialRunnable(this,r));
		// Work starts here only when the executor is idle; otherwise the running wrapper's finally
		// block pulls the next task.
		if(active == null) scheduleNext();
	}
}
