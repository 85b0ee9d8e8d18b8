package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

// Runs each runnable directly on the calling thread.
final class DirectExecutor implements Executor
{
	@Override
	public final void execute(Runnable runnable)
	{
		// There is no thread hop: the runnable finishes before execute returns, and its exceptions
		// reach the caller.
		runnable.run();
	}
}
