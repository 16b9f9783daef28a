/*
 * Stand-in for the GameFeat offer wall SDK, which no registry serves. It fetches nothing: once activated,
 * show() shows a plain dialog that names GameFeat and closes with "Close".
 */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.app.AlertDialog;

public class GameFeatAppController {
	private boolean mActivated = false;

	public void activateGF(Activity activity, boolean... options) {
		mActivated = true;
	}

	public void show(Activity activity) {
		if (mActivated) {
			new AlertDialog.Builder(activity).setTitle("GameFeat").setPositiveButton("Close", null).show();
		}
	}
}
