/*
 * Records suppressed exceptions by delegating to the platform's Throwable.addSuppressed.
 */
package com.google.android.gms.internal.b;

final class PlatformSuppressedRecorder extends SuppressedRecorder
{
	@Override
	public final void addSuppressed(Throwable throwable, Throwable suppressed)
	{
		throwable.addSuppressed(suppressed);
	}
}
