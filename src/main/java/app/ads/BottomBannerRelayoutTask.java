package app.ads;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anysky.tlsdk.TLSDK;

/**
 * Rebuilds the bottom banner layout on the UI thread, 150dp tall here against 110dp in
 * attachBanner.
 */
public final class BottomBannerRelayoutTask implements Runnable {
    @Override
    public void run() {
        // With no container it only logs, yet still makes the layout visible below; bannerLayout
        // must exist either way.
        if (BottomBanner.container == null) {
            Log.i("BottomBanner", "BottomBanner not init");
        } else {
            BottomBanner.container.removeView(BottomBanner.bannerLayout);
            DisplayMetrics dm =new DisplayMetrics();
            BottomBanner.hostActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            BottomBanner.screenWidth = dm.widthPixels;
            BottomBanner.screenHeight = dm.heightPixels;
            double rate = BottomBanner.screenHeight/(double)BottomBanner.screenWidth;
            if (rate < 1.8) {
                BottomBanner.bannerLayout.setScaleX(0.9f);
                BottomBanner.bannerLayout.setScaleY(0.9f);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BottomBanner.dpToPx(150));
            layoutParams.gravity = Gravity.BOTTOM;

            Log.i("BottomBanner", "dWidth: "+ BottomBanner.screenWidth +" dHeight: "+ BottomBanner.screenHeight +" rate: "+rate);
            // Landscape uses the real screen height as the width, e.g. 1080px on a 2400x1080
            // screen, 70dp tall.
            if (TLSDK.isLandscape){
                layoutParams = new FrameLayout.LayoutParams(BottomBanner.screenHeight, BottomBanner.dpToPx(70));
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            }

            BottomBanner.container.addView(BottomBanner.bannerLayout, layoutParams);
        }
        BottomBanner.bannerLayout.setVisibility(View.VISIBLE);
    }
}
