/*
 * Stand-in for Unity's player activity: Unity is not rebuilt here, so the game's own screen is a plain Activity.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Creates no Unity player, unlike Unity's activity.
 */
public class UnityPlayerActivity extends Activity {
}
