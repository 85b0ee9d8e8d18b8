package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class OnCanceledCompletionListener<TResult> implements OnCompleteListener<TResult>
{
	private final Executor executor;
	@GuardedBy("mLock")
	OnCanceledListener listener;
	final Object mLock = new Object();
	
	public OnCanceledCompletionListener(Executor executor, OnCanceledListener listener)
	{
		this.executor = executor;
		this.listener = listener;
	}
	
	@Override
	public final void onComplete(Task task)
	{
		// Only cancelled tasks reach the listener. OnCanceledRunnable checks listener again under
		// the same lock, since it may change before the runnable runs.
		if (task.isCanceled())
		{
			synchronized (mLock)
			{
				if (this.listener == null)
				{
					return;
				}
			}
			this.executor.execute(new OnCanceledRunnable(this));
			return;
		}
	}
}
