package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.anysky.tlsdk.R;
import com.anysky.tlsdk.TLSDK;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import app.audit.Settings;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Renderer for the big native banner. Views and ad texts are static, so the download threads and
 * close listener see the most recently rendered ad.
 */
public class NativeBigBannerRenderer implements ATNativeAdRenderer<CustomNativeAd> {

    public View cachedView;
    public Context context;
    public List<View> renderedViews = new ArrayList<>();
    public static CloseClickListener clickListener;
    public static Button downloadButton, bigDownloadButton, closeButton, closeBigButton, allButton;
    public static ImageView posterImage, iconImage;
    public static TextView titleText, descText;
    public static String descString = "";
    public static String titleString = "";
    public static String imgUrl = "";
    public static String iconUrl = "";
    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        // renderedViews is reused across ads; clear it so views from a previous render aren't
        // registered again.
        renderedViews.clear();

        Log.i("NativeBigBannerRender",ad.toString());

        ScrollView adContainer = view.findViewById(R.id.native_ad_container);
        bigDownloadButton = view.findViewById(R.id.btn_big_download);
        downloadButton = view.findViewById(R.id.btn_download);
        posterImage = view.findViewById(R.id.img_poster);
        iconImage = view.findViewById(R.id.img_logo);
        descText = view.findViewById(R.id.text_desc);
        titleText = view.findViewById(R.id.text_title);
        closeButton = view.findViewById(R.id.btn_close);
        closeBigButton = view.findViewById(R.id.btn_close_big);
        allButton = view.findViewById(R.id.btn_all);

        // Clear leftover text from the previous ad before this one's content is known.
        descText.setText("");
        titleText.setText("");

        // allButton serves as the media container; its width is 0 if it has not been laid out yet.
        View mediaView = ad.getAdMediaView(allButton, allButton.getWidth());
        if (ad.isNativeExpress()) {
            // Template rendering.
            Log.i("NativeBigBannerRender",  "个性化模板");
            // If it is an express ads, set the element not displayed.
            bigDownloadButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            posterImage.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            // A view can have only one parent; detach the media view before adding it here. The
            // scroll container holds one child, so a previous ad's view in the reused layout goes.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            adContainer.removeAllViews();
            adContainer.addView(mediaView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Common native ad rendering.
            Log.i("NativeBigBannerRender","不是个性化");

            closeButton.setVisibility(View.VISIBLE);
            if (Settings.showBigBannerFakeClose == 1 && (TLSDK.getCode() == 0 || TLSDK.getCode() == 2)) {
                closeBigButton.setVisibility(View.VISIBLE);
                closeButton.setAlpha(0.2f);
            } else {
                closeBigButton.setVisibility(View.GONE);
            }

            if (TLSDK.getCode() == 0 || TLSDK.getCode() == 2) {
                bigDownloadButton.setBackgroundResource(R.drawable.get_now);
            } else {
                bigDownloadButton.setBackgroundResource(R.drawable.detail);
            }


            bigDownloadButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            posterImage.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            descString = ad.getDescriptionText();
            titleString = ad.getTitle();
            iconUrl = ad.getIconImageUrl();
            imgUrl = ad.getMainImageUrl();

            // Network access is not allowed on the main thread, so images load on background
            // threads and are set on the UI thread. context must be an Activity, or the cast
            // throws and is only logged.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // An empty URL ends the thread; a null one throws in new URL and is only
                        // logged.
                        if ("".equals(imgUrl)) {
                            return;
                        }
                        URL url = new URL(imgUrl);
                        final Bitmap bitmap;
                        try (InputStream is = url.openStream()) {
                            bitmap = BitmapFactory.decodeStream(is);
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                posterImage.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("NativeBigBannerRender", "getImgUrl " + "Exception: " + e);
                    }
                }
            }).start();

            new Thread(new Runnable() {
                public void run() {
                    try {
                        if ("".equals(iconUrl)) {
                            return;
                        }
                        URL url = new URL(iconUrl);
                        final Bitmap bitmap;
                        try (InputStream is = url.openStream()) {
                            bitmap = BitmapFactory.decodeStream(is);
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iconImage.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("NativeBigBannerRender", "getIconUrl " + "Exception: " + e);
                    }
                }
            }).start();

            // Texts are set immediately; the images arrive later from the threads above.
            descText.setText(descString);
            titleText.setText(titleString);

            // Views handed back for click registration; closeButton is not among them, so it keeps
            // its own listener.
            renderedViews.add(bigDownloadButton);
            renderedViews.add(downloadButton);
            renderedViews.add(posterImage);
            renderedViews.add(iconImage);
            renderedViews.add(descText);
            renderedViews.add(titleText);
            renderedViews.add(allButton);
            renderedViews.add(closeBigButton);

            // A fresh listener per render; it reacts only to btn_close.
            clickListener = new CloseClickListener();

            closeButton.setOnClickListener(clickListener);
        }
    }

    public NativeBigBannerRenderer(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context context, int whichLayoutStyle) {
        // The layout is inflated once and reused; it is detached from any previous parent before
        // the SDK adds it again.
        if (cachedView == null) {
            cachedView = (LayoutInflater.from(context)).inflate(R.layout.activity_native, null, false);
        }
        if (cachedView.getParent() != null) {
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
        }
        return cachedView;
    }

    /**
     * Closes the big banner only for clicks from btn_close; other ids are ignored.
     */
    public static class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_close) {
                Log.i("NativeBigBannerRender", "click btn close");
                AdController.closeBigBanner();
            }
        }
    }


}
