// Stand-in for the Google Mobile Ads SDK, which no registry here serves: its set-up. Initialising
// completes later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration(null);

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new OnInitializationCompleteListener.InitializationStatus()));
    }
}
