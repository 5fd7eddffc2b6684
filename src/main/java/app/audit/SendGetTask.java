package app.audit;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET to the given URL and logs the reply code.
 */
public final class SendGetTask implements Runnable {
    private final String urlString;

    public SendGetTask(String urlString) {
        this.urlString = urlString;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            urlConnection.setRequestMethod("GET");
            Log.i("ShieldAndLog", "sendGet " + urlString + " responseCode: " + urlConnection.getResponseCode());
        } catch (Exception e) {
            Log.e("ShieldAndLog", "sendGet " + urlString + " Exception: " + e);
        }
    }
}
