package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anysky.tlsdk.TLSDK;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class NativeBigBanner {
    public static Activity activity;
    public static ATNative atNative;
    public static NativeAd nativeAdData;
    public static ATNativeAdView adView;
    public static FrameLayout bannerLayout;
    public static FrameLayout container;
    public static int adWidth;
    public static int adHeight;
    public static int bannerWidth = 1080;
    public static int designBase = 800;
    public static boolean requested = false;

    /**
     * Re-adds bannerLayout to the container, 300dp tall; a null container only logs and changes
     * nothing.
     */
    public static void attachToContainer(FrameLayout bannerContainer) {
        if (bannerContainer == null) {
            Log.i("NativeBigBanner", "NativeBigBanner not init");
            return;
        }
        container = bannerContainer;
        // Remove first so repeated calls re-add cleanly; adding a view that still has a parent
        // throws.
        bannerContainer.removeView(bannerLayout);

        float h = 300f;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, activity.getResources().getDisplayMetrics()));
        lp.gravity = Gravity.BOTTOM;

        DisplayMetrics dm =new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int dWidth = dm.widthPixels;
        int dHeight = dm.heightPixels;

        // Height over width, e.g. 2400/1080 ≈ 2.22; below 1.8 the banner is shrunk to 90%.
        double rate = dHeight/(double)dWidth;

        if (rate < 1.8) {
            bannerLayout.setScaleX(0.9f);
            bannerLayout.setScaleY(0.9f);
        }
        Log.i("NativeBigBanner", "dWidth: "+ dWidth+" dHeight: "+dHeight+" rate: "+rate);

        if (TLSDK.isLandscape){
            // Landscape: the display height becomes the banner width, e.g. 1080 on a 2400x1080
            // screen.
            bannerWidth = dHeight;
            lp = new FrameLayout.LayoutParams(bannerWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, activity.getResources().getDisplayMetrics()));
            lp.gravity = Gravity.CENTER;
        }
        // Margin scaled against a 2400px-tall reference screen.
        lp.bottomMargin = designBase * dHeight / 2400;
        bannerContainer.addView(bannerLayout, lp);
    }

    public static void requestAd() {
        // Re-attaches to the last container on every request; the ad is requested and flagged only
        // once atNative exists.
        attachToContainer(container);
        if (atNative != null) {
            requested = true;
            TCAgent.onEvent(activity, "原生大banner-曝光人数");
            Map<String, Object> localArgs = new HashMap<>();
            localArgs.put("key_width", adWidth);
            localArgs.put("key_height", adHeight);
            atNative.setLocalExtra(localArgs);
            atNative.makeAdRequest();
        }
    }
}
