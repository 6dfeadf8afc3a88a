/*
 * Stand-in for the host's image cache: Android's LruCache.
 */
package android.support.v4.util;

import android.util.LruCache;

public class MQLruCache<K, V> extends LruCache<K, V>
{
	public MQLruCache(int maxSize)
	{
		super(maxSize);
	}
}
