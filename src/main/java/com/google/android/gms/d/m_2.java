package com.google.android.gms.d;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class m_2<TResult> implements u<TResult>
{
	private final Executor a;
	@GuardedBy("mLock")
	b_2 c;
	final Object b = new Object();
	
	public m_2(Executor executor, b_2 listener)
	{
		this.a = executor;
		this.c = listener;
	}
	
	@Override
	public final void a(g task)
	{
		// Only tasks where c() is true reach the listener. n checks c again under the same lock,
		// since it may change before the runnable runs.
		if (task.c())
		{
			synchronized (b)
			{
				if (this.c == null)
				{
					return;
				}
			}
			this.a.execute(new n(this));
			return;
		}
	}
}
