package street.Fighting.Fighters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Checks what launching Umeng shows: an info dialog that is already up after setup, with its
 * title, a WebView loading a bundled asset page, and a visible positive button that dismisses the
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengTest {

    @Test
    public void launchShowsInfoDialogWithPageAndDismissButton() {
        // setup() runs create, start and resume, so the dialog must be showing by the time this
        // returns.
        Robolectric.buildActivity(Umeng.class).setup();

        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("ACUSPUNSA GAME", shadowOf(info).getTitle());
        WebView page = info.findViewById(R.id.webview);
        assertEquals("file:///android_asset/pp_SFSF.html", shadowOf(page).getLastLoadedUrl());
        Button ok = info.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        // The dismissal is processed on the main looper, so it is idled before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isShowing());
    }
}
