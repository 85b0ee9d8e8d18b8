/*
 * Stores a task's single outcome behind one lock. Each of the three setters marks the task
 * complete, and the getters read under the same lock, so threads see what a setter wrote.
 */
package com.google.android.gms.tasks;

/**
 * Holds a task's outcome and is itself that task. The first outcome set wins.
 */
public final class TaskImpl<TResult> extends Task<TResult>
{
	private final Object lock = new Object();
	private boolean complete;
	private boolean canceled;
	private TResult result;
	private Exception exception;
	
	public final void setResult(TResult result)
	{
		synchronized (lock)
		{
			// Later calls are ignored: setException after setResult leaves the result set and
			// exception null.
			if (complete)
				return;
			complete = true;
			this.result = result;
		}
	}
	
	public final void setException(Exception exception)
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
	public final void setCanceled()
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
	public final boolean isCanceled()
	{
		synchronized (lock)
		{
			return canceled;
		}
	}
	
	@Override
	public final TResult getResult()
	{
		synchronized (lock)
		{
			return result;
		}
	}
	
	@Override
	public final Exception getException()
	{
		synchronized (lock)
		{
			return exception;
		}
	}
}
