/*
 * Stores values in two private SharedPreferences files: "prices", keyed by product id, and
 * "plans", keyed by the caller's key with the plan's enum name as the value. hasPlan scans every
 * stored plan value, so the key only decides which saved entry a later save overwrites.
 */
package com.gartaza.englishfokids.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartaza.englishfokids.inappbilling.Plan;

import java.util.Collection;

/**
 * Keeps each product's last known price and the owned plans in SharedPreferences.
 */
public class PrefUtils {
    private static final String PRICES = "prices";
    private static final String PLANS = "plans";

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getPrice(Context context, String productId, String defaultPrice) {
        return prefs(context, PRICES).getString(productId, defaultPrice);
    }

    public static void setPrice(Context context, String productId, String price) {
        prefs(context, PRICES).edit().putString(productId, price).apply();
    }

    /**
     * Saving a second plan under the same key replaces the first, while saves under different keys
     * accumulate.
     */
    public static void updatePlan(Context context, String key, Plan plan) {
        prefs(context, PLANS).edit().putString(key, plan.name()).apply();
    }

    /** True when any of the plans has been saved as owned. */
    public static boolean hasPlan(Context context, Plan... plans) {
        // Example: with {"k1":"NO_ADS"} saved, a query for MORE_TOPICS or NO_ADS_AND_MORE_TOPICS
        // returns false. It also returns false when nothing is saved or when no plans are passed.
        Collection<?> owned = prefs(context, PLANS).getAll().values();
        for (Plan plan : plans) {
            if (owned.contains(plan.name()))
                return true;
        }
        return false;
    }
}
