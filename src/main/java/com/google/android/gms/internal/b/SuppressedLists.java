package com.google.android.gms.internal.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

// The suppressed throwables of each throwable, kept only while that throwable lives.
final class SuppressedLists
{
	private final Map<Throwable, List<Throwable>> lists = Collections.synchronizedMap(new WeakHashMap<Throwable, List<Throwable>>());
	
	// The list for throwable; with create, an empty one is made when there is none, otherwise null.
	public final List<Throwable> get(Throwable throwable, boolean create)
	{
		synchronized (lists)
		{
			List<Throwable> list = lists.get(throwable);
			if (list == null && create)
			{
				list = Collections.synchronizedList(new ArrayList<Throwable>());
				lists.put(throwable, list);
			}
			return list;
		}
	}
}
