/*
 * Downloads a JSON array of id and rate entries and picks the rate that applies to this install.
 * It stores that rate in EventSender.randomRate and in preferences, then calls
 * EventSender.rollRandomRate to run the draw. Entries are matched by EventSender.channelPrefix
 * first, then EventSender.secondaryRateId, then Settings.gmRateId, so those must be set before
 * run. When the download fails, the rate falls back to 1.0 and no draw is made.
 */
package app.audit;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RateFetcher implements Runnable {
    @Override
    public void run() {
        JSONArray jsonArray = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL("https://oss.publisher.example/runningRateTT/runningRateNative.json");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setRequestMethod("GET");
            int responseCode = urlConnection.getResponseCode();
            // Statuses 200 to 399 have their body parsed; any other code or an I/O error leaves
            // jsonArray null.
            if (responseCode >= 200 && responseCode < 400)
                jsonArray = NetUtil.parseArray(urlConnection.getInputStream());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (jsonArray == null) {
            Log.e("ShieldAndLog", "getRunningRate result = null.");
            // Returns before rollRandomRate, so no draw happens on this path.
            EventSender.randomRate = 1.0F;
            return;
        }

        boolean hasValue = false;
        String gmRateValue = "";
        String secondaryRateValue = "";
        int itemsLength = jsonArray.length();
        for (int i = 0; i < itemsLength; i++) {
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String gameTypeId = jsonObject.getString("id");
                // Example: channelPrefix "", secondaryRateId "88", and entries {id 6677, rate 0.5}
                // then {id 88, rate 0.2}. The first entry sets gmRateValue to 0.5; the second
                // matches and breaks, giving randomRate 0.2. If id 88 were absent, 0.5 would be
                // used.
                if ("".equals(EventSender.channelPrefix)) {
                    //不是ATSDK渠道
                    if ("".equals(EventSender.secondaryRateId)) {
                        if (Settings.gmRateId.equals(gameTypeId)) {
                            EventSender.rateValue = jsonObject.getString("rate");
                            hasValue = true;
                            break;
                        }
                    } else {
                        //有二级Rate
                        if (EventSender.secondaryRateId.equals(gameTypeId)) {
                            EventSender.rateValue = jsonObject.getString("rate");
                            hasValue = true;
                            break;
                        }
                        if (Settings.gmRateId.equals(gameTypeId)) {
                            gmRateValue = jsonObject.getString("rate");
                        }
                    }
                } else {
                    //是ATSDK渠道
                    if (EventSender.channelPrefix.equals(gameTypeId)) {
                        EventSender.rateValue = jsonObject.getString("rate");
                        hasValue = true;
                        break;
                    }
                    if (EventSender.secondaryRateId.equals(gameTypeId)) {
                        secondaryRateValue = jsonObject.getString("rate");
                    }
                    if (Settings.gmRateId.equals(gameTypeId)) {
                        gmRateValue = jsonObject.getString("rate");
                    }
                }
            } catch (JSONException e) {
                // A bad entry resets randomRate to 1 but the loop continues, so a later match
                // still replaces it.
                Log.e("ShieldAndLog", "getRunningRate: " + Settings.gmRateId + " result = null.");
                EventSender.randomRate = Float.valueOf(1);
            }
        }

        if (hasValue) {
            Settings.putPref("randomRateKey", EventSender.rateValue);
            EventSender.randomRate = Float.parseFloat(EventSender.rateValue);
            Log.e("ShieldAndLog", "getRunningRate: " + " randomRate = " + EventSender.rateValue);
        } else {
            if (!"".equals(secondaryRateValue)) {
                EventSender.rateValue = secondaryRateValue;
                Settings.putPref("randomRateKey", EventSender.rateValue);
                EventSender.randomRate = Float.parseFloat(EventSender.rateValue);
                Log.e("ShieldAndLog", "getRunningRate: " + Settings.gmRateId + " randomRate = " + EventSender.rateValue);
            } else if (!"".equals(gmRateValue)) {
                EventSender.rateValue = gmRateValue;
                Settings.putPref("randomRateKey", EventSender.rateValue);
                EventSender.randomRate = Float.parseFloat(EventSender.rateValue);
                Log.e("ShieldAndLog", "getRunningRate: " + Settings.gmRateId + " randomRate = " + EventSender.rateValue);
            }
        }

        // Runs whenever the array was fetched, even when no entry matched.
        EventSender.rollRandomRate();
    }
}
