/*
 * Reads the application's manifest meta-data through the package manager and turns the matching
 * keys into registrar class names, which ComponentDiscovery then instantiates. If the package
 * lookup fails, the result is an empty immutable list. If there is no meta-data, it is an empty
 * new list.
 */
package com.google.firebase.components;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registrar names from the application's manifest meta-data: each entry named
 * "com.google.firebase.components:<class>" whose value is the ComponentRegistrar type.
 */
final class MetadataRegistrarNameRetriever implements RegistrarNameRetriever
{
	/**
	 * Removed from each matching key, so a key of "com.google.firebase.components:a.B" yields
	 * "a.B".
	 */
	private static final String PREFIX = "com.google.firebase.components:";
	
	@Override
	public final List<String> retrieve(Context context)
	{
		Bundle metaData;
		try
		{
			// Without GET_META_DATA the metaData field is not filled in, and no names would be
			// found.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			metaData = info.metaData;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.w("ComponentDiscovery", "Application info not found.", e);
			return Collections.emptyList();
		}
		List<String> names = new ArrayList<>();
		if (metaData == null)
			return names;
		for (String key : metaData.keySet())
		{
			// The known type name is the receiver of equals, so a null or non-string value fails
			// the match instead of throwing.
			if (key.startsWith(PREFIX) && ComponentRegistrar.class.getName().equals(metaData.get(key)))
				names.add(key.substring(PREFIX.length()));
		}
		return names;
	}
}
