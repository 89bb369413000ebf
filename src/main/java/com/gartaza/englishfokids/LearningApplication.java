package com.gartaza.englishfokids;

import android.app.Application;

import com.android.billingclient.api.Purchase;
import com.gartaza.englishfokids.View.StoreActivity;
import com.gartaza.englishfokids.inappbilling.GooglePlayBilling;
import com.gartaza.englishfokids.inappbilling.Plan;

import java.util.HashSet;
import java.util.Set;

/**
 * Connects billing when the app starts and records the plans that the purchases show as owned.
 */
public class LearningApplication extends Application {
    public GooglePlayBilling mGooglePlayBilling;
    // The plans owned in this run; PrefUtils keeps them across restarts.
    public final Set<Plan> mCurrentPlans = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mGooglePlayBilling = new GooglePlayBilling(this);
        mGooglePlayBilling.init(connected -> {
            if (connected) {
                mGooglePlayBilling.queryPurchases(purchases -> {
                    for (Purchase purchase : purchases) {
                        StoreActivity.updatePurchase(this, purchase);
                    }
                });
            }
        });
    }
}
