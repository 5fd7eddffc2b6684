package app.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.anysky.tlsdk.TLSDK;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import publisher.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private static final String CALLBACK = "https://localhost/cb?id=7";
    private static final String RATES = "runningRateTT/runningRateNative.json";
    private static File root;
    private static PublisherServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            root = Files.createTempDirectory("publisher").toFile();
            server = new PublisherServer(root);
        }
        server.requests.clear();
        write("uploads/configs/restart/allShare.json", "{\"projectName\": \"Restarted\"}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.appContext = activity.getApplicationContext();
        Settings.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Settings.gmRateId = "6677";
        Settings.topOnAppId = "";
        TLSDK.act = activity;
        TLSDK.promotionChannelId = "";
        EventSender.launchCount = 0;
        EventSender.callbackUrl = CALLBACK;
        EventSender.callbackData = new JSONObject();
        EventSender.channelPrefix = "";
        EventSender.secondaryRateId = "";
        EventSender.purchaseSent = "";
        EventSender.goToRandom = false;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    private static void write(String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int countRequests(String text) {
        int count = 0;
        for (String request : server.requests) {
            count += request.contains(text) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void configKeysLandInSettingsAndAnEmptyValueKeepsTheDefault() throws Exception {
        write("uploads/configs/cfg/allShare.json", "{\"projectName\": \"Cfg\", \"gameConfig\": {"
                + "\"talkingDataAppId\": \"TD1\", \"topOnSplashAdPosId\": \"splash1\", \"splashShowInterval\": \"30\","
                + " \"refreshTimeBanner\": \"9\", \"gmRateId\": \"\"}}");
        Settings.projectId = "cfg";
        new File(root, RATES).delete();
        new ConfigLoader().run();
        assertEquals("Cfg", Settings.projectName);
        assertEquals("splash1", Settings.topOnSplashAdPosId);
        assertEquals(30, Settings.splashInterval);
        assertEquals(9, Settings.bannerRefreshTime);
        assertEquals("6677", Settings.gmRateId);
        assertTrue(ShadowLog.getLogsForTag("TCAgent").get(0).msg.contains("appId=TD1"));
        // Without ad ids initAds skips adInit but still runs sdkInit, which counts the roll and
        // fetches the rates; that fetch fails here, so there is no second count.
        assertNotNull(server.await(RATES, 5000));
        Thread.sleep(100);
        assertEquals(1, EventSender.launchCount);
    }

    @Test
    public void configWithoutGameConfigSetsNothingUp() throws Exception {
        Settings.projectId = "restart";
        new ConfigLoader().run();
        assertEquals("Restarted", Settings.projectName);
        assertNull(Settings.gameConfig);
        assertTrue(ShadowLog.getLogsForTag("TCAgent").isEmpty());
        assertEquals(0, EventSender.launchCount);
    }

    @Test
    public void nonIntegerNumberIsFetchedAgain() throws Exception {
        write("uploads/configs/retry/allShare.json", "{\"gameConfig\": {\"splashShowInterval\": \"2.5\"}}");
        Settings.projectId = "retry";
        Thread loader = new Thread(new ConfigLoader());
        loader.start();
        assertNotNull(server.await("/uploads/configs/retry/", 5000));
        write("uploads/configs/retry/allShare.json", "{\"gameConfig\": {\"splashShowInterval\": \"20\"}}");
        loader.join(10000);
        assertFalse(loader.isAlive());
        assertEquals(2, countRequests("/uploads/configs/retry/"));
        assertEquals(20, Settings.splashInterval);

        // A value that stays bad is fetched three times in all, then the loader gives up.
        write("uploads/configs/retry/allShare.json", "{\"gameConfig\": {\"splashShowInterval\": \"2.5\"}}");
        server.requests.clear();
        loader = new Thread(new ConfigLoader());
        loader.start();
        loader.join(10000);
        assertFalse(loader.isAlive());
        assertEquals(3, countRequests("/uploads/configs/retry/"));
    }

    @Test
    public void threeFailedFetchesGiveUpWithAToastEach() throws Exception {
        Settings.projectId = "missing";
        new ConfigLoader().run();
        idle();
        assertEquals(3, countRequests("GET ossconfigcdn.publisher.example/uploads/configs/missing/allShare.json"));
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(0, EventSender.launchCount);
    }

    @Test
    public void secondRollStoresTheOutcomeAndPostsTheLog() throws Exception {
        write(RATES, "[{\"id\": \"6677\", \"rate\": \"1\"}]");
        Settings.projectName = "Game";
        EventSender.rollRandomRate();
        new RateFetcher().run();
        assertEquals("1", Settings.getPref("randomRateKey"));
        assertEquals("1.0", Settings.getPref("rateKey"));
        assertFalse("".equals(Settings.getPref("oneRandomKey")));
        assertEquals("1", Settings.getPref("goToRandomKey"));
        assertTrue(EventSender.goToRandom);
        String log = server.await("POST ginfo.tracker.example/log-native/native", 5000);
        assertTrue(log, log.contains("\"gameId\":\"Game\"") && log.contains("\"local_GotoRandom\":true")
                && log.contains("\"local_Rate\":\"1.0\"") && log.contains("\"event\":\"native\""));
    }

    @Test
    public void rateIsPickedByPriorityWithFallbacksAndAFailedFetchGivesOne() throws Exception {
        EventSender.launchCount = 5;
        String gm = "{\"id\": \"6677\", \"rate\": \"0.1\"}";
        String secondary = "{\"id\": \"sec\", \"rate\": \"0.2\"}";
        String prefix = "{\"id\": \"chan\", \"rate\": \"0.3\"}";
        EventSender.channelPrefix = "chan";
        EventSender.secondaryRateId = "sec";
        write(RATES, "[" + gm + "," + secondary + "," + prefix + "]");
        new RateFetcher().run();
        assertEquals(0.3f, EventSender.randomRate, 0.0001);
        write(RATES, "[" + gm + "," + secondary + "]");
        new RateFetcher().run();
        assertEquals(0.2f, EventSender.randomRate, 0.0001);
        write(RATES, "[" + gm + "]");
        new RateFetcher().run();
        assertEquals(0.1f, EventSender.randomRate, 0.0001);
        EventSender.channelPrefix = "";
        write(RATES, "[" + prefix + "," + secondary + "," + gm + "]");
        new RateFetcher().run();
        assertEquals(0.2f, EventSender.randomRate, 0.0001);
        assertEquals("0.2", Settings.getPref("randomRateKey"));

        new File(root, RATES).delete();
        new RateFetcher().run();
        assertEquals(1.0f, EventSender.randomRate, 0.0001);
        assertEquals(9, EventSender.launchCount);
    }

    @Test
    public void gdtPostsTheActionsJsonToTheCallbackUrl() throws Exception {
        TLSDK.promotionChannelId = "gdt";
        TLSDK.oaid = "OAID-1";
        EventSender.callbackData = new JSONObject("{\"imei_md5\": \"IMEI-MD5\"}");
        EventSender.sendEvent(0);
        String post = server.await("POST localhost/cb?id=7", 5000);
        assertTrue(post, post.contains("\"action_type\":\"ACTIVATE_APP\"") && post.contains("\"hash_imei\":\"IMEI-MD5\"")
                && post.contains("\"oaid\":\"OAID-1\""));
    }

    @Test
    public void otherChannelsGetTheCallbackWithTheirRemappedType() throws Exception {
        TLSDK.promotionChannelId = "kuaishou";
        EventSender.sendEvent(0);
        assertNotNull(server.await("GET localhost/cb?id=7&event_type=1", 5000));
        EventSender.sendEvent(6);
        assertNotNull(server.await("GET localhost/cb?id=7&event_type=7", 5000));
        TLSDK.promotionChannelId = "aiqiyi";
        EventSender.sendEvent(6);
        assertNotNull(server.await("GET localhost/cb?id=7&event_type=3", 5000));
    }

    @Test
    public void type25AndAnEmptyCallbackUrlSendNothing() throws Exception {
        EventSender.sendEvent(25);
        EventSender.callbackUrl = "";
        EventSender.sendEvent(1);
        EventSender.callbackUrl = CALLBACK;
        EventSender.sendEvent(4);
        assertNotNull(server.await("event_type=4", 5000));
        Thread.sleep(200);
        assertEquals(1, server.requests.size());
    }

    @Test
    public void purchaseIsSentOnceAlsoAcrossARestart() throws Exception {
        Settings.putPref("callbackUrlKey", CALLBACK);
        EventSender.sendPurchaseCallback();
        assertNotNull(server.await("GET localhost/cb?id=7&event_type=2", 5000));
        EventSender.purchaseSent = "";
        TLSDK.init(activity, "restart");
        EventSender.sendPurchaseCallback();
        Thread.sleep(300);
        assertEquals(1, countRequests("event_type=2"));
    }

    @Test
    public void nextDaySendsType6OnlyTheDayAfterLogin() throws Exception {
        Settings.putPref("loginKey", "" + System.currentTimeMillis());
        EventSender.checkNextDayLeave();
        Settings.putPref("loginKey", "" + (System.currentTimeMillis() - 24L * 3600 * 1000));
        EventSender.checkNextDayLeave();
        assertNotNull(server.await("event_type=6", 5000));
        Thread.sleep(200);
        assertEquals(1, server.requests.size());
    }

    @Test
    public void channelIsNewOnFirstLoginAndOldAfter() {
        EventSender.channelPrefix = "chan";
        TLSDK.init(activity, "restart");
        EventSender.updateChannel();
        TLSDK.init(activity, "restart");
        EventSender.updateChannel();
        assertEquals("setChannel chan_new", ShadowLog.getLogsForTag("ATSDK").get(0).msg);
        assertEquals("setChannel chan_old", ShadowLog.getLogsForTag("ATSDK").get(1).msg);
    }

    @Test
    public void appIsInstalledOnlyWithALauncherActivity() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"), launcher);
        PackageInfo service = new PackageInfo();
        service.packageName = "com.example.service";
        shadowOf(activity.getPackageManager()).installPackage(service);
        assertTrue(Settings.isAppInstalled("com.example.game"));
        assertFalse(Settings.isAppInstalled("com.example.service"));
        assertFalse(Settings.isAppInstalled(""));
    }
}
