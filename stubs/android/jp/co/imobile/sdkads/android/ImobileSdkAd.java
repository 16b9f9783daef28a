/*
 * Stand-in for the i-mobile ads SDK, which no registry serves. It fetches nothing: showAd() for a
 * registered spot shows a plain dialog that names i-mobile and closes with "Close".
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.HashSet;
import java.util.Set;

public class ImobileSdkAd {
	private static final Set<String> sSpots = new HashSet<String>();
	private static boolean sRunning = false;

	public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
		sSpots.add(spotId);
	}

	public static void start(String spotId) {
		// Ignores spotId and sets one flag shared by all spots; the real SDK starts only that
		// spot.
		sRunning = true;
	}

	public static void startAll() {
		sRunning = true;
	}

	public static void stopAll() {
		sRunning = false;
	}

	public static void activityDestory() {
		sSpots.clear();
		sRunning = false;
	}

	public static void showAd(Activity activity, String spotId) {
		if (sSpots.contains(spotId)) {
			new AlertDialog.Builder(activity).setTitle("i-mobile").setPositiveButton("Close", null).show();
		}
	}
}
