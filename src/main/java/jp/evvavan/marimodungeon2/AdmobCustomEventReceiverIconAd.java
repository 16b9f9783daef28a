/*
 * AdMob mediation custom event that never loads a real ad: when asked for a banner, it reports an
 * empty ImageView as the received ad and passes its server parameter to the running MarimoDungeon2
 * activity as the icon-ad rate.
 */
package jp.evvavan.marimodungeon2;

import android.app.Activity;
import android.widget.ImageView;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AdmobCustomEventReceiverIconAd implements CustomEventBanner {

    @Override
    public void destroy() {
    }

    @Override
    public void requestBannerAd(CustomEventBannerListener listener,
            Activity activity, String label, String serverParameter,
            AdSize adSize, MediationAdRequest request, Object customEventExtra) {

        listener.onReceivedAd(new ImageView(MarimoDungeon2.getActivity()));

        MarimoDungeon2 context = MarimoDungeon2.getActivity();
        // The server parameter is forwarded unparsed, so any conversion or null handling is up to
        // setRateIconAd.
        context.setRateIconAd(serverParameter);
    }
}
