/*
 * Sends conversion events to the ad platform's callback URL, reports a one-time purchase and a
 * next-day return, and makes a single random draw against a configured rate. It also posts a
 * diagnostic log. All state lives in public static fields shared with RateFetcher and Settings, so
 * callbackUrl, callbackData, randomRate and rateMultiplier must be set before the methods that
 * read them run. Network requests are handed to new threads, so the methods return without waiting
 * for a reply.
 */
package app.audit;

import android.app.Activity;
import android.util.Log;

import com.anysky.tlsdk.TLSDK;
import com.anythink.core.api.ATSDK;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSender {
    public static Activity mainActivity;
    /**
     * Set true only by rollRandomRate when the draw succeeds, and also saved under goToRandomKey.
     */
    public static boolean goToRandom;
    /**
     * Counts rollRandomRate calls; only the value 2 triggers the draw.
     */
    public static int launchCount;
    public static Float randomRate;
    public static double rate;
    public static String rateText = "";
    public static String oneRandom = "";
    public static JSONObject callbackData;
    public static String callbackUrl = "";
    public static String sendUrl = "";
    public static String userAgent = "";
    /**
     * Holds the last type after channel mapping and is overwritten by each sendEvent call.
     */
    public static int eventType = 0;
    public static int sendCount = 1;
    public static String channelPrefix = "";
    public static String secondaryRateId = "";
    public static String localRandom = "";
    public static String rateValue = "";
    public static Float rateMultiplier = 1.0F;
    /**
     * Stays empty until sendPurchaseCallback sends once, then becomes "1", which blocks any later
     * send in this process.
     */
    public static String purchaseSent = "";

    public static void sendEvent(int sendEventType) {
        if ("".equals(callbackUrl)) {
            Log.e("ShieldAndLog", "callback_url is empty.");
            return;
        }

        // Type 25 is dropped before any state changes.
        if (sendEventType == 25) {
            return;
        }

        eventType = sendEventType;

        String gdtEventType = "";
        // Example: with channel kuaishou, sendEvent(0) sends event_type=1, and with gdt,
        // sendEvent(1) becomes a JSON REGISTER action. aiqiyi only maps 6 to 3, and any other
        // channel passes the number through.
        switch (TLSDK.getPromotionChannelId()) {
            case "aiqiyi":
                if (eventType == 6) {
                    eventType = 3;
                }
                break;
            case "gdt":
                if (eventType == 0) {
                    gdtEventType = "ACTIVATE_APP";
                } else if (eventType == 1) {
                    gdtEventType = "REGISTER";
                } else if (eventType == 6) {
                    gdtEventType = "ONE_DAY_LEAVE";
                }
                break;
            case "kuaishou":
                if (eventType == 0) {
                    eventType = 1;
                } else if (eventType == 1) {
                    eventType = 2;
                } else if (eventType == 6) {
                    eventType = 7;
                }
                break;
        }

        // For gdt only types 0, 1 and 6 produce an action name; any other gdt type falls to the
        // GET branch with the raw number.
        if (!"".equals(gdtEventType)) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject jsonAction = new JSONObject();
                // action_time is in whole seconds, taken from the millisecond clock divided by
                // 1000.
                jsonAction.put("action_time", new Date().getTime() / 1000);
                JSONObject jsonUserId = new JSONObject();
                // getJsonString yields "" when callbackData lacks imei_md5 or is null, so the
                // field is sent empty rather than failing.
                jsonUserId.put("hash_imei", Settings.getJsonString(callbackData, "imei_md5"));
                jsonUserId.put("hash_idfa", "");
                jsonUserId.put("hash_android_id", "");
                jsonUserId.put("wechat_openid", "");
                jsonUserId.put("wechat_app_id", "");
                String oaid = "";
                if (TLSDK.getOaid() != null && TLSDK.getOaid().length() > 0) {
                    oaid = TLSDK.getOaid();
                }
                jsonUserId.put("oaid", oaid);
                jsonAction.put("user_id", jsonUserId);
                jsonAction.put("action_type", gdtEventType);
                JSONArray jsonActions = new JSONArray();
                jsonActions.put(jsonAction);
                jsonObject.put("actions", jsonActions);
            } catch (JSONException e) {
                Log.e("ShieldAndLog", "doGdtSendPost error.");
                return;
            }
            new Thread(new GdtPostTask(jsonObject)).start();
        } else {
            // The callback URL must already carry a query string, because the type is appended
            // with & and not ?.
            sendUrl = callbackUrl;
            sendUrl += "&event_type=" + eventType;
            new Thread(new SendGetTask(sendUrl)).start();
        }
    }

    public static void sendPurchaseCallback() {
        // Reads the URL saved in preferences rather than the callbackUrl field, which this local
        // name hides.
        String callbackUrl = Settings.getPref("callbackUrlKey");

        // Sends only when a saved URL exists and nothing has been sent yet in this process. With
        // no saved URL, purchaseSent stays empty, so a later call can still send.
        if (!"".equals(callbackUrl) && "".equals(purchaseSent)) {
            if ("".equals(callbackUrl)) {
                Log.e("ShieldAndLog", "callbackUrl is empty.");
            } else {
                // The purchase always uses type 2 and skips the channel mapping done in sendEvent.
                int sendEventType = 2;

                Log.i("ShieldAndLog", "sendEventType:" + sendEventType);
                sendUrl = callbackUrl;
                sendUrl = sendUrl + "&event_type=" + sendEventType;
                Log.i("ShieldAndLog", "sendUrl:" + sendUrl);

                String urlStr = sendUrl;
                Thread sendThread = new Thread(new SendGetTask(urlStr));
                sendThread.start();
            }

            // Marked before the request finishes, so a failed GET is not retried here.
            purchaseSent = "1";
            Settings.putPref("purchaseKey", purchaseSent);
        }
    }

    public static void checkNextDayLeave() {
        // Expects a millisecond timestamp saved under loginKey and returns quietly when none was
        // saved.
        String loginTimeStr = Settings.getPref("loginKey");
        if ("".equals(loginTimeStr)) {
            return;
        }

        long loginTime = Long.valueOf(loginTimeStr);
        Calendar calendar = Calendar.getInstance();
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        int todayMonth = calendar.get(Calendar.MONTH);
        int todayYear = calendar.get(Calendar.YEAR);

        // Calendar.add rolls over months and years. For example, a login on 31 December gives 1
        // January of the next year, which the year check below matches.
        calendar.setTimeInMillis(loginTime);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int nextDay = calendar.get(Calendar.DAY_OF_MONTH);
        int nextMonth = calendar.get(Calendar.MONTH) + 1;
        int nextYear = calendar.get(Calendar.YEAR);

        // 今天正好是保存的登录时间的后一天
        boolean isToday = todayYear == nextYear;
        // One is added to the month on both sides, so the offset cancels out; year, month and day
        // must all match.
        if (isToday) {
            isToday = todayMonth + 1 == nextMonth;
        }
        if (isToday) {
            isToday = todayDay == nextDay;
        }

        // Nothing here records that the event went out, so each call made on that day sends type 6
        // again.
        if (isToday) {
            sendEvent(6);
        }
    }

    public static void rollRandomRate() {
        launchCount += 1;

        if (launchCount == 2) {
            // Example: rateMultiplier 1.0 and randomRate 0.3 give rate 0.3, so a draw of 0.25
            // succeeds and 0.4 fails. Math.random is always below 1, so a rate of 1 or more always
            // succeeds, as RateFetcher's fallback of 1.0 does with the default multiplier.
            rate = rateMultiplier * randomRate;
            rateText = "" + rate;
            Settings.putPref("rateKey", rateText);

            double oneRandomDouble = Math.random();
            oneRandom = "" + oneRandomDouble;
            Settings.putPref("oneRandomKey", oneRandom);
            if (oneRandomDouble < rate) {
                Log.e("ShieldAndLog", "random success: " + rateMultiplier + " randomRate: " + randomRate);

                goToRandom = true;
                Settings.putPref("goToRandomKey", "1");
            } else {
                Log.e("ShieldAndLog", "random fail: " + rateMultiplier + " randomRate: " + randomRate);
            }

            // Sent after the draw so the log carries local_Rate, local_OneRandom and
            // local_GotoRandom for this decision.
            sendLogToServer(false);
        }
    }

    /**
     * isCache only sets the isCache field to "1" or "0".
     */
    public static void sendLogToServer(final boolean isCache) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", TLSDK.getCode());
                    jsonObject.put("ua", userAgent);
                    jsonObject.put("event", "native");
                    jsonObject.put("oaid", TLSDK.getOaid());
                    jsonObject.put("gameId", Settings.projectName);
                    jsonObject.put("version", TLSDK.versionName);
                    jsonObject.put("isCache", (isCache) ? "1" : "0");
                    jsonObject.put("isNewUser", (TLSDK.getIsNewUser()) ? "1" : "0");

                    jsonObject.put("configChanel", TLSDK.getConfigChanel());
                    jsonObject.put("local_Random", localRandom);
                    jsonObject.put("local_RateRandom", rateValue);
                    jsonObject.put("local_GotoRandom", goToRandom);
                    jsonObject.put("local_Rate", rateText);
                    jsonObject.put("local_OneRandom", oneRandom);

                    jsonObject.put("promotion_channel_id", TLSDK.getPromotionChannelId());

                    // Attribution fields are added only when callbackData holds at least one key.
                    if (callbackData.length() > 0) {
                        jsonObject.put("account_id", Settings.getJsonString(callbackData, "account_id"));
                        jsonObject.put("ad_id", Settings.getJsonString(callbackData, "ad_id"));
                        jsonObject.put("callback_url", Settings.getJsonString(callbackData, "callback_url"));
                        jsonObject.put("campaign_id", Settings.getJsonString(callbackData, "campaign_id"));
                        jsonObject.put("convert_id", Settings.getJsonString(callbackData, "convert_id"));
                        jsonObject.put("ctype", Settings.getJsonString(callbackData, "ctype"));
                        jsonObject.put("geo", Settings.getJsonString(callbackData, "geo"));
                        jsonObject.put("random", Settings.getJsonString(callbackData, "random"));
                        jsonObject.put("os_code", Settings.getJsonString(callbackData, "os_code"));
                        jsonObject.put("remote_ua", Settings.getJsonString(callbackData, "ua"));
                        jsonObject.put("imei_md5", Settings.getJsonString(callbackData, "imei_md5"));
                        jsonObject.put("ip", Settings.getJsonString(callbackData, "ip"));
                        jsonObject.put("androidid_lower_md5", Settings.getJsonString(callbackData, "androidid_lower_md5"));
                    }
                } catch (final JSONException e) {
                    Log.e("ShieldAndLog", "sendToBp error.");
                    return;
                }

                int tryTime = 0;
                // A null reply counts as a failure: tryTime rises and the thread waits 3 s, so at
                // most three null replies are tried. Any non-null reply ends the loop.
                while (tryTime <= 2) {
                    try {
                        Log.i("ShieldAndLog", "tryTime sendToBp: " + tryTime);

                        String result = NetUtil.post("https://ginfo.tracker.example/log-native/native", jsonObject.toString());
                        if (result == null) {
                            Log.i("ShieldAndLog", "sendToBp result = null.");
                            tryTime++;
                            Thread.sleep(3000);
                            continue;
                        }
                    } catch (Exception e) {
                        Log.e("ShieldAndLog", "sendToBp err.");
                        continue;
                    }
                    break;   //退出循环
                }
            }
        }).start();
    }

    public static void updateChannel() {
        if (!"".equals(channelPrefix)) {
            // Example: prefix "abc" gives channel abc_new on first login and abc_old otherwise; an
            // empty prefix leaves the channel untouched.
            ATSDK.setChannel(channelPrefix + ((TLSDK.isFirstLogin) ? "_new" : "_old"));
        }
    }
}
