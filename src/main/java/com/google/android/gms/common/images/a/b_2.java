package com.google.android.gms.common.images.a;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.google.android.gms.common.internal.z;

/**
 * Cache key made of two ints. equals and hashCode both use exactly a and b, so equal keys always
 * hash alike.
 */
public final class b_2 extends LruCache<b_2.a_2, Drawable>
{
	protected b_2()
	{
		super(0);
	}
	
	public static final class a_2{
		
		public final int a;
		
		public final int b;
		
		public a_2(int a, int b)
		{
			this.a = a;
			this.b=b;
		}
		
		@Override
		public final boolean equals(Object o)
		{
			if (!(o instanceof a_2))
				return false;
			if (this == o)
				return true;
			
			a_2 other = (a_2) o;
			return other.a==a && other.b==b;
		}
		
		@Override
		public final int hashCode()
		{
			return z.a(new Object[]{Integer.valueOf(a),Integer.valueOf(b)});
		}
	}
}
