/*
 * Shows one promotional banner in a rotating 3D view that fills the activity. onCreate takes the
 * entry list and image loader that AppListLoader keeps in static fields, and setEntries finishes
 * at once when the list is null or empty or the banner bitmap is missing from the loader's cache.
 * Tapping the image rotates the view and opens the current entry's target, and the view's onClose
 * callback finishes the activity.
 */
package street.Fighting.Fighters.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import street.Fighting.Fighters.game.model.AdEntry;
import street.Fighting.Fighters.game.storage.JsonStore;
import street.Fighting.Fighters.volley.toolbox.ImageLoader;

public class Dialog_Enter extends Activity implements Rote3DView.RotationListener {

    Rote3DView rotateView;
    ImageLoader imageLoader;
    ArrayList<AdEntry> entries;
    int screenWidth;
    int screenHeight;
    static String lastUrl = "";
    public static AdEntry currentEntry;
    static int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rotateView = new Rote3DView(this);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        setContentView(rotateView);
        index = JsonStore.getPosition(this);
        entries = AppListLoader.newApps;
        imageLoader = AppListLoader.imageLoader;
        rotateView.setRote3dListener(this);
        setEntries(entries, imageLoader);
    }

    public void setEntries(ArrayList<AdEntry> list, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.entries = list;
        if (list == null || list.size() == 0) {
            this.finish();
            return;
        }
        // The saved position is advanced and wrapped, e.g. stored 4 with 3 entries gives 5 % 3 =
        // 2.
        index++;
        index = index % list.size();
        currentEntry = list.get(0);
        String url = currentEntry.getImageUrl();
        System.out.println("" + index + "----" + url);
        ImageLoader.ImageCache cache = imageLoader.mCache;
        // Only an already cached bitmap is used and nothing is fetched here: a cache miss finishes
        // the activity, while a null cache leaves it open without a banner.
        if (cache != null) {
            Bitmap cacheMap = cache.getBitmap(url);
            if (cacheMap != null) {
                System.out.println(cacheMap.getWidth() + "---" + cacheMap.getHeight());
                rotateView.populate(cacheMap, screenWidth, screenHeight);
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onNextPage() {

    }

    @Override
    public void onClose() {
        this.finish();
    }

    @Override
    public void onAction() {
        // Errors from opening, including no activity to handle the market intent, are swallowed so
        // a tap cannot crash the activity.
        rotateView.goToPrevious();
        try {
            openEntry();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back rotates the view instead of finishing; rotations alternate between scheduling
        // onNextPage and onClose, and onClose finishes the activity one second later.
        rotateView.goToPrevious();
    }

    public void openEntry() {
        Intent i;
        // Type "market" sends the target to the store app's asset browser in a new task; any other
        // type goes to whatever handles ACTION_VIEW for that URI.
        if (currentEntry.getType().equals("market")) {
            Uri uri = Uri.parse(currentEntry.getTarget());
            i = new Intent(Intent.ACTION_VIEW, uri);
            i.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            try {
                Uri uri = Uri.parse("" + currentEntry.getTarget());
                i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
