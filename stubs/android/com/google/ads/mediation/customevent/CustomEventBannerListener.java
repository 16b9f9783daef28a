/*
 * Stand-in for AdMob mediation's listener of a custom banner event, which no registry serves.
 */
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
	void onReceivedAd(View view);
}
