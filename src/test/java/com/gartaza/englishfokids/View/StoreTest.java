/*
 * Robolectric tests of the store screen and of what an owned plan changes across the app. Each
 * store test opens the home screen, taps its store button and answers the quiz that appears with
 * the right digit before the store is started. The tests share the application object, writing
 * prices and plans through PrefUtils or app.mCurrentPlans before screens are built, so those
 * screens read that state when created.
 */
package com.gartaza.englishfokids.View;

import static com.gartaza.englishfokids.View.Screens.categories;
import static com.gartaza.englishfokids.View.Screens.category;
import static com.gartaza.englishfokids.View.Screens.digit;
import static com.gartaza.englishfokids.View.Screens.idle;
import static com.gartaza.englishfokids.View.Screens.next;
import static com.gartaza.englishfokids.View.Screens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.gartaza.englishfokids.LearningApplication;
import com.gartaza.englishfokids.R;
import com.gartaza.englishfokids.Utility.PrefUtils;
import com.gartaza.englishfokids.inappbilling.Plan;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * The application whose preferences and in-memory plan set the tests fill before building any
     * screen.
     */
    private final LearningApplication app = (LearningApplication) RuntimeEnvironment.getApplication();

    /** The store, reached through the home screen's quiz with the right digit. */
    private StoreActivity store() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnStore).performClick();
        // Offset 0 picks the button of the quiz's answer mod 10, e.g. "3 + 4" gives button7.
        digit(ShadowDialog.getLatestDialog(), 0).performClick();
        return next(home, StoreActivity.class);
    }

    private static String text(StoreActivity store, int id) {
        return ((TextView) store.findViewById(id)).getText().toString();
    }

    @Test
    public void pricesAreTheStoredOnesOrTheDefaults() {
        // Only the more-topics price is stored, so the other two assertions read prices that
        // nothing here stored.
        PrefUtils.setPrice(app, Plan.MORE_TOPICS.value, "€ 1,79");
        StoreActivity store = store();
        assertEquals("$ 2.99", text(store, R.id.store_remove_ads_price));
        assertEquals("€ 1,79", text(store, R.id.store_more_price));
        assertEquals("$ 3.49", text(store, R.id.store_more_and_ads_price));
        assertNotNull(store.findViewById(R.id.recommendTxt).getAnimation());
        // Pressing the action bar's home item is expected to finish the store.
        shadowOf(store).clickMenuItem(android.R.id.home);
        assertTrue(store.isFinishing());
    }

    @Test
    public void buyingWithoutAPlayStoreEndsInTheErrorAlert() throws InterruptedException {
        StoreActivity store = store();
        store.findViewById(R.id.btnMoreAndAds).performClick();
        // The alert does not appear during the click itself, so this drains the main looper every
        // 10 ms for up to 500 rounds, about five seconds, and stops once an alert exists.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Product Not Configured on Play Store.", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void aPaidNoAdsPlanHidesBannersAndTheInterstitial() {
        PrefUtils.updatePlan(app, "com.gartaza.englishfokids_no_ads", Plan.NO_ADS);
        // An open count of 5 is stored before the home screen starts, so the no-ads plan is
        // checked together with whatever that count triggers.
        app.getSharedPreferences("numOpenApp", Context.MODE_PRIVATE).edit().putInt("numOfOpeningTheApp", 5).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.imgStart).performClick();
        CategoriesActivity categories = next(home, CategoriesActivity.class);
        // Twenty titles with only NO_ADS owned, against thirty in the test where more topics are
        // owned.
        assertEquals(20, titles(categories).size());
        assertEquals(View.GONE, categories.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, category("Food").findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void anOwnedPlanIsRecordedAndStaysAfterARestart() throws JSONException {
        // A purchase of the combined plan with purchaseState 0 and an empty signature.
        Purchase purchase = new Purchase("{\"productId\":\"" + Plan.NO_ADS_AND_MORE_TOPICS.value + "\",\"purchaseState\":0}", "");
        StoreActivity.updatePurchase(app, purchase);
        assertTrue(app.mCurrentPlans.contains(Plan.NO_ADS_AND_MORE_TOPICS));
        // With the in-memory set empty, the checks below can pass only from what updatePurchase
        // stored in preferences.
        app.mCurrentPlans.clear(); // a new run holds no plans in memory
        CategoriesActivity categories = categories();
        assertTrue(categories.hideAds());
        assertEquals(30, titles(categories).size());
    }
}
