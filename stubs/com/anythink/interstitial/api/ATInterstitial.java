/* Stand-in for the ad SDK, which no registry here serves: only the members this project calls. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ATInterstitial {
    private final String placementId;
    private boolean ready = false;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Always ready on the next main-looper pass, unlike a real load, which can fail.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                Log.i("ATInterstitial", "loaded " + placementId);
            }
        });
    }

    public void show(Activity activity) {
        if (ready) {
            ready = false;
            Log.i("ATInterstitial", "show " + placementId);
        }
    }
}
