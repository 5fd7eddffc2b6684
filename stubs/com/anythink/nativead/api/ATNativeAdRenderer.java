/* Stand-in for the ad SDK, which no registry here serves: only the members this project calls. */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int whichLayoutStyle);

    void renderAdView(View view, T ad);
}
