package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;

import java.util.Date;

import app.audit.Settings;

public class SplashAd {
    public static Activity activity;
    public static ATSplashAd splashAd;
    public static FrameLayout rootContainer;
    public static FrameLayout splashContainer;
    public static long lastShownTime = 0;
    public static boolean isShowing = false;

    /**
     * Returns the value it assigns.
     */
    public static boolean setShowing(boolean showing) {
        return isShowing = showing;
    }

    public static void showSplash() {
        if (rootContainer == null) {
            Log.e("SplashAd", "splash not init");
            return;
        }
        if (isShowing){
            Log.e("SplashAd", "splash already display");
            return;
        }
        long now = new Date().getTime();
        // splashInterval is in seconds; e.g. 30 blocks a new splash within 30000 ms of the last
        // one shown.
        if (now - lastShownTime < Settings.splashInterval * 1000) {
            Log.i("SplashAd", "show splash later");
            return;
        }
        // Drop a leftover container before creating a fresh one.
        if (splashContainer != null) {
            ((ViewGroup) splashContainer.getParent()).removeView(splashContainer);
            splashContainer = null;
        }
        splashContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.TOP;

        rootContainer.addView(splashContainer, lp);
        rootContainer.bringChildToFront(splashContainer);
        // Raise the splash again after one second in case views added meanwhile covered it; must
        // be called on a thread with a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (splashContainer!=null) {
                    rootContainer.bringChildToFront(SplashAd.splashContainer);
                }
            }
        }, 1000);
        // If not ready, the load listener shows the splash once it has loaded.
        if (splashAd.isAdReady()) {
            Log.i("SplashAd", "SplashAd is ready to show.");
            splashAd.show(activity, splashContainer);
        } else {
            Log.i("SplashAd", "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
    }
}
