package app.ads;

import com.tendcloud.tenddata.TCAgent;

public final class InterstitialShowTask implements Runnable {
    @Override
    public void run() {
        // Clear both flags before every attempt so state from an earlier show never carries over.
        InterstitialAd.rewardSuppressed = false;
        InterstitialAd.videoCompleted = false;
        if (InterstitialAd.interstitialAd.isAdReady()) {
            InterstitialAd.interstitialAd.show(InterstitialAd.activity);
            TCAgent.onEvent(InterstitialAd.activity, "插屏曝光");
        } else {
            // Not ready: this call only starts a load and shows nothing.
            InterstitialAd.interstitialAd.load();
        }
    }
}
