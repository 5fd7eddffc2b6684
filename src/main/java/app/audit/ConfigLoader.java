/*
 * Fetches the project's remote JSON config, copies the values under its gameConfig object into the
 * static fields of Settings, then starts analytics and ad setup. It runs as a Runnable on a
 * background thread because it sleeps and does network I/O, and it posts the failure toast to the
 * main looper. An inner loop retries empty fetches and an outer loop retries after any exception
 * thrown while parsing. Both loops share one attempt counter, so the run ends after three failures
 * of either kind. Settings.projectId and Settings.appContext must be set before run starts, since
 * they build the URL and show the toast.
 */
package app.audit;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.anysky.tlsdk.TLSDK;

import org.json.JSONObject;

public final class ConfigLoader implements Runnable {
    @Override
    public void run() {
        // Counts failed attempts across both loops; once it reaches 3 the inner loop is skipped,
        // jsonObject stays null and run returns. Example: a fetch that succeeds but whose config
        // throws three times in a row raises it to 1, 2, then 3, and the fourth pass ends without
        // fetching.
        int tryTime = 0;
        // 出错时等待后重新拉取配置
        while (true) {
            // Any exception below lands in the catch at the bottom and starts another pass of the
            // outer loop. That includes NumberFormatException from the numeric fields and
            // InterruptedException from the 3 s sleep.
            try {
                JSONObject jsonObject = null;
                // Makes up to three fetch attempts, 3 s apart, with a toast on each failure.
                // tryTime is not reset when the outer loop retries after an exception, and each
                // exception uses up an attempt, so those retries get only the attempts left over.
                while (tryTime <= 2) {
                    String urlString = "https://ossconfigcdn.publisher.example/uploads/configs/" + Settings.projectId + "/allShare.json";
                    // A null return is the only failure this inner loop handles itself; an
                    // exception thrown from the fetch skips the toast and goes to the outer catch
                    // instead.
                    jsonObject = NetUtil.fetchJson(urlString, true);
                    if (jsonObject == null) {
                        // The toast must be shown on the main thread, so it is posted to a Handler
                        // on the main looper while this worker thread goes on to sleep.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Settings.appContext, "TLSDK初始化失败", Toast.LENGTH_LONG).show();
                            }
                        });
                        Log.e("Utils", "getGmConfig result = null.");
                        tryTime++;
                        Thread.sleep(3000);
                    } else {
                        Log.i("Utils", "getGmConfig success.");
                        // projectName is optional in the top-level object; when it is absent
                        // getJsonString gives "" and the existing Settings.projectName stays.
                        String projectName = Settings.getJsonString(jsonObject, "projectName");
                        if (!"".equals(projectName)) {
                            Settings.projectName = projectName;
                        }
                        break;   //退出循环
                    }
                }
                // Null here means three attempts have failed; the run gives up without touching
                // gameConfig or starting ads.
                if (jsonObject == null) {
                    return;
                }

                JSONObject gameConfig = null;
                // A missing or non-object gameConfig is swallowed here, which leaves gameConfig
                // null.
                try {
                    gameConfig = jsonObject.getJSONObject("gameConfig");
                } catch (Exception e) {
                }

