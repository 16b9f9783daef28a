/*
 * Stand-in for the Google Mobile Ads banner view, which no registry here serves. It fetches nothing: it
 * keeps its size, ad unit and last request, and whether it is paused.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize mAdSize;
	private String mAdUnitId;
	private AdRequest mAdRequest;
	private boolean mPaused = false;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		mAdRequest = adRequest;
		mPaused = false;
	}

	public void pause() {
		mPaused = true;
	}
}
