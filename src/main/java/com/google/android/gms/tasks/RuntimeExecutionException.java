package com.google.android.gms.tasks;

// An unchecked wrapper for the exception that made a task fail.
public final class RuntimeExecutionException extends RuntimeException
{
	public RuntimeExecutionException(Throwable cause)
	{
		super(cause);
	}
}
