package app.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

public final class BottomBannerDislikeListener extends ATNativeDislikeListener {
    @Override
    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info) {
        // The dismissed flag is set before reloadBanner runs, so the reload sees it.
        AdController.dismissDislike();
        AdController.bannerDismissed = true;
        AdController.reloadBanner();
    }
}
