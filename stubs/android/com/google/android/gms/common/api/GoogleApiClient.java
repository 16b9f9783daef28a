/*
 * Stand-in for the Play services API client. play-services-base serves the real one, but it connects only
 * through Play services and their sign-in on the device, which are not here: this one keeps whether the
 * user is signed in.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private boolean mConnected = false;

	public void connect() {
		// Connects at once; the real connect() completes asynchronously.
		mConnected = true;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
