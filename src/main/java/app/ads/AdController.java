package app.ads;

import android.os.Handler;
import android.os.Looper;

import com.anysky.tlsdk.ad.RewardCallback;

import app.audit.Settings;

public class AdController {
    public static boolean bannerDismissed = false;

    public static void closeBigBanner() {
        NativeBigBanner.activity.runOnUiThread(new NativeBigBannerHideTask());
    }

    public static void dismissDislike() {
        BottomBanner.hideBanner();
    }

    /**
     * Requests the next bottom banner on the UI thread; after a close it waits bannerRefreshTime
     * seconds first.
     */
    public static void reloadBanner() {
        long delay = 0;
        if (bannerDismissed) {
            delay = Settings.bannerRefreshTime * 1000L;
            bannerDismissed = false;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomBanner.atNative.makeAdRequest();
            }
        }, delay);
    }

    /**
     * Shows a ready video; otherwise starts a load and reports 0 at once.
     */
    public static void showRewardVideo(RewardCallback callback) {
        RewardVideoHolder.callback = callback;
        RewardVideoHolder.rewarded = false;
        if (RewardVideoHolder.rewardVideoAd.isAdReady()) {
            RewardVideoHolder.rewardVideoAd.show(RewardVideoHolder.activity);
        } else {
            RewardVideoHolder.rewardVideoAd.load();
            RewardVideoHolder.notifyReward(0);
        }
    }
}
