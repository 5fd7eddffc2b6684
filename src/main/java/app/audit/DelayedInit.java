/*
 * Waits one second on its own thread, then calls Settings.initAds again, retrying ad setup.
 */
package app.audit;

public final class DelayedInit implements Runnable {
    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            Settings.initAds();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
