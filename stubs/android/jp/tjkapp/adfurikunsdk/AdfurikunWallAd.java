/*
 * Stand-in for the Adfurikun wall ad SDK, which no registry serves. It fetches nothing: showWallAd() shows a
 * plain dialog that names Adfurikun, whose "Close" tells the listener; before initializing it reports an error.
 */
package jp.tjkapp.adfurikunsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AdfurikunWallAd {
	private static String sAppId = null;

	public static void initializeWallAdSetting(Activity activity, String appId) {
		sAppId = appId;
	}

	public static void showWallAd(Activity activity, final OnAdfurikunWallAdFinishListener listener) {
		if (sAppId == null) {
			listener.onAdfurikunWallAdError(-1);
			return;
		}
		new AlertDialog.Builder(activity).setTitle("Adfurikun")
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onAdfurikunWallAdClose();
					}
				}).show();
	}
}
