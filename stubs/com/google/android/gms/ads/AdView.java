// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner view. A load
// succeeds later on the main looper with a blank ad, a grey box of the banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            float density = getResources().getDisplayMetrics().density;
            setMinimumWidth((int) (adSize.width * density));
            setMinimumHeight((int) (adSize.height * density));
            setBackgroundColor(Color.LTGRAY);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
