package com.google.android.gms.d;

// Told when a task completes.
interface u<TResult>
{
	void a(g<TResult> task);
}
