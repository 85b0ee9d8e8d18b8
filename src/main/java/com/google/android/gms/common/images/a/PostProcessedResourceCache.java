/*
 * Supplies an LruCache from keys to drawables, together with its key type, which pairs a resource
 * id with a set of post-processing flags.
 */
package com.google.android.gms.common.images.a;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.google.android.gms.common.internal.Objects;

/**
 * Cache key made of two ints. equals and hashCode both use exactly resId and postProcessingFlags,
 * so equal keys always hash alike.
 */
public final class PostProcessedResourceCache extends LruCache<PostProcessedResourceCache.PostProcessedResource, Drawable>
{
	protected PostProcessedResourceCache()
	{
		super(0);
	}
	
	public static final class PostProcessedResource{
		
		public final int resId;
		
		public final int postProcessingFlags;
		
		public PostProcessedResource(int resId, int postProcessingFlags)
		{
			this.resId = resId;
			this.postProcessingFlags=postProcessingFlags;
		}
		
		@Override
		public final boolean equals(Object o)
		{
			// The type test comes first, so null and objects of other types give false.
			if (!(o instanceof PostProcessedResource))
				return false;
			if (this == o)
				return true;
			
			PostProcessedResource other = (PostProcessedResource) o;
			// Both fields must match: (5, 1) equals (5, 1) but not (5, 2).
			return other.resId==resId && other.postProcessingFlags==postProcessingFlags;
		}
		
		@Override
		public final int hashCode()
		{
			// Arrays.hashCode over the two boxed ints: (5, 1) gives 31*(31*1+5)+1 = 1117.
			return Objects.hashCode(resId, postProcessingFlags);
		}
	}
}
