/*
 * Holds the app-wide static state: the application context, preferences, and the defaults that
 * ConfigLoader overwrites from remote config. It also provides helpers for preferences and lenient
 * JSON reads. appContext and prefs must be set before getPref, putPref or isAppInstalled are used.
 */
package app.audit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.anysky.tlsdk.TLSDK;

import org.json.JSONObject;

public class Settings {
    public static Context appContext;
    public static String projectId = "";
    public static SharedPreferences prefs;
    public static String projectName = "";
    /**
     * Default rate id that RateFetcher uses unless the config supplies gmRateId.
     */
    public static String gmRateId = "6677";
    public static String talkingDataAppId = "";
    public static String topOnAppId = "";
    public static String topOnAppKey = "";
    public static String topOnNativeAdPosId = "";
    public static String topOnSplashAdPosId = "";
    public static int bannerRefreshTime = 6;
    public static int refreshTime = 6;
    public static int bannerShowAfterTime = 999;
    public static int interstitialInterval = 999;
    public static int splashInterval = 10;
    public static int fullInterstitialInterval = 99;
    public static int nativeInterstitialConfig = 99;
    public static int reportLimit = 5;
    public static String topOnFullInterstitialPosId = "";
    public static String topOnRewardVideoPosId = "";
    public static String topOnInterstitialPosId = "";
    public static int showInterstitial = 1;
    public static String realNameChannels = "";
    public static String realNameAppKey = "";
    public static int realNameAuth = 1;
    public static int showBigBanner = 1;
    public static int showBigBannerFakeClose = 1;
    public static String topOnBottomBannerPosId = "";
    public static String topOnPangleBannerPosId = "";
    public static int showBottomBanner = 1;
    public static int refreshBottomBanner = 1;
    public static JSONObject gameConfig;
    public static StringBuffer logBuffer = new StringBuffer();

    public static StringBuffer debugBuffer = new StringBuffer();

    /**
     * Until TLSDK.act exists, each call starts a DelayedInit thread that calls back after 1 s, so
     * the check repeats once a second until an activity is set.
     */
    public static void initAds() {
        if (TLSDK.act == null) {
            new Thread(new DelayedInit()).start();
        } else {
            // TopOn ads start only when the app id, app key and native position id are all
            // non-empty; TLSDK.sdkInit runs either way.
            if ("".equals(topOnAppId) || "".equals(topOnAppKey) || "".equals(topOnNativeAdPosId)) {
                Log.e("Utils", "need topOn ad params.");
            } else {
                TLSDK.adInit();
            }

            TLSDK.sdkInit();

        }
    }

    public static String getPref(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Returns "" for a missing key, a null object or any other failure, and callers treat "" as
     * absent.
     */
    public static String getJsonString(JSONObject jsonObject, String key) {
        String value = "";
        try {
            value = jsonObject.getString(key);
        } catch (Exception e) {
        }
        return value;
    }

    public static void putPref(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the caller waits until the preferences are saved.
        editor.commit();
    }

    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            // An installed package without a launcher activity yields no intent and is reported as
            // not installed.
            Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                return true;
            }
        }

        return false;
    }
}
