package app.ads;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.tendcloud.tenddata.TCAgent;

public final class RewardVideoAdListener implements ATRewardVideoListener {

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("RewardVideoAd", "onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdFailed(AdError error) {
        Log.i("RewardVideoAd", "onRewardedVideoAdFailed error:" + error.printStackTrace());
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo info) {
        Log.i("RewardVideoAd", "onRewardedVideoAdPlayStart:\n" + info.toString());
        TCAgent.onEvent(RewardVideoHolder.activity, "激励视频曝光");
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
        // Reaching the end of playback counts as rewarded, the same as onReward.
        RewardVideoHolder.rewarded = true;
        Log.i("RewardVideoAd", "onRewardedVideoAdPlayEnd:\n" + info.toString());
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info) {
        Log.i("RewardVideoAd", "onRewardedVideoAdPlayFailed error:" + error.printStackTrace());
        TCAgent.onEvent(RewardVideoHolder.activity, "视频播放失败");
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo info) {
        Log.i("RewardVideoAd", "onRewardedVideoAdClosed:\n" + info.toString());
        // Load the next video on close so one can be ready for the following show.
        RewardVideoHolder.rewardVideoAd.load();
        // Reports 2 if the video ended or a reward fired, otherwise 0; rewarded is not cleared in
        // this listener.
        RewardVideoHolder.notifyReward(RewardVideoHolder.rewarded ? 2 : 0);
    }

    @Override
    public void onReward(ATAdInfo info) {
        RewardVideoHolder.rewarded = true;
        TCAgent.onEvent(RewardVideoHolder.activity, "视频看完");
        Log.e("RewardVideoAd", "onReward:\n" + info.toString());
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo info) {
        Log.i("RewardVideoAd", "onRewardedVideoAdPlayClicked:\n" + info.toString());
        TCAgent.onEvent(RewardVideoHolder.activity, "视频点击");
    }
}
