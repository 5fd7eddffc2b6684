package app.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

/**
 * The SDK's own close button on the big banner closes it through AdController.
 */
public final class BigBannerDislikeListener extends ATNativeDislikeListener {
    @Override
    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info) {
        AdController.closeBigBanner();
    }
}
