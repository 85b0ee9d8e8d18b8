package com.google.android.gms.d;

final class n implements Runnable
{
	private final m_2 a;
	
	n(m_2 owner)
	{
		this.a = owner;
	}
	
	@Override
	public final void run()
	{
		// This is the same lock as m_2.a. c is read again because it may be null by now.
		synchronized (a.b)
		{
			if (this.a.c != null)
			{
				this.a.c.a();
			}
			return;
		}
	}
}
