package com.google.android.gms.internal.b;

// Records that one throwable was suppressed in favour of another.
abstract class SuppressedRecorder
{
	public abstract void addSuppressed(Throwable throwable, Throwable suppressed);
}
