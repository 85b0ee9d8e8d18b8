package com.google.android.gms.internal.b;

final class l_2 extends i
{
	private final j a = new j();
	
	@Override
	public final void a(Throwable throwable, Throwable suppressed)
	{
		// Rejects self-suppression and null, as Throwable.addSuppressed does. Valid ones go into
		// the list j returns for throwable.
		if (suppressed == throwable)
		{
			throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
		}
		if (suppressed == null)
		{
			throw new NullPointerException("The suppressed exception cannot be null.");
		}
		a.a(throwable, true).add(suppressed);
	}
}
