package com.google.android.gms.internal.b;

// Records that one throwable was suppressed in favour of another.
abstract class i
{
	public abstract void a(Throwable throwable, Throwable suppressed);
}