                // Assigned even when null, so a config without gameConfig clears any earlier
                // value. The reads below through Settings.gameConfig use this same object.
                Settings.gameConfig = gameConfig;
                // With no gameConfig nothing below runs, so this run calls neither TLSDK.tdInit
                // nor Settings.initAds.
                if (gameConfig != null) {
                    // Every string key follows one rule: a missing or empty value leaves the
                    // default in Settings, and only keys present with text override it.
                    String gmRateId = Settings.getJsonString(gameConfig, "gmRateId");
                    if (!"".equals(gmRateId)) {
                        Settings.gmRateId = gmRateId;
                    }
                    String talkingDataAppId = Settings.getJsonString(Settings.gameConfig, "talkingDataAppId");
                    if (!"".equals(talkingDataAppId)) {
                        Settings.talkingDataAppId = talkingDataAppId;
                    }
                    String topOnAppId = Settings.getJsonString(Settings.gameConfig, "topOnAppId");
                    if (!"".equals(topOnAppId)) {
                        Settings.topOnAppId = topOnAppId;
                    }
                    String topOnAppKey = Settings.getJsonString(Settings.gameConfig, "topOnAppKey");
                    if (!"".equals(topOnAppKey)) {
                        Settings.topOnAppKey = topOnAppKey;
                    }
                    String topOnNativeAdPosId = Settings.getJsonString(Settings.gameConfig, "topOnNativeAdPosId");
                    if (!"".equals(topOnNativeAdPosId)) {
                        Settings.topOnNativeAdPosId = topOnNativeAdPosId;
                    }
                    String topOnSplashAdPosId = Settings.getJsonString(Settings.gameConfig, "topOnSplashAdPosId");
                    if (!"".equals(topOnSplashAdPosId)) {
                        Settings.topOnSplashAdPosId = topOnSplashAdPosId;
                    }
                    String topOnBottomBannerPosId = Settings.getJsonString(Settings.gameConfig, "topOnBottomBannerPosId");
                    if (!"".equals(topOnBottomBannerPosId)) {
                        Settings.topOnBottomBannerPosId = topOnBottomBannerPosId;
                    }
                    String topOnPangleBannerPosId = Settings.getJsonString(Settings.gameConfig, "topOnPangleBannerPosId");
                    if (!"".equals(topOnPangleBannerPosId)) {
                        Settings.topOnPangleBannerPosId = topOnPangleBannerPosId;
                    }

                    String showBannerAfterTime = Settings.getJsonString(Settings.gameConfig, "showBannerAfterTime");
                    if (!"".equals(showBannerAfterTime)) {
                        // A non-integer value throws here. The outer catch then uses up an attempt,
                        // waits 1 s and refetches, and fields already assigned keep their new values.
                        Settings.bannerShowAfterTime = Integer.parseInt(showBannerAfterTime);
                    }
                    // Each numeric key can fail the same way as showBannerAfterTime, for example
                    // on "1.5" or "10s".
                    String showInterstitialInterval = Settings.getJsonString(Settings.gameConfig, "interstitialShowInterval");
                    if (!"".equals(showInterstitialInterval)) {
                        Settings.interstitialInterval = Integer.parseInt(showInterstitialInterval);
                    }
                    String showSplashInterval = Settings.getJsonString(Settings.gameConfig, "splashShowInterval");
                    if (!"".equals(showSplashInterval)) {
                        Settings.splashInterval = Integer.parseInt(showSplashInterval);
                    }
                    String fullInterstitialInterval = Settings.getJsonString(Settings.gameConfig, "fullInterstitialInterval");
                    if (!"".equals(fullInterstitialInterval)) {
                        Settings.fullInterstitialInterval = Integer.parseInt(fullInterstitialInterval);
                    }
                    String nativeInterstitialConfig = Settings.getJsonString(Settings.gameConfig, "nativeInterstitialConfig");
                    if (!"".equals(nativeInterstitialConfig)) {
                        Settings.nativeInterstitialConfig = Integer.parseInt(nativeInterstitialConfig);
                    }
                    String reportLimit = Settings.getJsonString(Settings.gameConfig, "reportLimitTimes");
                    if (!"".equals(reportLimit)) {
                        Settings.reportLimit = Integer.parseInt(reportLimit);
                    }
                    String topOnFullInterstitialPosId = Settings.getJsonString(Settings.gameConfig, "topOnFullInterstitialPosId");
                    if (!"".equals(topOnFullInterstitialPosId)) {
                        Settings.topOnFullInterstitialPosId = topOnFullInterstitialPosId;
                    }
                    String topOnRewardVideoPosId = Settings.getJsonString(Settings.gameConfig, "topOnRewardVideoPosId");
                    if (!"".equals(topOnRewardVideoPosId)) {
                        Settings.topOnRewardVideoPosId = topOnRewardVideoPosId;
                    }
                    String topOnInterstitialPosId = Settings.getJsonString(Settings.gameConfig, "topOnInterstitialPosId");
                    if (!"".equals(topOnInterstitialPosId)) {
                        Settings.topOnInterstitialPosId = topOnInterstitialPosId;
                    }
                    String showInterstitial = Settings.getJsonString(Settings.gameConfig, "showInterstitial");
                    if (!"".equals(showInterstitial)) {
                        // Integer.valueOf is unboxed into the int field and rejects the same text
                        // as parseInt, including a value with a leading space such as " 1".
                        Settings.showInterstitial = Integer.valueOf(showInterstitial);
                    }
                    String realNameAppKey = Settings.getJsonString(Settings.gameConfig, "realNameAppKey");
                    if (!"".equals(realNameAppKey)) {
                        Settings.realNameAppKey = realNameAppKey;
                    }
                    String realNameChannels = Settings.getJsonString(Settings.gameConfig, "realNameChannels");
                    if (!"".equals(realNameChannels)) {
                        Settings.realNameChannels = realNameChannels;
                    }
                    String realNameAuth = Settings.getJsonString(Settings.gameConfig, "realNameAuth");
                    if (!"".equals(realNameAuth)) {
                        Settings.realNameAuth = Integer.valueOf(realNameAuth);
                    }
                    String showBigBanner = Settings.getJsonString(Settings.gameConfig, "showBigBanner");
                    if (!"".equals(showBigBanner)) {
                        Settings.showBigBanner = Integer.valueOf(showBigBanner);
                    }
                    String showBigBannerFakeClose = Settings.getJsonString(Settings.gameConfig, "showBigBannerFakeClose");
                    if (!"".equals(showBigBannerFakeClose)) {
                        Settings.showBigBannerFakeClose = Integer.valueOf(showBigBannerFakeClose);
                    }
                    String refreshTime = Settings.getJsonString(Settings.gameConfig, "refreshTime");
                    if (!"".equals(refreshTime)) {
                        Settings.refreshTime = Integer.valueOf(refreshTime);
                    }
                    String refreshTimeBanner = Settings.getJsonString(Settings.gameConfig, "refreshTimeBanner");
                    if (!"".equals(refreshTimeBanner)) {
                        Settings.bannerRefreshTime = Integer.valueOf(refreshTimeBanner);
                    }
                    String showBottomBanner = Settings.getJsonString(Settings.gameConfig, "showBottomBanner");
                    if (!"".equals(showBottomBanner)) {
                        Settings.showBottomBanner = Integer.valueOf(showBottomBanner);
                    }
                    String refreshBottomBanner = Settings.getJsonString(Settings.gameConfig, "refreshBottomBanner");
                    if (!"".equals(refreshBottomBanner)) {
                        Settings.refreshBottomBanner = Integer.valueOf(refreshBottomBanner);
                    }

                    // Checked after the copies above, so either a value from this config or one
                    // already in Settings counts; TalkingData starts only when an app id exists.
                    if (!"".equals(Settings.talkingDataAppId)) {
                        TLSDK.tdInit();
                    } else {
                        Log.e("Utils", "talkingDataAppId = null.");
                    }

                    // Called last so that the TopOn app id, app key and position ids read by
                    // initAds already hold the config values.
                    Settings.initAds();
                }
                // Success ends the thread; the outer loop only repeats after an exception.
                return;

            } catch (Exception e) {
                // Parse failures share the counter with fetch failures, and the next pass starts
                // with a fresh fetch.
                tryTime++;
                try {
                    // 当前线程阻塞1秒
                    Thread.sleep(1000);
                } catch (InterruptedException e2) {
                    // An interrupted 1 s wait is only printed, and the loop still goes on to
                    // retry.
                    e2.printStackTrace();
                }
                e.printStackTrace();
                Log.e("Utils", "getGmConfig err.");
            }
        }

    }

}
