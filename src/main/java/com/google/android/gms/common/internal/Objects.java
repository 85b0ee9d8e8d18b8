package com.google.android.gms.common.internal;

import java.util.Arrays;

public final class Objects
{
	// Hash of the values together, so equal values give equal hashes.
	public static int hashCode(Object... values)
	{
		return Arrays.hashCode(values);
	}
}
