package com.anysky.tlsdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONObject;

import java.util.Date;

import app.ads.AdController;
import app.ads.BottomBanner;
import app.ads.BottomBannerLoadListener;
import app.ads.InterstitialAd;
import app.ads.NativeBigBanner;
import app.ads.NativeBigBannerLoadListener;
import app.ads.RewardVideoAdListener;
import app.ads.RewardVideoHolder;
import app.ads.SplashAd;
import app.ads.SplashAdListener;
import app.audit.ConfigLoader;
import app.audit.EventSender;
import app.audit.RateFetcher;
import app.audit.Settings;

/**
 * Entry point for the host game's Activity. The host sets code, oaid, promotionChannelId,
 * configChanel (and EventSender.callbackData) before init.
 */
public class TLSDK {
    public static Activity act;
    public static boolean isLandscape = false;
    public static boolean isFirstLogin = false;
    public static String versionName = "";
    public static int code = 0;
    public static String oaid = "";
    public static String promotionChannelId = "";
    public static String configChanel = "";

    public static void init(Activity activity, String projectId) {
        Settings.appContext = activity.getApplicationContext();
        Settings.prefs = PreferenceManager.getDefaultSharedPreferences(Settings.appContext);
        Settings.projectId = projectId;
        act = activity;
        isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Utils", "versionName not found.");
        }
        isFirstLogin = "".equals(Settings.getPref("loginKey"));
        if (isFirstLogin) {
            Settings.putPref("loginKey", "" + new Date().getTime());
        }
        EventSender.purchaseSent = Settings.getPref("purchaseKey");
        EventSender.goToRandom = "1".equals(Settings.getPref("goToRandomKey"));
        new Thread(new ConfigLoader()).start();
    }

    public static int getCode() {
        return code;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getPromotionChannelId() {
        return promotionChannelId;
    }

    public static String getConfigChanel() {
        return configChanel;
    }

    public static boolean getIsNewUser() {
        return isFirstLogin;
    }

    public static void tdInit() {
        TCAgent.init(Settings.appContext, Settings.talkingDataAppId, getConfigChanel());
    }

    /**
     * Creates the ad objects with their listeners on the UI thread and attaches the banners to the
     * Activity's content view.
     */
    public static void adInit() {
        ATSDK.init(Settings.appContext, Settings.topOnAppId, Settings.topOnAppKey);
        EventSender.updateChannel();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout content = act.findViewById(android.R.id.content);
                int screenWidth = act.getResources().getDisplayMetrics().widthPixels;

                BottomBanner.hostActivity = act;
                BottomBanner.atNative = new ATNative(act, Settings.topOnBottomBannerPosId, new BottomBannerLoadListener());
                BottomBanner.bannerLayout = new FrameLayout(act);
                BottomBanner.bannerLayout.setVisibility(View.GONE);
                BottomBanner.adView = new ATNativeAdView(act);
                BottomBanner.adWidth = screenWidth;
                BottomBanner.adHeight = BottomBanner.dpToPx(110);
                BottomBanner.attachBanner(content);

                NativeBigBanner.activity = act;
                NativeBigBanner.atNative = new ATNative(act, Settings.topOnNativeAdPosId, new NativeBigBannerLoadListener());
                NativeBigBanner.bannerLayout = new FrameLayout(act);
                NativeBigBanner.bannerLayout.setVisibility(View.GONE);
                NativeBigBanner.adView = new ATNativeAdView(act);
                NativeBigBanner.adWidth = screenWidth;
                NativeBigBanner.adHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, act.getResources().getDisplayMetrics());
                NativeBigBanner.attachToContainer(content);

                SplashAd.activity = act;
                SplashAd.splashAd = new ATSplashAd(act, Settings.topOnSplashAdPosId, new SplashAdListener());
                SplashAd.rootContainer = content;

                InterstitialAd.activity = act;
                InterstitialAd.interstitialAd = new ATInterstitial(act, Settings.topOnInterstitialPosId);
                InterstitialAd.interstitialAd.load();

                RewardVideoHolder.activity = act;
                RewardVideoHolder.rewardVideoAd = new ATRewardVideoAd(act, Settings.topOnRewardVideoPosId);
                RewardVideoHolder.rewardVideoAd.setAdListener(new RewardVideoAdListener());
                RewardVideoHolder.rewardVideoAd.load();

                if (Settings.showBottomBanner == 1) {
                    AdController.reloadBanner();
                }
            }
        });
    }

    /**
     * Takes the callback URL from the host's attribution data, checks the next-day event and
     * starts the rate roll.
     */
    public static void sdkInit() {
        if (EventSender.callbackData == null) {
            EventSender.callbackData = new JSONObject();
        }
        String callbackUrl = Settings.getJsonString(EventSender.callbackData, "callback_url");
        if (!"".equals(callbackUrl)) {
            EventSender.callbackUrl = callbackUrl;
            Settings.putPref("callbackUrlKey", callbackUrl);
        }
        EventSender.checkNextDayLeave();
        EventSender.rollRandomRate();
        new Thread(new RateFetcher()).start();
    }
}
