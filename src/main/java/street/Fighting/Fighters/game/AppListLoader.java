/*
 * Downloads two JSON arrays of ad entries, one for new apps and one for all apps, keeps only
 * entries whose target package is not installed, and exposes them through two static lists. Each
 * successful response also saves its raw JSON in preferences, so showDialog can refill an empty
 * list from the last saved copy before opening the dialog activity. A "new" response, and an "all"
 * response when enabled, is posted to a handler that makes sure the first entry's image is on disk
 * before telling the listener. Requests carry this loader as their tag so release can cancel them,
 * and images fetched through the image loader pass through a memory and disk cache pair.
 */
package street.Fighting.Fighters.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import street.Fighting.Fighters.game.model.AdEntry;
import street.Fighting.Fighters.game.storage.DiskBitmapCache;
import street.Fighting.Fighters.game.storage.InstalledChecker;
import street.Fighting.Fighters.game.storage.JsonStore;
import street.Fighting.Fighters.game.storage.MemoryBitmapCache;
import street.Fighting.Fighters.volley.toolbox.ImageLoader;

/**
 * 载入广告数组数据类
 * 默认在硬盘缓存图片
 * 内存缓存默认关闭。
 */
public class AppListLoader extends BaseLoader {

    /**
     * Disk caching is on and memory caching is off unless a subclass changes these; every
     * memory-cache branch below is skipped while memoryEnabled is false.
     */
    protected boolean diskEnabled = true;
    protected boolean memoryEnabled = false;

    private DiskBitmapCache diskCache;
    private MemoryBitmapCache memoryCache;

    /**
     * Static, so they are shared by every loader; each constructor replaces them with new empty
     * lists, and release sets them to null.
     */
    public static ArrayList<AdEntry> newApps;
    public static ArrayList<AdEntry> allApps;
    private AppsUpdatedListener listener;

    /**
     * Only the "new" list notifies by default; setNotifyAllEnabled turns on the same notification
     * for the "all" list.
     */
    private boolean notifyNewEnabled = true;
    private boolean notifyAllEnabled = false;

    public interface AppsUpdatedListener {
        void onUpdated();
    }

