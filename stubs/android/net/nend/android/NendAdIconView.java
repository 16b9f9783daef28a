/*
 * Stand-in for the nend icon ad view, which no registry serves: it shows no icon and keeps whether its
 * title is visible.
 */
package net.nend.android;

import android.content.Context;
import android.view.View;

public class NendAdIconView extends View {
	private boolean mTitleVisible = true;

	public NendAdIconView(Context context) {
		super(context);
	}

	public void setTitleVisible(boolean visible) {
		mTitleVisible = visible;
	}
}
