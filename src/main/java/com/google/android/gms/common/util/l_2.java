package com.google.android.gms.common.util;

import java.io.Closeable;
import java.io.IOException;

public final class l_2
{
	// Closes quietly: a null closeable is skipped and an IOException is ignored.
	public static void a(Closeable closeable)
	{
		if (closeable == null)
			return;
		try
		{
			closeable.close();
		}
		catch (IOException e)
		{
		}
	}
}
