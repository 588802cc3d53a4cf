/*
 * Keeps bitmaps in memory by URL through soft references, so the garbage collector may drop them
 * when memory runs low.
 */
package street.Fighting.Fighters.game.storage;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryBitmapCache {
	
	protected int capacity = 14;
	private ConcurrentHashMap<String, SoftReference<Bitmap>> entries;

	public MemoryBitmapCache() {
		// The initial map size is capacity / 2, which is 7.
		entries = new ConcurrentHashMap<String, SoftReference<Bitmap>>(capacity / 2);
	}
	
	public void put(String url, Bitmap bitmap) {
		// The first bitmap stored for a URL is kept, and later puts for that URL are ignored.
		if(!entries.containsKey(url)) {
			Log.i("XTAD","--putToCacheMemory---");
			entries.put(url, new SoftReference<Bitmap>(bitmap));
		}
	}
	
	public Bitmap get(String url) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> ref = entries.get(url);
		if(ref != null) {
			bitmap = ref.get();
			// A cleared reference is removed so that put can store the URL again.
			if(bitmap == null) {
				entries.remove(url);
			} else {
				Log.i("XTAD","-getFromCacheMemory--success-");
			}
		}
		return bitmap;
	}
	
	public void clear() {
		if(entries != null) {
			entries.clear();
			// The map itself is dropped, so the cache must not be used after clear.
			entries = null;
		}
		
	}
	
}
