/*
 * MAIN_THREAD posts each runnable to the main looper's queue, so the runnable runs later on the
 * main thread, even when execute is called from the main thread itself.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors
{
	public static final Executor MAIN_THREAD = new MainThreadExecutor();
	
	static final Executor DIRECT = new DirectExecutor();
	
	// Posts each runnable to the main thread.
	private static final class MainThreadExecutor implements Executor
	{
		private final Handler handler = new Handler(Looper.getMainLooper());
		
		public MainThreadExecutor()
		{
		
		}
		
		@Override
		public final void execute(Runnable runnable)
		{
			this.handler.post(runnable);
		}
	}
}
