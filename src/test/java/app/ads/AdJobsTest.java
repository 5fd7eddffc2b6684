package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.anysky.tlsdk.R;
import com.anysky.tlsdk.TLSDK;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.anysky.tlsdk.ad.RewardCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.audit.Settings;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private FrameLayout content;
    private final List<Integer> rewards = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        Settings.appContext = activity.getApplicationContext();
        Settings.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Settings.topOnBottomBannerPosId = "bottom";
        Settings.topOnNativeAdPosId = "big";
        Settings.showBottomBanner = 1;
        Settings.bannerRefreshTime = 6;
        Settings.splashInterval = 10;
        Settings.showBigBannerFakeClose = 1;
        Settings.debugBuffer.setLength(0);
        SplashAd.isShowing = false;
        SplashAd.lastShownTime = 0;
        AdController.bannerDismissed = false;
        TLSDK.act = activity;
        TLSDK.code = 0;
        ATNative.queueAd("bottom", new CustomNativeAd("Bottom title", "Bottom desc", "", "", "com.example.bottom", false));
        TLSDK.adInit();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static CustomNativeAd bigAd(boolean express) {
        String poster = new File("src/main/res/drawable/get_now.png").toURI().toString();
        return new CustomNativeAd("Big title", "Big desc", poster, poster, "com.example.big", express);
    }

    private static View sdkCloseButton(ViewGroup adView) {
        return adView.getChildAt(adView.getChildCount() - 1);
    }

    @Test
    public void bottomBannerIsAttachedLoadedRenderedAndShown() {
        assertSame(content, BottomBanner.bannerLayout.getParent());
        assertEquals(BottomBanner.dpToPx(110), BottomBanner.bannerLayout.getLayoutParams().height);
        assertEquals(0.9f, BottomBanner.bannerLayout.getScaleX(), 0.001);
        assertEquals(View.VISIBLE, BottomBanner.bannerLayout.getVisibility());
        TextView title = BottomBanner.adView.findViewById(R.id.text_title);
        assertEquals("Bottom title", title.getText().toString());

        BottomBanner.hideBanner();
        idle();
        assertEquals(View.GONE, BottomBanner.bannerLayout.getVisibility());
        new BottomBannerVisibleTask().run();
        assertEquals(View.VISIBLE, BottomBanner.bannerLayout.getVisibility());
        new BottomBannerRelayoutTask().run();
        assertEquals(BottomBanner.dpToPx(150), BottomBanner.bannerLayout.getLayoutParams().height);
        assertEquals(View.VISIBLE, BottomBanner.bannerLayout.getVisibility());
    }

    @Test
    public void bottomBannerClickHidesItAndRecordsThePackage() {
        BottomBanner.adView.findViewById(R.id.text_title).performClick();
        idle();
        assertEquals(View.GONE, BottomBanner.bannerLayout.getVisibility());
        assertEquals("com.example.bottom|", Settings.debugBuffer.toString());
        assertTrue(ShadowLog.getLogsForTag("TCAgent").get(0).msg.contains("原生Banner-点击人数"));
    }

    @Test
    public void closedBottomBannerReloadsOnlyAfterRefreshTime() {
        ATNative.queueAd("bottom", new CustomNativeAd("Second title", "", "", "", "", false));
        sdkCloseButton(BottomBanner.adView).performClick();
        idle();
        assertEquals(View.GONE, BottomBanner.bannerLayout.getVisibility());
        idleFor(5900);
        assertEquals(View.GONE, BottomBanner.bannerLayout.getVisibility());
        idleFor(200);
        assertEquals(View.VISIBLE, BottomBanner.bannerLayout.getVisibility());
        TextView title = BottomBanner.adView.findViewById(R.id.text_title);
        assertEquals("Second title", title.getText().toString());
    }

    @Test
    public void bigBannerRendersNativeAdWithImagesAndClosesOnBtnClose() throws Exception {
        ATNative.queueAd("big", bigAd(false));
        NativeBigBanner.requestAd();
        idle();
        assertSame(content, NativeBigBanner.bannerLayout.getParent());
        assertEquals(View.VISIBLE, NativeBigBanner.bannerLayout.getVisibility());
        assertEquals("Big title", NativeBigBannerRenderer.titleText.getText().toString());
        assertEquals("Big desc", NativeBigBannerRenderer.descText.getText().toString());
        for (int i = 0; i < 100 && NativeBigBannerRenderer.posterImage.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(NativeBigBannerRenderer.posterImage.getDrawable());
        assertNotNull(NativeBigBannerRenderer.iconImage.getDrawable());

        NativeBigBannerRenderer.closeButton.performClick();
        idle();
        assertEquals(View.GONE, NativeBigBanner.bannerLayout.getVisibility());
    }

    @Test
    public void bigBannerFakeCloseAndButtonFollowTheCode() {
        ATNative.queueAd("big", bigAd(false));
        NativeBigBanner.requestAd();
        idle();
        assertEquals(View.VISIBLE, NativeBigBannerRenderer.closeBigButton.getVisibility());
        assertEquals(0.2f, NativeBigBannerRenderer.closeButton.getAlpha(), 0.001);
        assertEquals(R.drawable.get_now, shadowOf(NativeBigBannerRenderer.bigDownloadButton.getBackground()).getCreatedFromResId());
        // The fake close is a click on the ad, not a close.
        NativeBigBannerRenderer.closeBigButton.performClick();
        idle();
        assertEquals(View.VISIBLE, NativeBigBanner.bannerLayout.getVisibility());

        TLSDK.code = 1;
        ATNative.queueAd("big", bigAd(false));
        NativeBigBanner.requestAd();
        idle();
        assertEquals(View.GONE, NativeBigBannerRenderer.closeBigButton.getVisibility());
        assertEquals(R.drawable.detail, shadowOf(NativeBigBannerRenderer.bigDownloadButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void expressBigBannerShowsTheMediaViewAndTheSdkCloseHidesIt() {
        ATNative.queueAd("big", bigAd(true));
        NativeBigBanner.requestAd();
        idle();
        ScrollView adContainer = NativeBigBanner.adView.findViewById(R.id.native_ad_container);
        assertEquals(1, adContainer.getChildCount());
        assertEquals(View.GONE, NativeBigBannerRenderer.titleText.getVisibility());
        assertEquals(View.GONE, NativeBigBannerRenderer.posterImage.getVisibility());

        sdkCloseButton(NativeBigBanner.adView).performClick();
        idle();
        assertEquals(View.GONE, NativeBigBanner.bannerLayout.getVisibility());

        // A renderer reuses its layout: a second template ad replaces the first one's view.
        NativeBigBannerRenderer renderer = new NativeBigBannerRenderer(content.getContext());
        renderer.renderAdView(renderer.createView(content.getContext(), 0), bigAd(true));
        CustomNativeAd second = bigAd(true);
        View view = renderer.createView(content.getContext(), 0);
        renderer.renderAdView(view, second);
        adContainer = view.findViewById(R.id.native_ad_container);
        assertEquals(1, adContainer.getChildCount());
        assertSame(second.getAdMediaView(adContainer, 0), adContainer.getChildAt(0));
    }

    @Test
    public void splashLoadsShowsOnTopAndIsRemovedOnDismiss() {
        SplashAd.showSplash();
        idle();
        assertTrue(SplashAd.isShowing);
        assertSame(SplashAd.splashContainer, content.getChildAt(content.getChildCount() - 1));
        assertEquals(1, SplashAd.splashContainer.getChildCount());

        idleFor(ATSplashAd.SHOW_MS);
        assertTrue(!SplashAd.isShowing);
        assertNull(SplashAd.splashContainer);
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void splashIsRefusedWhileShowingAndWithinTheInterval() {
        SplashAd.showSplash();
        idle();
        FrameLayout first = SplashAd.splashContainer;
        SplashAd.showSplash();
        assertSame(first, SplashAd.splashContainer);

        idleFor(ATSplashAd.SHOW_MS);
        SplashAd.showSplash();
        assertNull(SplashAd.splashContainer);

        // The interval is measured with the wall clock: move the last show back past it.
        SplashAd.lastShownTime -= Settings.splashInterval * 1000L;
        SplashAd.showSplash();
        assertNotNull(SplashAd.splashContainer);
    }

    @Test
    public void interstitialShowsWhenReadyElseLoads() {
        new InterstitialShowTask().run();
        assertTrue(ShadowLog.getLogsForTag("TCAgent").get(0).msg.contains("插屏曝光"));
        assertTrue(!InterstitialAd.interstitialAd.isAdReady());

        new InterstitialShowTask().run();
        idle();
        assertTrue(InterstitialAd.interstitialAd.isAdReady());
        assertEquals(1, ShadowLog.getLogsForTag("TCAgent").size());
    }

    @Test
    public void rewardVideoWatchedToTheEndGives2AndLoadsTheNext() {
        AdController.showRewardVideo(new RewardCallback() {
            @Override
            public void onCallback(Integer code) {
                rewards.add(code);
            }
        });
        idleFor(ATRewardVideoAd.VIDEO_MS);
        assertEquals(List.of(2), rewards);
        assertTrue(RewardVideoHolder.rewardVideoAd.isAdReady());
    }

    @Test
    public void rewardVideoClosedEarlyOrNotReadyGives0() {
        RewardCallback callback = new RewardCallback() {
            @Override
            public void onCallback(Integer code) {
                rewards.add(code);
            }
        };
        AdController.showRewardVideo(callback);
        idle();
        RewardVideoHolder.rewardVideoAd.close();
        idle();
        assertEquals(List.of(0), rewards);

        AdController.showRewardVideo(callback);
        AdController.showRewardVideo(callback);
        assertEquals(List.of(0, 0), rewards.subList(0, 2));
    }
}
