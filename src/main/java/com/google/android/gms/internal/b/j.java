package com.google.android.gms.internal.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

// The suppressed throwables of each throwable, kept only while that throwable lives.
final class j
{
	private final Map<Throwable, List<Throwable>> a = Collections.synchronizedMap(new WeakHashMap<Throwable, List<Throwable>>());
	
	// The list for throwable; with create, an empty one is made when there is none, otherwise null.
	public final List<Throwable> a(Throwable throwable, boolean create)
	{
		synchronized (a)
		{
			List<Throwable> list = a.get(throwable);
			if (list == null && create)
			{
				list = Collections.synchronizedList(new ArrayList<Throwable>());
				a.put(throwable, list);
			}
			return list;
		}
	}
}
