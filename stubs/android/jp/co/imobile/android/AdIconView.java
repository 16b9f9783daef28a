/*
 * Stand-in for the i-mobile icon ad view, which no registry serves: it shows no icon and keeps whether
 * it is running.
 */
package jp.co.imobile.android;

import android.content.Context;
import android.view.View;

public class AdIconView extends View {
	private boolean mRunning = false;

	private AdIconView(Context context) {
		super(context);
	}

	public static AdIconView create(Context context, int mediaId, int spotId, int iconCount, AdIconViewParams params) {
		// Ignores the ids, icon count and params.
		return new AdIconView(context);
	}

	public void start() {
		mRunning = true;
	}

	public void stop() {
		mRunning = false;
	}
}
