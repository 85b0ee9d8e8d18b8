package com.google.android.gms.d;

// Turns a completed task into the next result; may throw.
public interface a_2<TResult, TContinuationResult>
{
	TContinuationResult a(g<TResult> task) throws Exception;
}
