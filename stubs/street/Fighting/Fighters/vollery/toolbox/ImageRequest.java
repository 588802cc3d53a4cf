/*
 * Stand-in for the project's own copy of Volley: hands on to the real Volley (com.android.volley).
 */
package street.Fighting.Fighters.vollery.toolbox;

import android.graphics.Bitmap;

import street.Fighting.Fighters.vollery.Response;

public class ImageRequest extends com.android.volley.toolbox.ImageRequest {

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, Response.handOn(errorListener));
    }
}
