package com.google.android.gms.d;

import java.util.concurrent.Executor;

final class k<TResult, TContinuationResult> implements u<TResult>
{
	final a_2<TResult, TContinuationResult> b;
	
	final x<TContinuationResult> c;
	private final Executor a;
	
	public k(Executor executor, a_2<TResult, TContinuationResult> continuation, x<TContinuationResult> taskSource)
	{
		this.a = executor;
		this.b = continuation;
		this.c = taskSource;
	}
	
	@Override
	public final void a(g<TResult> task)
	{
		// The executor picks the thread for the continuation. l_2 hands its result or failure on
		// to c.
		this.a.execute(new l_2(this, task));
	}
}
