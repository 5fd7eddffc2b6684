package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anysky.tlsdk.R;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer for the bottom banner: title and description, or the template's media view.
 */
public class BottomBannerRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    public static String packageName = "";
    public View cachedView;
    public Context context;
    public List<View> clickViews = new ArrayList<>();

    public BottomBannerRenderer(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context context, int whichLayoutStyle) {
        if (cachedView == null) {
            cachedView = (LayoutInflater.from(context)).inflate(R.layout.bottom_banner, null, false);
        }
        if (cachedView.getParent() != null) {
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
        }
        return cachedView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        clickViews.clear();
        packageName = ad.getPackageName();
        FrameLayout mediaLayout = view.findViewById(R.id.banner_media);
        TextView titleText = view.findViewById(R.id.text_title);
        TextView descText = view.findViewById(R.id.text_desc);
        mediaLayout.removeAllViews();
        if (ad.isNativeExpress()) {
            View mediaView = ad.getAdMediaView(mediaLayout, mediaLayout.getWidth());
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            mediaLayout.addView(mediaView);
            titleText.setText("");
            descText.setText("");
            clickViews.add(mediaView);
        } else {
            titleText.setText(ad.getTitle());
            descText.setText(ad.getDescriptionText());
            clickViews.add(titleText);
            clickViews.add(descText);
        }
    }
}
