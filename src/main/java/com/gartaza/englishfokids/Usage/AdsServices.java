/*
 * Loads Google Mobile Ads banners into a layout and manages one interstitial ad kept in a static
 * field shared by all callers. loadInterstitialAd must succeed before showInterstitialAd has
 * anything to display. A failed interstitial load clears the field and schedules another attempt.
 * Banners are built on the main thread and replace whatever the container held.
 */
package com.gartaza.englishfokids.Usage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdsServices {
    /**
     * Set only by a successful load and cleared on a failed one; while null, showInterstitialAd
     * does nothing.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * Milliseconds: 30000 ms is 30 seconds before a failed interstitial is loaded again.
     */
    private static final int AD_RETRY_DELAY = 30000;

    public static void loadBannerAd(LinearLayout adContainer, Context context) {
        // Posting to the main looper lets this be called from any thread, since views must be
        // changed on the UI thread; the null check runs later, inside the posted task.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adContainer == null || context == null) return;
            // Clearing first means repeated calls leave a single banner in the container.
            adContainer.removeAllViews();
            AdView adView = new AdView(context);
            adView.setAdUnitId("ca-app-pub-0000000000000000~0000000000");
            adView.setAdSize(AdSize.BANNER);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.e("AdsServices", "Banner ad failed: " + adError.getMessage());
                }
                @Override
                public void onAdLoaded() {
                    Log.d("AdsServices", "Banner ad loaded successfully.");
                }
            });
        });
    }

    public static void loadInterstitialAd(Context context) {
        if (context == null) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("AdsServices", "Interstitial ad failed: " + loadAdError.getMessage());
                mInterstitialAd = null;
                // Retries have no limit: each failure schedules the next attempt 30 seconds later
                // with the same context.
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadInterstitialAd(context), AD_RETRY_DELAY);
            }
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.d("AdsServices", "Interstitial ad loaded successfully.");
                mInterstitialAd = interstitialAd;
            }
        };
        InterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000000", adRequest, adLoadCallback);
    }

    public static void showInterstitialAd(Context context) {
        if (mInterstitialAd != null) {
            // context must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity) context;
            mInterstitialAd.show(activity);
        }
    }
}
