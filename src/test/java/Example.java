import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anysky.tlsdk.TLSDK;
import com.anysky.tlsdk.ad.RewardCallback;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import app.ads.AdController;
import app.ads.InterstitialShowTask;
import app.ads.NativeBigBanner;
import app.ads.RewardVideoHolder;
import app.ads.SplashAd;
import app.audit.Settings;
import publisher.PublisherServer;

/**
 * The README's start: a host game's Activity starts the library against the publisher's server
 * stand-in (stubs/publisher/www), then calls each ad entry once. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            TLSDK.promotionChannelId = "kuaishou";
            TLSDK.configChanel = "demo";
            TLSDK.oaid = "demo-oaid";
            TLSDK.init(this, "demo");
        }
    }

    private static void runFor(long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        PublisherServer server = new PublisherServer(new File("stubs/publisher/www"));
        Robolectric.buildActivity(GameActivity.class).setup();
        for (int i = 0; i < 100 && (RewardVideoHolder.rewardVideoAd == null || !RewardVideoHolder.rewardVideoAd.isAdReady()); i++) {
            runFor(100);
        }
        System.out.println("== config loaded: " + Settings.projectName + ", ads ready: " + RewardVideoHolder.rewardVideoAd.isAdReady());

        System.out.println("== splash");
        SplashAd.showSplash();
        play(ATSplashAd.SHOW_MS);

        System.out.println("== bottom banner");
        ATNative.queueAd(Settings.topOnBottomBannerPosId, new CustomNativeAd("Dragon Quest", "Play now", "", "", "com.example.dragon", false));
        AdController.reloadBanner();
        runFor(200);

        System.out.println("== big banner");
        String poster = "https://oss.publisher.example/img/poster.png";
        ATNative.queueAd(Settings.topOnNativeAdPosId, new CustomNativeAd("Space Farm", "Grow crops in orbit", poster, poster, "com.example.farm", false));
        NativeBigBanner.requestAd();
        runFor(1000);

        System.out.println("== interstitial");
        new InterstitialShowTask().run();

        System.out.println("== reward video");
        AdController.showRewardVideo(new RewardCallback() {
            @Override
            public void onCallback(Integer code) {
                System.out.println("== reward callback: " + code);
            }
        });
        play(ATRewardVideoAd.VIDEO_MS);

        System.out.println("== tracker log: " + server.await("ginfo.tracker.example", 10000));
        server.stop();
    }
}
