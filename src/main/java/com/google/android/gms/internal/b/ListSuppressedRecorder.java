package com.google.android.gms.internal.b;

final class ListSuppressedRecorder extends SuppressedRecorder
{
	private final SuppressedLists lists = new SuppressedLists();
	
	@Override
	public final void addSuppressed(Throwable throwable, Throwable suppressed)
	{
		// Rejects self-suppression and null, as Throwable.addSuppressed does. Valid ones go into
		// the list SuppressedLists returns for throwable.
		if (suppressed == throwable)
		{
			throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
		}
		if (suppressed == null)
		{
			throw new NullPointerException("The suppressed exception cannot be null.");
		}
		lists.get(throwable, true).add(suppressed);
	}
}
