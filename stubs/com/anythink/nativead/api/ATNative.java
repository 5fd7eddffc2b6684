/* Stand-in for the ad SDK, which no registry here serves: only the members this project calls. */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ATNative {
    /**
     * Static and never cleared, so a queued ad stays until some ATNative with that placement
     * requests it, even across tests.
     */
    private static final Map<String, LinkedList<CustomNativeAd>> queued = new HashMap<>();
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Plays the ad network: the next request for this placement is filled with this ad.
     */
    public static synchronized void queueAd(String placementId, CustomNativeAd ad) {
        if (!queued.containsKey(placementId)) {
            queued.put(placementId, new LinkedList<CustomNativeAd>());
        }
        queued.get(placementId).add(ad);
    }

    private static synchronized CustomNativeAd nextAd(String placementId) {
        LinkedList<CustomNativeAd> ads = queued.get(placementId);
        return ads == null ? null : ads.poll();
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * Serves the queued ad, else reports no fill; the listener is called on the main looper.
     */
    public void makeAdRequest() {
        Log.i("ATNative", "request " + placementId + " extra=" + localExtra);
        final CustomNativeAd ad = nextAd(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onNativeAdLoadFail(new AdError("no fill for " + placementId));
                } else {
                    loaded = new NativeAd(placementId, ad);
                    listener.onNativeAdLoaded();
                }
            }
        });
    }

    /**
     * Hands out the loaded ad once.
     */
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
