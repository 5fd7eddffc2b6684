package app.ads;

import android.view.View;

/**
 * Posted by the load listener once a bottom banner ad has loaded.
 */
public final class BottomBannerShowTask implements Runnable {
    @Override
    public void run() {
        BottomBanner.bannerLayout.setVisibility(View.VISIBLE);
    }
}
