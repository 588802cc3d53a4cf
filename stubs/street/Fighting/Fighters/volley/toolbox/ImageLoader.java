/*
 * Stand-in for the project's own copy of Volley's ImageLoader, which lets callers read its cache
 * (mCache). Everything else is the real Volley (com.android.volley).
 */
package street.Fighting.Fighters.volley.toolbox;

import com.android.volley.RequestQueue;

public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

    public interface ImageCache extends com.android.volley.toolbox.ImageLoader.ImageCache {
    }

    public ImageCache mCache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
        mCache = imageCache;
    }
}
