// Stand-in for the User Messaging Platform, which no registry here serves: gives the consent
// state and shows the consent form when one is required, which here it never is.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
