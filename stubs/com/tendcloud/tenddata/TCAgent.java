/* Stand-in for the analytics SDK, which no registry here serves: it logs what it is given. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    /**
     * Only logs, where the real SDK starts analytics.
     */
    public static void init(Context context, String appId, String channelId) {
        Log.i("TCAgent", "init appId=" + appId + " channel=" + channelId);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("TCAgent", "onEvent " + eventId);
    }
}
