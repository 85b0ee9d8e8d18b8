package com.google.android.gms.d;

// An unchecked wrapper for the exception that made a task fail.
public final class f_2 extends RuntimeException
{
	public f_2(Throwable cause)
	{
		super(cause);
	}
}
