package com.google.android.gms.d;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class i
{
	public static final Executor a = new a_2();
	
	static final Executor b = new w_2();
	
	// Posts each runnable to the main thread.
	private static final class a_2 implements Executor
	{
		/**
		 * Built on the main looper, so posted runnables always run on the main thread, whichever
		 * thread calls execute.
		 */
		private final Handler a = new Handler(Looper.getMainLooper());
		
		public a_2()
		{
		
		}
		
		@Override
		public final void execute(Runnable runnable)
		{
			this.a.post(runnable);
		}
	}
}
