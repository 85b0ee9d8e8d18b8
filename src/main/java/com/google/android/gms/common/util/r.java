package com.google.android.gms.common.util;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

public class r
{
	private static String a;
	private static int b;
	
	// Opens the file while disk reads are temporarily allowed on this thread.
	private static BufferedReader a(String path) throws IOException
	{
		StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
		try
		{
			return new BufferedReader(new FileReader(path));
		}
		finally
		{
			StrictMode.setThreadPolicy(oldPolicy);
		}
	}
	
	@Nullable
	public static String a()
	{
		if (a == null)
		{
			a = a(b());
		}
		return a;
	}
	
	// Reads the process name from /proc/<pid>/cmdline.
	@Nullable
	private static String a(int i)
	{
		BufferedReader bufferedReader = null;
		if (i <= 0)
			return null;
		
		try
		{
			bufferedReader = a(new StringBuilder(25).append("/proc/").append(i).append("/cmdline").toString());
			return bufferedReader.readLine().trim();
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			l_2.a(bufferedReader);
		}
	}
	
	private static int b()
	{
		if (b == 0)
		{
			b = android.os.Process.myPid();
		}
		return b;
	}
}
