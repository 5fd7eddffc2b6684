package app.ads;

import android.view.View;

/**
 * Runnable for the UI thread; GONE also frees the space the banner took.
 */
public final class NativeBigBannerHideTask implements Runnable {
    @Override
    public void run() {
        NativeBigBanner.bannerLayout.setVisibility(View.GONE);
    }
}
