package com.google.android.gms.tasks;

// Turns a completed task into the next result; may throw.
public interface Continuation<TResult, TContinuationResult>
{
	TContinuationResult then(Task<TResult> task) throws Exception;
}
