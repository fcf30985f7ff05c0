/*
 * Each task wraps one ArgsCallable in a FutureTask. executeOnExecutor stores the arguments and
 * submits the callable. The callable runs doInBackground and posts a TaskMessage to the task's
 * ResultHandler. finish then passes the result to onPostExecute.
 */
package com.zennotor.wolonge.async;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's copy of the platform AsyncTask, together with its parts in this package
 * (ArgsCallable, SerialExecutor, SerialRunnable, TaskMessage, ResultHandler). A task started on an
 * executor runs doInBackground there; ResultHandler then hands the result to onPostExecute on the
 * thread that created the task. IMAGE is the executor AsyncImageLoader is started on: one task
 * after another, each on THREAD_POOL_EXECUTOR, like the platform's default.
 */
public abstract class DownloadType
{
	/**
	 * Two core threads and at most five. Extra threads start only once 128 tasks are waiting in
	 * the queue, end after one idle second, and a task beyond that is rejected.
	 */
	static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(2, 5, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue(128));

	public static final Executor IMAGE = new SerialExecutor();

	/** Created with the task, so results come back to the creating (main) thread. */
	private final ResultHandler handler = new ResultHandler();

	private final ArgsCallable worker = new ArgsCallable()
	{
		@Override
		public Object call()
		{
			Object result = doInBackground(args);
			// Message code 1 tags a result. The TaskMessage carries this task, so the handler can
			// call its finish with the result.
			handler.obtainMessage(1, new TaskMessage(DownloadType.this, result)).sendToTarget();
			return result;
		}
	};

	protected abstract Object doInBackground(Object[] params);

	protected void onPostExecute(Object result)
	{
	}

	protected void onProgressUpdate(Object... values)
	{
	}

	protected final void executeOnExecutor(Executor executor, Object... params)
	{
		// Set before the submit; the executor hand-off makes the write visible to the thread that
		// runs call.
		worker.args = params;
		executor.execute(new FutureTask(worker));
	}

	/** Called by ResultHandler on the creating thread with the result of doInBackground. */
	final void finish(Object result)
	{
		onPostExecute(result);
	}
}