    /**
     * Cache handed to the image loader: memory is checked before disk, and a disk hit is copied
     * into memory when memory caching is on.
     */
    private ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            // Removing the "#W0#H0" marker makes the key the plain image URL, which is the same
            // key the handler below uses with the disk cache.
            url = url.replace("#W0#H0", "").trim();
            Log.i("XTAD", "-putBitmap-url=" + url);
            if (memoryEnabled) memoryCache.put(url, bitmap);
            // Skipping an existing file avoids compressing and rewriting the same image again.
            if (diskEnabled && !diskCache.contains(url)) {
                diskCache.put(url, bitmap);
            }
        }

        @Override
        public Bitmap getBitmap(String url) {
            url = url.replace("#W0#H0", "").trim();
            Bitmap bitmap = null;
            if (memoryEnabled) {
                synchronized (memoryCache) {
                    bitmap = memoryCache.get(url);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }

            if (diskEnabled) {
                synchronized (diskCache) {
                    bitmap = diskCache.get(url);
                    if (memoryEnabled && bitmap != null)
                        memoryCache.put(url, bitmap);
                }
            }
            return bitmap;
        }
    };


    /**
     * The two URLs go into static fields of BaseLoader, so a later loader overwrites them for all
     * loaders; the disk cache, queue and image loader must exist before start is called.
     */
    public AppListLoader(Context context, String newAppsUrl, String allAppsUrl) {
        BaseLoader.newAppsUrl = newAppsUrl;
        BaseLoader.allAppsUrl = allAppsUrl;
        this.context = context;
        diskCache = new DiskBitmapCache();
        requestQueue = Volley.newRequestQueue(this.context);
        imageLoader = new ImageLoader(requestQueue, imageCache);
        newApps = new ArrayList<AdEntry>();
        memoryCache = new MemoryBitmapCache();
        newApps = new ArrayList<AdEntry>();
        allApps = new ArrayList<AdEntry>();
    }

    @Override
    public void start() {
        // Both requests go on the same queue, and their responses may arrive in either order; each
        // response fills only its own list.
        loadApps(newAppsUrl, "new");
        loadApps(allAppsUrl, "all");
    }

    public void release() {
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        } 
        if (memoryCache != null) {
            memoryCache.clear();
            memoryCache = null;
        }
        if (diskCache != null) {
            diskCache.release();
        }
        if (newApps != null) {
            newApps = null;
        }
        if (allApps != null) {
            allApps = null;
        }
    }


    private void loadApps(final String url, final String type) {
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("XTAD", "--getJsonString--Success--" + response.toString());
                        try {
                            Gson gson = new Gson();
                            // Each response clears its list before parsing, so a repeated load
                            // replaces the entries rather than appending to them.
                            if (type.equals("new")) {
                                newApps.clear();
                                parseApps(response.toString(), newApps);
                                Log.i("XTAD", "new Apps_new:" + gson.toJson(newApps));
                                // The raw array is saved unfiltered; the installed-package filter
                                // runs again when showDialog parses it.
                                JsonStore.saveNewJson(context, response.toString());
                                if (notifyNewEnabled) {
                                    // The message carries the list itself rather than a copy, so
                                    // handleMessage sees any later changes made to it.
                                    handler.obtainMessage(0, newApps).sendToTarget();
                                }
                            }
                            if (type.equals("all")) {
                                allApps.clear();
                                parseApps(response.toString(), allApps);
                                JsonStore.saveAllJson(context, response.toString());
                                if (notifyAllEnabled) {
                                    handler.obtainMessage(0, allApps).sendToTarget();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("XTAD", url + "----getJsonString--error-----" + error.toString());
            }
        }
        );
        // Tagging the request with this loader lets release cancel it through cancelAll.
        jsonRequest.setTag(this);
        requestQueue.add(jsonRequest);
        requestQueue.start();
    }

    /**
     * Each list is refilled from the last saved JSON only when it is empty. A list that release
     * has already set to null stays null, and the activity is still started.
     */
    public void showDialog() {
        if (newApps == null || newApps.size() == 0) {
            String newCacheJson = JsonStore.loadNewJson(context);
            if (newApps != null) {
                newApps.clear();
                parseApps(newCacheJson, newApps);
            }
        }

        if (allApps == null || allApps.size() == 0) {
            String allCacheJson = JsonStore.loadAllJson(context);
            if (allApps != null) {
                allApps.clear();
                parseApps(allCacheJson, allApps);
            }
        }

        // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an activity.
        Intent intent = new Intent(context, Dialog_Enter.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only appends and never clears, so callers clear the target list first. Parsing errors are
     * caught and printed, which leaves whatever entries were added before the failure.
     */
    public void parseApps(String jsonStr, ArrayList<AdEntry> adsList) {
        Gson gson = new Gson();
        try {
            //parse json string data to an AdEntry list
            ArrayList<AdEntry> datasList = gson.fromJson(jsonStr, new TypeToken<List<AdEntry>>() {
            }.getType());
            if (datasList != null) {
                //Check is installed application
                for (AdEntry app : datasList) {
                    String url = app.getLinkUrl();
                    // The package name is the text after the last "=". For example, a link ending
                    // in "?id=com.example.game" yields "com.example.game", and a link with no "="
                    // yields the whole link.
                    String pkg = url.substring(url.lastIndexOf("=") + 1, url.length());
                    Log.i("XTAD", pkg);
                    List<String> list = new ArrayList<String>();
                    // Entries for two fixed package names, and for packages already installed, are
                    // dropped.
                    if (!(pkg.equals("com.do.Captain")) && !(pkg.equals("a.x.c")) && !InstalledChecker.isInstalled(context, pkg)) {
                        Log.i("XTAD", "addPackage:" + pkg);
                        adsList.add(app);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created without a looper argument, so messages run on the thread that constructed the
     * loader.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ArrayList<AdEntry> apps = (ArrayList<AdEntry>) msg.obj;
            // Only the first entry's image is checked, so the listener fires as soon as that one
            // image is on disk.
            if (apps == null || apps.size() == 0) return;
            final AdEntry entry = apps.get(0);
            if (diskCache.contains(entry.getImageUrl())) {
                if (listener != null) listener.onUpdated();
            } else {
                // A width and height of 0 request the image unscaled. There is no error listener,
                // so a failed download never notifies.
                ImageRequest imageRequest = new ImageRequest(entry.getImageUrl(), new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        Log.i("XTAD", response + "--onResponse---" + entry.getImageUrl());

                        // The image is stored on disk under its plain URL, matching the key that
                        // putBitmap and getBitmap use.
                        if (diskEnabled)
                            diskCache.put(entry.getImageUrl(), response);
                        if (listener != null)
                            listener.onUpdated();
                    }
                }, 0, 0, null, null);
                imageRequest.setTag(AppListLoader.this);
                requestQueue.add(imageRequest);
                requestQueue.start();
            }
        }
    };

    public void setNotifyAllEnabled(boolean notifyAllEnabled) {
        this.notifyAllEnabled = notifyAllEnabled;
    }

}
