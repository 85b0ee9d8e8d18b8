package com.google.android.gms.d;

// Told when a task is cancelled.
public interface b_2
{
	void a();
}
