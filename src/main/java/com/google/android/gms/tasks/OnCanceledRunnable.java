package com.google.android.gms.tasks;

final class OnCanceledRunnable implements Runnable
{
	private final OnCanceledCompletionListener owner;
	
	OnCanceledRunnable(OnCanceledCompletionListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		// This is the owner's lock. listener is read again because it may be null by now.
		synchronized (owner.mLock)
		{
			if (this.owner.listener != null)
			{
				this.owner.listener.onCanceled();
			}
			return;
		}
	}
}
