package com.google.android.gms.internal.b;

final class m_2 extends i
{
	@Override
	public final void a(Throwable throwable, Throwable suppressed)
	{
		// Needs a runtime that has Throwable.addSuppressed (Java 7, Android API 19).
		throwable.addSuppressed(suppressed);
	}
}
