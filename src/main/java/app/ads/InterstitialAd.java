package app.ads;

import android.app.Activity;

import com.anythink.interstitial.api.ATInterstitial;

public class InterstitialAd {
    public static ATInterstitial interstitialAd;
    public static Activity activity;
    public static boolean rewardSuppressed = false;
    public static boolean videoCompleted = false;
}
