package com.google.android.gms.d;

/**
 * Holds a task's outcome and is itself that task. The first outcome set wins.
 */
public final class x<TResult> extends g<TResult>
{
	private final Object lock = new Object();
	private boolean complete;
	private boolean canceled;
	private TResult result;
	private Exception exception;
	
	public final void a(TResult result)
	{
		synchronized (lock)
		{
			if (complete)
				return;
			complete = true;
			this.result = result;
		}
	}
	
	public final void a(Exception exception)
	{
		synchronized (lock)
		{
			if (complete)
				return;
			complete = true;
			this.exception = exception;
		}
	}
	
	// Cancels the task.
	public final void f()
	{
		synchronized (lock)
		{
			if (complete)
				return;
			complete = true;
			canceled = true;
		}
	}
	
	@Override
	public final boolean c()
	{
		synchronized (lock)
		{
			return canceled;
		}
	}
	
	@Override
	public final TResult d()
	{
		synchronized (lock)
		{
			return result;
		}
	}
	
	@Override
	public final Exception e()
	{
		synchronized (lock)
		{
			return exception;
		}
	}
}
