package com.google.android.gms.common.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils
{
	// Closes quietly: a null closeable is skipped and an IOException is ignored.
	public static void closeQuietly(Closeable closeable)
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
