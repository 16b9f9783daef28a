/*
 * Stand-in for the Asta icon loader, which no registry serves. It fetches nothing: it keeps its refresh
 * interval and whether it is loading.
 */
package jp.maru.mrd;

import android.content.Context;

public class IconLoader<T> {
	private int mRefreshInterval;
	private boolean mLoading = false;

	public IconLoader(String mediaCode, Context context) {
	}

	public void setRefreshInterval(int seconds) {
		mRefreshInterval = seconds;
	}

	public void startLoading() {
		mLoading = true;
	}

	public void stopLoading() {
		mLoading = false;
	}
}
