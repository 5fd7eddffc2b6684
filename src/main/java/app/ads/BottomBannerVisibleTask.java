package app.ads;

import android.view.View;

/**
 * Same effect as BottomBannerShowTask; must run on the UI thread.
 */
public final class BottomBannerVisibleTask implements Runnable {
    @Override
    public void run() {
        BottomBanner.bannerLayout.setVisibility(View.VISIBLE);
    }
}
