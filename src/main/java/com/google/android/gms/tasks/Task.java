package com.google.android.gms.tasks;

/**
 * A task: an outcome that is a result, an exception or a cancellation.
 */
public abstract class Task<TResult>
{
	// True when the task was cancelled.
	public abstract boolean isCanceled();
	
	public abstract TResult getResult();
	
	public abstract Exception getException();
}
