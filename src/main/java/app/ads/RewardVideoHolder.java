package app.ads;

import android.app.Activity;
import android.util.Log;

import com.anysky.tlsdk.ad.RewardCallback;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

public class RewardVideoHolder {
    public static ATRewardVideoAd rewardVideoAd;
    public static Activity activity;
    public static RewardCallback callback;
    public static boolean rewarded = false;

    /**
     * Passes the result code to the callback, 2 rewarded or 0 not; with no callback set it is only
     * logged.
     */
    public static void notifyReward(final Integer code) {
        Log.i("RewardVideoAd", "doCallbackReward: " + code);
        Log.i("RewardVideoAd", "doCallbackReward success: " + code);
        if (callback != null) {
            callback.onCallback(code);
        }
    }
}
