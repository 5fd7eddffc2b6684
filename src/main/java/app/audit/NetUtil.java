package app.audit;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small HTTP helpers; each returns null on any failure.
 */
public final class NetUtil {
    public static JSONObject fetchJson(String urlString, boolean noCache) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            if (noCache) {
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Cache-Control", "no-cache");
            }
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new JSONObject(readAll(urlConnection.getInputStream()));
        } catch (Exception e) {
            Log.e("Utils", "fetchJson " + urlString + " Exception: " + e);
            return null;
        }
    }

    public static String post(String urlString, String json) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = urlConnection.getOutputStream();
            os.write(json.getBytes("UTF-8"));
            os.close();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readAll(urlConnection.getInputStream());
        } catch (Exception e) {
            Log.e("Utils", "post " + urlString + " Exception: " + e);
            return null;
        }
    }

    public static JSONArray parseArray(InputStream is) {
        try {
            return new JSONArray(readAll(is));
        } catch (Exception e) {
            Log.e("Utils", "parseArray Exception: " + e);
            return null;
        }
    }

    private static String readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        is.close();
        return out.toString("UTF-8");
    }
}
