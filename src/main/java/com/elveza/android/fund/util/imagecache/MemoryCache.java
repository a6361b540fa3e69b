/*
 * Maps URLs to soft references of bitmaps in a synchronized map, so get and put may be called from
 * several loader threads.
 */
package com.elveza.android.fund.util.imagecache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The memory level of ImageLoader: bitmaps by URL, held softly so that the system may take them
 * back when memory runs short.
 */
public class MemoryCache {
	private Map cache = Collections.synchronizedMap(new HashMap());

	/**
	 * Returns null when the URL was never put or its bitmap has been collected.
	 */
	public Bitmap get(String url) {
		SoftReference ref = (SoftReference) cache.get(url);
		// A collected bitmap leaves its key in the map; get then returns null until the next put
		// replaces the entry.
		return ref == null ? null : (Bitmap) ref.get();
	}

	/**
	 * A null bitmap (a failed download) is not kept.
	 */
	public void put(String url, Bitmap bitmap) {
		if (bitmap != null) {
			// A second put for the same URL replaces the first.
			cache.put(url, new SoftReference(bitmap));
		}
	}
}
