package app.ads;

import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

public final class BottomBannerLoadListener implements ATNativeNetworkListener {
    @Override
    public void onNativeAdLoaded() {
        // Cache the loaded ad first; everything below reads it from BottomBanner.nativeAdData.
        BottomBanner.nativeAdData = BottomBanner.atNative.getNativeAd();
        FrameLayout adView = BottomBanner.adView;
        if (adView != null) {
            adView.removeAllViews();
            // Attach adView only once; a later load reuses the attached view after clearing its
            // children.
            if (BottomBanner.adView.getParent() == null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(BottomBanner.adWidth, BottomBanner.adHeight);
                BottomBanner.bannerLayout.addView(BottomBanner.adView, lp);
            }
        }
        if (BottomBanner.nativeAdData != null) {
            // Only the visibility change is posted to the UI thread; rendering below runs directly
            // in this callback.
            BottomBanner.hostActivity.runOnUiThread(new BottomBannerShowTask());
            NativeAd nativeAd = BottomBanner.nativeAdData;
            nativeAd.setNativeEventListener(new BottomBannerEventListener());
            nativeAd.setDislikeCallbackListener(new BottomBannerDislikeListener());
            BottomBannerRenderer bottomBannerRender = new BottomBannerRenderer(BottomBanner.hostActivity);
            BottomBanner.nativeAdData.renderAdView(BottomBanner.adView, bottomBannerRender);
            // Click registration uses the renderer's clickViews after the view has been rendered.
            BottomBanner.nativeAdData.prepare(BottomBanner.adView, bottomBannerRender.clickViews, null);
        }
        Log.i("BottomBanner", "onNativeAdLoaded");
    }

    @Override
    public void onNativeAdLoadFail(AdError error) {
        Log.i("BottomBanner", "onNativeAdLoadFail:" + error.printStackTrace());
    }
}
