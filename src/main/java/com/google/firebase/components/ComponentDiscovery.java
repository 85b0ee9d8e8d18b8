/*
 * Turns class names supplied by a RegistrarNameRetriever into ComponentRegistrar instances. The
 * public constructor uses a MetadataRegistrarNameRetriever. discover passes the context to the
 * retriever, then creates each named class reflectively through its no-argument constructor. A
 * name whose class is missing, is not a ComponentRegistrar, or cannot be instantiated is logged
 * and skipped, so the result can be shorter than the name list.
 */
package com.google.firebase.components;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ComponentDiscovery
{
	private final Context context;
	private final RegistrarNameRetriever retriever;
	
	public ComponentDiscovery(Context context)
	{
		this(context,new MetadataRegistrarNameRetriever());
	}
	
	private ComponentDiscovery(Context context,RegistrarNameRetriever retriever)
	{
		this.context=context;
		this.retriever=retriever;
	}
	
	private static List<ComponentRegistrar> instantiate(List<String> list)
	{
		List<ComponentRegistrar> arrayList = new ArrayList<>();
		for (String str : list)
		{
			try
			{
				Class<ComponentRegistrar> componentRegistrar = ComponentRegistrar.class;
				Class<?> cls = Class.forName(str);
				// Checking the type before instantiating means the cast below cannot fail.
				if (componentRegistrar.isAssignableFrom(cls))
				{
					// newInstance needs an accessible no-argument constructor. An unchecked
					// exception thrown by that constructor is not caught here and ends discovery.
					arrayList.add((ComponentRegistrar) cls.newInstance());
				}
				else
				{
					Log.w("ComponentDiscovery", String.format("Class %s is not an instance of %s", new Object[]{str,"com.google.firebase.components.ComponentRegistrar"}));
				}
			}
			catch (ClassNotFoundException e)
			{
				Log.w("ComponentDiscovery", String.format("Class %s is not an found.", new Object[]{str}), e);
			}
			catch (IllegalAccessException e)
			{
				Log.w("ComponentDiscovery", String.format("Could not instantiate %s.", new Object[]{str}), e);
			}
			catch (InstantiationException e)
			{
				Log.w("ComponentDiscovery", String.format("Could not instantiate %s.", new Object[]{str}), e);
			}
		}
		// Registrars keep the order of the names returned by the retriever, with skipped names
		// left out.
		return arrayList;
	}
	
	public final List<ComponentRegistrar> discover()
	{
		// Class names come from the retriever for this context.
		return instantiate(retriever.retrieve(context));
	}
}
