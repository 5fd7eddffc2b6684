package app.ads;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.tendcloud.tenddata.TCAgent;

import app.audit.Settings;

/**
 * Event callbacks for the bottom banner; only a click does more than log.
 */
public final class BottomBannerEventListener implements ATNativeEventListener {
    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo info) {
        Log.i("BottomBanner", "native ad onAdClicked:\n" + info.toString());
        TCAgent.onEvent(BottomBanner.hostActivity, "原生Banner-点击人数");

        String packageName = BottomBannerRenderer.packageName;
        // Append the renderer's package name, pipe-separated, unless it is empty.
        if (!"".equals(packageName)) {
            Settings.debugBuffer.append(packageName + "|");
        }
        // A click hides the banner on the UI thread until something makes it visible again.
        BottomBanner.hideBanner();
    }

    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo info) {
        Log.i("BottomBanner", "native ad onAdImpressed:\n" + info.toString());
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView view) {
        Log.i("BottomBanner", "native ad onAdVideoEnd");
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView view, int progress) {
        Log.i("BottomBanner", "native ad onAdVideoProgress:" + progress);
    }

    @Override
    public void onAdVideoStart(ATNativeAdView view) {
        Log.i("BottomBanner", "native ad onAdVideoStart");
    }
}
