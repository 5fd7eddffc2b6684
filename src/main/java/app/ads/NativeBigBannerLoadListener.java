package app.ads;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

public final class NativeBigBannerLoadListener implements ATNativeNetworkListener {
    @Override
    public void onNativeAdLoaded() {
        NativeBigBanner.nativeAdData = NativeBigBanner.atNative.getNativeAd();
        FrameLayout adView = NativeBigBanner.adView;
        if (adView != null) {
            adView.removeAllViews();
            if (adView.getParent() == null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(NativeBigBanner.adWidth, NativeBigBanner.adHeight);
                NativeBigBanner.bannerLayout.addView(adView, lp);
            }
        }
        if (NativeBigBanner.nativeAdData != null) {
            NativeAd nativeAd = NativeBigBanner.nativeAdData;
            nativeAd.setDislikeCallbackListener(new BigBannerDislikeListener());
            NativeBigBannerRenderer renderer = new NativeBigBannerRenderer(NativeBigBanner.activity);
            nativeAd.renderAdView(NativeBigBanner.adView, renderer);
            nativeAd.prepare(NativeBigBanner.adView, renderer.renderedViews, null);
            NativeBigBanner.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NativeBigBanner.bannerLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        Log.i("NativeBigBanner", "onNativeAdLoaded");
    }

    @Override
    public void onNativeAdLoadFail(AdError error) {
        Log.i("NativeBigBanner", "onNativeAdLoadFail:" + error.printStackTrace());
    }
}
