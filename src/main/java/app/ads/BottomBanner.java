package app.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anysky.tlsdk.TLSDK;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;

public class BottomBanner {
    public static Activity hostActivity;
    public static ATNative atNative;
    public static NativeAd nativeAdData;
    public static ATNativeAdView adView;
    public static FrameLayout bannerLayout;
    public static FrameLayout container;
    public static int adWidth;
    public static int adHeight;
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Converts dp to whole pixels, truncating, e.g. 110dp at density 2.75 gives 302px; needs
     * hostActivity set.
     */
    public static int dpToPx(int dp) {
        Resources r = hostActivity.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Hiding is posted to the UI thread so callers on other threads can use it; does nothing
     * before bannerLayout exists.
     */
    public static void hideBanner() {
        if (bannerLayout != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    public static void attachBanner(FrameLayout bannerContainer) {
        if (bannerContainer == null) {
            Log.i("BottomBanner", "BottomBanner not init");
            return;
        }
        container = bannerContainer;
        // Detach first so a repeated call re-adds the layout instead of throwing.
        bannerContainer.removeView(bannerLayout);
        DisplayMetrics dm =new DisplayMetrics();
        hostActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        // Landscape uses the real screen height as the banner width.
        screenHeight = dm.heightPixels;
        double rate = screenHeight/(double)screenWidth;
        // Screens below 1.8:1, e.g. 1920/1080 ≈ 1.78, get the banner scaled to 90%.
        if (rate < 1.8) {
            bannerLayout.setScaleX(0.9f);
            bannerLayout.setScaleY(0.9f);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(110));
        layoutParams.gravity = Gravity.BOTTOM;

        Log.i("BottomBanner", "dWidth: "+ screenWidth +" dHeight: "+screenHeight+" rate: "+rate);

        if (TLSDK.isLandscape){
            layoutParams = new FrameLayout.LayoutParams(screenHeight, dpToPx(70));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
        bannerContainer.addView(bannerLayout, layoutParams);
    }
}
