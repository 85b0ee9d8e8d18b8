package com.google.android.gms.d;

final class l_2 implements Runnable
{
	private final g a;
	private final k b;
	
	l_2(k owner, g task)
	{
		this.b = owner;
		this.a = task;
	}
	
	@Override
	public final void run()
	{
		// When task.c() is true, the continuation is skipped and c gets f() instead.
		if (this.a.c())
		{
			this.b.c.f();
			return;
		}
		Object result;
		try
		{
			result = b.b.a(a);
		}
		catch (f_2 e)
		{
			// An f_2 that wraps an Exception passes on that cause. Any other f_2 is passed on
			// itself.
			if (e.getCause() instanceof Exception)
			{
				this.b.c.a((Exception) e.getCause());
				return;
			}
			this.b.c.a(e);
			return;
		}
		catch (Exception e)
		{
			this.b.c.a(e);
			return;
		}
		b.c.a(result);
	}
}
