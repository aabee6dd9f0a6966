/* Stand-in for afinal's AsyncTask back-port: doInBackground runs on a thread pool (serially for execute), onPreExecute/onPostExecute on the calling and main threads. */
package net.tsz.afinal.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTask<Params, Progress, Result> {

	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncTask #" + count.getAndIncrement());
			t.setDaemon(true);
			return t;
		}
	};

	/**
	 * A cached pool with no limit on threads, unlike the library's bounded pool.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);

	/** execute() runs the tasks one after another, each on THREAD_POOL_EXECUTOR. */
	private static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FutureTask<Result> future;
	private volatile Params[] params;
	private volatile boolean cancelled;

	public AsyncTask() {
		future = new FutureTask<Result>(new Callable<Result>() {
			public Result call() throws Exception {
				return doInBackground(params);
			}
		}) {
			@Override
			protected void done() {
				Result result = null;
				try {
					result = get();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch (ExecutionException e) {
					throw new RuntimeException("An error occurred while executing doInBackground()",
							e.getCause());
				} catch (CancellationException e) {
					// result stays null; a cancelled task gets no onPostExecute
				}
				postResult(result);
			}
		};
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return future.cancel(mayInterruptIfRunning);
	}

	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(SERIAL_EXECUTOR, params);
	}

	/**
	 * Unlike the library, a second execute throws nothing: the single FutureTask has already run,
	 * so it does not run again and no second onPostExecute follows, though onPreExecute is called
	 * again.
	 */
	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
		onPreExecute();
		this.params = params;
		exec.execute(future);
		return this;
	}

	private void postResult(final Result result) {
		handler.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					onPostExecute(result);
				}
			}
		});
	}

	private static class SerialExecutor implements Executor {
		private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		private Runnable active;

		public synchronized void execute(final Runnable r) {
			tasks.offer(new Runnable() {
				public void run() {
					try {
						r.run();
					} finally {
						scheduleNext();
					}
				}
			});
			if (active == null) {
				scheduleNext();
			}
		}

		synchronized void scheduleNext() {
			active = tasks.poll();
			if (active != null) {
				THREAD_POOL_EXECUTOR.execute(active);
			}
		}
	}
}
