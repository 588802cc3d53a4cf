/*
 * Stand-in for the project's own copy of Volley: hands on to the real Volley (com.android.volley).
 */
package street.Fighting.Fighters.vollery.toolbox;

import street.Fighting.Fighters.vollery.RequestQueue;

public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

    public interface ImageCache extends com.android.volley.toolbox.ImageLoader.ImageCache {
    }

    public ImageCache mCache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
        mCache = imageCache;
    }
}
