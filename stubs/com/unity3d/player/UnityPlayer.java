// Stand-in for Unity's player (com.unity3d.player.UnityPlayer), which the Unity engine ships and
// no registry serves. It holds only what the plug-ins read: the host sets currentActivity to the
// game's activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;
}
