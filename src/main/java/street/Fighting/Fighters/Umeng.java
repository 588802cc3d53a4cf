/*
 * Extends the game activity so that on creation it loads four interstitial ads and then shows an
 * info dialog. Each loadXAd method creates its ad, requests one and installs a listener that
 * requests a new ad whenever that ad is closed, while load failures are ignored. start(int) moves
 * to the UI thread and, through parentActivity (set to this activity), calls the inherited
 * restartGame, which shows the controller's dialog.
 */
package street.Fighting.Fighters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Umeng extends Text {

	private static SharedPreferences prefs  = null;

	public InterstitialAd adFirst;
	public InterstitialAd adSecond;
	public InterstitialAd adThird;
	public InterstitialAd adFourth;
	public Text parentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.parentActivity=this;
		// The static field is replaced on every onCreate with this activity's private preferences
		// file.
		prefs = Umeng.this.getSharedPreferences("main", Context.MODE_PRIVATE);
		loadFirstAd();
		loadSecondAd();
		loadThirdAd();
		loadFourthAd();
		// Runs after all four ad requests have been started, and again each time the activity is
		// recreated.
		this.showInfoDialog();
		Log.i("====","UnderThePause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("====","OnResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("====","OnPause");
	}

	public void showInfoDialog() {
		Log.i("====","");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("ACUSPUNSA GAME");

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.main2, null);
		WebView wv = view.findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this WebView rather than passing it
		// to another app.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl("file:///android_asset/pp_SFSF.html");
		builder.setView(view);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.show();
		Log.i("====","");
	}

	public void loadFirstAd() {
		this.adFirst = new InterstitialAd(this);
		adFirst.setAdUnitId("");

		AdRequest adRequest = new AdRequest.Builder().build();
		adFirst.loadAd(adRequest);


		// Reloading in onAdClosed gives the same object a fresh ad for its next show; the other
		// three loaders follow the same pattern.
		adFirst.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdRequest adRequest = new AdRequest.Builder().build();
				adFirst.loadAd(adRequest);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
	}

	public void loadSecondAd() {
		this.adSecond = new InterstitialAd(this);
		adSecond.setAdUnitId("");

		AdRequest adRequest = new AdRequest.Builder().build();
		adSecond.loadAd(adRequest);

		adSecond.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdRequest adRequest = new AdRequest.Builder().build();
				adSecond.loadAd(adRequest);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
	}

	public void loadThirdAd() {
		this.adThird = new InterstitialAd(this);
		adThird.setAdUnitId("");

		AdRequest adRequest = new AdRequest.Builder().build();
		adThird.loadAd(adRequest);

		adThird.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdRequest adRequest = new AdRequest.Builder().build();
				adThird.loadAd(adRequest);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
	}

	public void loadFourthAd() {
		this.adFourth = new InterstitialAd(this);
		adFourth.setAdUnitId("");

		AdRequest adRequest = new AdRequest.Builder().build();
		adFourth.loadAd(adRequest);

		adFourth.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdRequest adRequest = new AdRequest.Builder().build();
				adFourth.loadAd(adRequest);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
	}

	/**
	 * The screen number is not used; every call ends in the controller's dialog.
	 */
	public void start(int gameScreenNumber) {
		this.postRestartGame();
	}

	private void postRestartGame() {
		try {
			// runOnUiThread runs the task at once when already on the UI thread and posts it
			// otherwise, so start may be called from a non-UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					restartGameFromAd();
				}
			});
		} catch (Exception e) {
			Log.e("", "error", e);
		}
	}

	public void restartGameFromAd() {
		// parentActivity is this activity, so this reaches the inherited Text.restartGame.
		this.parentActivity.restartGame();
	}
}
