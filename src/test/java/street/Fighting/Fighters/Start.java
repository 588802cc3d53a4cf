/*
 * Drives one launch against the feed addresses given as system properties, setting them before
 * setup() so they are in place for the lifecycle calls. It prints the info dialog's title and
 * polls until the feeds have answered. It then calls start(0), builds the Dialog_Enter activity
 * from the recorded intent, and reports whether that activity closed or which entry it shows.
 */
package street.Fighting.Fighters;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import street.Fighting.Fighters.game.AppListLoader;
import street.Fighting.Fighters.game.Dialog_Enter;
import street.Fighting.Fighters.game.storage.DiskBitmapCache;
import street.Fighting.Fighters.game.storage.JsonStore;

/**
 * Starts the app as Android and the Unity game would, with the feeds named by -DgameUrl and -DgameTag,
 * and prints what a user sees. Run by README's start command; surefire's default pattern leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<Umeng> controller = Robolectric.buildActivity(Umeng.class);
        Umeng game = controller.get();
        // A missing property becomes an empty address.
        game.gameUrl = System.getProperty("gameUrl", "");
        game.gameTag = System.getProperty("gameTag", "");
        controller.setup();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Info dialog: " + shadowOf(info).getTitle());

        // Waits at most 100 rounds of 100 ms, about 10 seconds, and carries on without failing if
        // the feeds never answer, so the counts printed may reflect partial loading.
        for (int i = 0; i < 100 && !answered(game); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("New apps: " + AppListLoader.newApps.size() + ", all apps: " + AppListLoader.allApps.size());

        game.start(0);
        Intent promo = shadowOf(game).getNextStartedActivity();
        Dialog_Enter screen = Robolectric.buildActivity(Dialog_Enter.class, promo).setup().get();
        if (screen.isFinishing()) {
            System.out.println("Promo: closed, no entry or no cached image");
        } else {
            // currentEntry is a static on Dialog_Enter that is read here after the screen has been
            // set up.
            System.out.println("Promo shown: " + Dialog_Enter.currentEntry.getImageUrl() + " -> " + Dialog_Enter.currentEntry.getTarget());
        }
    }

    /**
     * True once both saved feeds are non-empty and either there is no new entry or the first new
     * entry's image is already in the disk cache, which is what the promo needs to show something.
     */
    private static boolean answered(Umeng game) {
        return !JsonStore.loadNewJson(game).isEmpty() && !JsonStore.loadAllJson(game).isEmpty()
                && (AppListLoader.newApps.isEmpty() || new DiskBitmapCache().contains(AppListLoader.newApps.get(0).getImageUrl()));
    }
}
