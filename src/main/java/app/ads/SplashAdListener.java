package app.ads;

import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.Date;

public final class SplashAdListener implements ATSplashAdListener {
    @Override
    public void onAdLoaded() {
        Log.d("SplashAd", "splash onAdLoaded");
        // Loading starts only when no ad is ready, so showing at once completes that request.
        SplashAd.splashAd.show(SplashAd.activity, SplashAd.splashContainer);
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.d("SplashAd", "splash onNoAdError" + adError.getFullErrorInfo());
    }

    @Override
    public void onAdShow(ATAdInfo info) {
        Log.d("SplashAd", "splash onAdShow");
        SplashAd.setShowing(true);
        // Start of the interval that showSplash waits out before showing again.
        SplashAd.lastShownTime = new Date().getTime();
        TCAgent.onEvent(SplashAd.activity, "开屏广告曝光");
    }

    @Override
    public void onAdClick(ATAdInfo info) {
        Log.d("SplashAd", "splash onAdClick");
        TCAgent.onEvent(SplashAd.activity, "开屏广告点击");
    }

    @Override
    public void onAdDismiss(ATAdInfo info) {
        Log.d("SplashAd", "splash onAdDismiss");
        // Clear the flag first; while it is true showSplash refuses to run.
        SplashAd.setShowing(false);
        // 此回调表示开屏广告展示已经结束，需要释放相关资源（移除开屏展示的ViewGroup)
        if (SplashAd.splashContainer != null) {
            ((ViewGroup) SplashAd.splashContainer.getParent()).removeView(SplashAd.splashContainer);
            SplashAd.splashContainer = null;
        }
    }
}
