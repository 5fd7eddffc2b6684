/* Stand-in for the ad SDK, which no registry here serves: only the members this project calls. */
package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.widget.TextView;

public class CustomNativeAd {
    private final String title;
    private final String descriptionText;
    private final String iconImageUrl;
    private final String mainImageUrl;
    private final String packageName;
    private final boolean nativeExpress;
    private TextView mediaView;

    public CustomNativeAd(String title, String descriptionText, String iconImageUrl, String mainImageUrl,
                          String packageName, boolean nativeExpress) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.iconImageUrl = iconImageUrl;
        this.mainImageUrl = mainImageUrl;
        this.packageName = packageName;
        this.nativeExpress = nativeExpress;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isNativeExpress() {
        return nativeExpress;
    }

    /**
     * The template's own view, made once per ad; here it shows the title and description.
     */
    public View getAdMediaView(View container, int width) {
        if (mediaView == null) {
            mediaView = new TextView(container.getContext());
            mediaView.setText(title + "\n" + descriptionText);
        }
        return mediaView;
    }

    @Override
    public String toString() {
        return "CustomNativeAd{title=" + title + ", packageName=" + packageName + ", express=" + nativeExpress + "}";
    }
}
