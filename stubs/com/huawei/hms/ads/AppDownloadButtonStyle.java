// Stand-in for Huawei Ads' AppDownloadButtonStyle: text colour and background per button state.
package com.huawei.hms.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppDownloadButtonStyle {
    public static class Style {
        int textColor;
        Drawable background;

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setBackground(Drawable background) {
            this.background = background;
        }
    }

    protected Style normalStyle = new Style();
    protected Style processingStyle = new Style();

    /**
     * Ignores the context, so the styles start empty; the real class fills in default styles.
     */
    public AppDownloadButtonStyle(Context context) {
    }
}
