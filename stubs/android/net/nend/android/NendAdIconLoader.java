/*
 * Stand-in for the nend icon ad loader, which no registry serves. It fetches nothing: loadAd() hands each
 * added icon view to the listener on the main thread, as a load that came back would.
 */
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NendAdIconLoader {
	public interface OnReceiveListner {
		void onReceiveAd(NendAdIconView iconView);
	}

	private final List<NendAdIconView> mIconViews = new ArrayList<NendAdIconView>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnReceiveListner mListener;
	private boolean mPaused = false;

	public NendAdIconLoader(Context context, int spotId, String apiKey) {
	}

	public void addIconView(NendAdIconView iconView) {
		mIconViews.add(iconView);
	}

	public void setOnReceiveLisner(OnReceiveListner listener) {
		mListener = listener;
	}

	public void loadAd() {
		// Delivers each view once per call and never again; the real loader keeps refreshing, and
		// pause() here holds nothing back.
		mPaused = false;
		for (final NendAdIconView iconView : mIconViews) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mListener != null) {
						mListener.onReceiveAd(iconView);
					}
				}
			});
		}
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}
}
