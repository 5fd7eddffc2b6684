package app.audit;

import android.util.Log;

import org.json.JSONObject;

/**
 * Posts the gdt actions JSON to the callback URL.
 */
public final class GdtPostTask implements Runnable {
    private final JSONObject jsonObject;

    public GdtPostTask(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        String result = NetUtil.post(EventSender.callbackUrl, jsonObject.toString());
        Log.i("ShieldAndLog", "doGdtSendPost result: " + result);
    }
}
