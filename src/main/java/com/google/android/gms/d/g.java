package com.google.android.gms.d;

/**
 * A task: an outcome that is a result, an exception or a cancellation.
 */
public abstract class g<TResult>
{
	// True when the task was cancelled.
	public abstract boolean c();
	
	public abstract TResult d();
	
	public abstract Exception e();
}
