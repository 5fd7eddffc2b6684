package com.anysky.tlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import app.ads.BottomBanner;
import app.ads.InterstitialAd;
import app.ads.NativeBigBanner;
import app.ads.RewardVideoHolder;
import app.ads.SplashAd;
import app.audit.EventSender;
import app.audit.Settings;
import publisher.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private PublisherServer server;

    @Before
    public void startServer() throws Exception {
        // The server records every request for the await at the end, and stopServer must free port
        // 443 so that the next test can bind it again.
        server = new PublisherServer(new File("stubs/publisher/www"));
        EventSender.launchCount = 0;
        EventSender.callbackData = null;
        BottomBanner.atNative = null;
        // This must start as null, or the wait loop could end at once on a ready ad left by an
        // earlier run.
        RewardVideoHolder.rewardVideoAd = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void initLoadsTheConfigStartsTheSdksAndPlacesTheAds() throws Exception {
        // The placement id must match the one the bottom banner requests; with nothing queued, the
        // stub reports no fill.
        ATNative.queueAd("b-bottom-banner", new CustomNativeAd("Title", "Desc", "", "", "com.example", false));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TLSDK.init(activity, "demo");
        // The loop waits at most 200 × 50 ms = 10 s. Sleeping gives other threads time to run, and
        // idle() runs the tasks posted to the main looper, including the stubs' load callbacks.
        for (int i = 0; i < 200 && (RewardVideoHolder.rewardVideoAd == null || !RewardVideoHolder.rewardVideoAd.isAdReady()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Demo Game", Settings.projectName);
        assertEquals("a-demo", Settings.topOnAppId);
        assertEquals(30, Settings.splashInterval);
        // get(0) takes the first TCAgent line, so this passes only if init was logged before any
        // onEvent.
        assertTrue(ShadowLog.getLogsForTag("TCAgent").get(0).msg.contains("appId=TD-DEMO-APP"));
        assertTrue(ShadowLog.getLogsForTag("ATSDK").get(0).msg.contains("appId=a-demo"));

        FrameLayout content = activity.findViewById(android.R.id.content);
        assertSame(content, BottomBanner.bannerLayout.getParent());
        assertSame(content, NativeBigBanner.bannerLayout.getParent());
        // The splash ad is placed straight into the content view rather than added as its child.
        assertSame(content, SplashAd.rootContainer);
        assertEquals(View.VISIBLE, BottomBanner.bannerLayout.getVisibility());
        assertNotNull(NativeBigBanner.atNative);
        assertNotNull(SplashAd.splashAd);
        assertTrue(InterstitialAd.interstitialAd.isAdReady());
        assertTrue(RewardVideoHolder.rewardVideoAd.isAdReady());

        // The tracker POST can arrive after the ads are ready, so this polls for up to 10 s. It
        // matches the recorded "METHOD host/path" text, so it needs that Host header and that
        // path.
        String log = server.await("POST ginfo.tracker.example/log-native/native", 10000);
        assertNotNull(log);
        // The recorded request is passed as the message, so a failure shows it in full.
        assertTrue(log, log.contains("\"gameId\":\"Demo Game\"") && log.contains("\"local_RateRandom\":\"0.5\""));
    }
}
