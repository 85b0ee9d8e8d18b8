/*
 * Finds this process's name and caches it together with the pid in static fields, so later calls
 * skip the file read. The file is opened under a relaxed StrictMode policy, and the reader is
 * always closed quietly.
 */
package com.google.android.gms.common.util;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

public class ProcessUtils
{
	private static String processName;
	private static int pid;
	
	// Opens the file while disk reads are temporarily allowed on this thread.
	private static BufferedReader openReader(String path) throws IOException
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
	public static String getMyProcessName()
	{
		if (processName == null)
		{
			// A null result is not stored, so a failed read is retried on the next call.
			processName = getProcessName(getMyPid());
		}
		return processName;
	}
	
	// Reads the process name from /proc/<pid>/cmdline.
	@Nullable
	private static String getProcessName(int pid)
	{
		BufferedReader bufferedReader = null;
		// A non-positive pid gives null without touching the file system.
		if (pid <= 0)
			return null;
		
		try
		{
			bufferedReader = openReader(new StringBuilder(25).append("/proc/").append(pid).append("/cmdline").toString());
			// trim strips characters at or below space from both ends, which removes the trailing
			// NUL after the name.
			return bufferedReader.readLine().trim();
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			IOUtils.closeQuietly(bufferedReader);
		}
	}
	
	private static int getMyPid()
	{
		// 0 marks the pid as not yet fetched.
		if (pid == 0)
		{
			pid = android.os.Process.myPid();
		}
		return pid;
	}
}
