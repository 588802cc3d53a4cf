/*
 * Hosts the Unity player and, on creation, builds an AppListLoader from this activity and the two
 * string fields, turns its notify-all option off and starts it. restartGame and the start(View)
 * click handler both just ask that controller to show its dialog, and onDestroy releases it after
 * the Unity teardown.
 */
package street.Fighting.Fighters;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayerActivity;

import street.Fighting.Fighters.game.AppListLoader;

public class Text extends UnityPlayerActivity {

    AppListLoader gameController;
    String gameUrl = "";
    String gameTag = "";
    private boolean started=false;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameController = new AppListLoader(this, gameUrl, gameTag);
        gameController.setNotifyAllEnabled(false);
        gameController.start();
        Log.i("ppppppppppppp","");
        started=false;

    }

    public void restartGame() {
        gameController.showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void start(View v) {
        gameController.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameController.release();
    }
}
