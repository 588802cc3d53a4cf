/*
 * Holds the context, request queue and image loader that loaders share, keeps both feed URLs in
 * static fields, and requires subclasses to implement start.
 */
package street.Fighting.Fighters.game;

import android.content.Context;

import com.android.volley.RequestQueue;

import street.Fighting.Fighters.volley.toolbox.ImageLoader;

public abstract class BaseLoader {
	
	public Context context;
	public static String newAppsUrl;
    public static String allAppsUrl;
    
	protected RequestQueue requestQueue;
	protected static ImageLoader imageLoader;
    
	public abstract void start();
	
}
