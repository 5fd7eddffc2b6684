/* Stand-in for the ad SDK, which no registry here serves: only the members this project calls. */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    /**
     * Only logs, where the real SDK initializes itself.
     */
    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init appId=" + appId + " appKey=" + appKey);
    }

    public static void setChannel(String channel) {
        Log.i("ATSDK", "setChannel " + channel);
    }
}
