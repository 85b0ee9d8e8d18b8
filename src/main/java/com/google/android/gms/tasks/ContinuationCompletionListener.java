package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

final class ContinuationCompletionListener<TResult, TContinuationResult> implements OnCompleteListener<TResult>
{
	final Continuation<TResult, TContinuationResult> continuation;
	
	final TaskImpl<TContinuationResult> taskSource;
	private final Executor executor;
	
	public ContinuationCompletionListener(Executor executor, Continuation<TResult, TContinuationResult> continuation, TaskImpl<TContinuationResult> taskSource)
	{
		this.executor = executor;
		this.continuation = continuation;
		this.taskSource = taskSource;
	}
	
	@Override
	public final void onComplete(Task<TResult> task)
	{
		// The executor picks the thread for the continuation. ContinuationRunnable hands its result
		// or failure on to taskSource.
		this.executor.execute(new ContinuationRunnable(this, task));
	}
}
