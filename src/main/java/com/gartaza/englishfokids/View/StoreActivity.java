/*
 * Runs the in-app store screen for three one-time plans: it shows their prices and starts a Play
 * purchase when a plan button is tapped, using the billing helper held by the application object.
 * Prices come first from values cached in preferences, or from fixed defaults, and are replaced
 * and re-cached once product details arrive. The activity registers itself as the helper's
 * purchase-status listener. On each onResume it queries owned purchases, records them on the
 * application's plan set and in preferences through updatePurchase, then marks owned plans and
 * hides buttons that no longer apply. Billing callbacks are moved to the UI thread and ignored
 * once the activity is finishing.
 */
package com.gartaza.englishfokids.View;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.gartaza.englishfokids.LearningApplication;
import com.gartaza.englishfokids.R;
import com.gartaza.englishfokids.Utility.PrefUtils;
import com.gartaza.englishfokids.inappbilling.GooglePlayBilling;
import com.gartaza.englishfokids.inappbilling.Plan;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StoreActivity extends AppCompatActivity {

    private static final String TAG = ">>>StoreActivity";
    /**
     * Shared with the rest of the app because it is read from LearningApplication, so a callback
     * set here replaces any callback set elsewhere on the same object.
     */
    private GooglePlayBilling mGooglePlayBilling;

    // Alert Dialog
    void alert(String title, String msg) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(title);
        ad.setMessage(msg);
        ad.setNeutralButton(R.string.ok, null);
        // A billing callback can arrive after this window is gone, and show() then throws
        // BadTokenException; the exception is printed instead of crashing the app.
        try {
            ad.create().show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the click listeners and callbacks below run, because they all
        // read this field.
        mGooglePlayBilling = ((LearningApplication) getApplication()).mGooglePlayBilling;
        setContentView(R.layout.activity_store);

        // Each button passes its Plan product id; the outcome comes back later through the
        // callback set in initialiseInApp, not from this call.
        findViewById(R.id.btnNoAds).setOnClickListener(v -> mGooglePlayBilling.startPurchaseFlow(Plan.NO_ADS.value ,this));
        findViewById(R.id.btnMore).setOnClickListener(v -> mGooglePlayBilling.startPurchaseFlow(Plan.MORE_TOPICS.value ,this));
        findViewById(R.id.btnMoreAndAds).setOnClickListener(v -> mGooglePlayBilling.startPurchaseFlow(Plan.NO_ADS_AND_MORE_TOPICS.value ,this));

        // Shows the price that fetchProducts last saved for each id, with the literal passed to
        // PrefUtils as the fallback.
        updatePrice(Plan.NO_ADS.value, PrefUtils.getPrice(this, Plan.NO_ADS.value, "$ 2.99"));
        updatePrice(Plan.MORE_TOPICS.value, PrefUtils.getPrice(this, Plan.MORE_TOPICS.value, "$ 1.99"));
        updatePrice(Plan.NO_ADS_AND_MORE_TOPICS.value, PrefUtils.getPrice(this, Plan.NO_ADS_AND_MORE_TOPICS.value, "$ 3.49"));

        // Registers the purchase callback before fetchProducts runs or any button tap can lead to
        // a billing result.
        initialiseInApp();

        //check google product
        fetchProducts();

        // toolbar
        toolbar();

        // recommended text
        recommendedText();
    }


    private void initialiseInApp() {

        // setPurchaseStatusCallback keeps a single listener, so this replaces any earlier one,
        // including one from a previous StoreActivity instance.
        mGooglePlayBilling.setPurchaseStatusCallback(new GooglePlayBilling.PurchaseStatusCallback() {
            @Override
            public void onPurchaseFail(String errorMsg, int resultCode) {
                // Posted to the UI thread because the dialog needs this activity's window, and
                // failures can be reported from a billing callback.
                runOnUiThread(() -> alert("Error", errorMsg));
            }

            @Override
            public void onPurchaseSuccess(Purchase purchase, ProductDetails details) {
                Log.d(TAG, "onPurchaseSuccess()");
                Log.d(TAG, "onPurchaseSuccess =" + purchase);
                Log.d(TAG, "onPurchaseSuccess =" + details);
                // The finishing check stops a dialog from opening on a closing screen. details is
                // the ProductDetails of the last flow started by startPurchaseFlow; it is not
                // looked up from the purchase.
                runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    alert("Message", "You purchase " + details.getTitle() + " plan successfully.");

                    // Records the plan on the application and in preferences. The check marks and
                    // hidden buttons change only when updateUi runs from the next
                    // checkPurchasedProducts.
                    LearningApplication application = (LearningApplication) getApplication();

                    // update Plan
                    updatePurchase(application, purchase);

                });
            }
        });
    }

    private void fetchProducts() {

        // All three ids are sent in one request. The callback saves each formatted price and
        // updates the matching label.
        List<String> idList = new ArrayList<>();
        idList.add(Plan.NO_ADS.value);
        idList.add(Plan.MORE_TOPICS.value);
        idList.add(Plan.NO_ADS_AND_MORE_TOPICS.value);

        mGooglePlayBilling.getProductDetail(idList, products -> {
            Log.d(TAG, "Product Detail: This" + products);

            for (ProductDetails productDetails : products) {
                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();

                // Only products that have a one-time offer carry a formatted price here; entries
                // without one are logged and leave the label and the cache unchanged.
                if (oneTimePurchaseOfferDetails != null) {
                        String productId = productDetails.getProductId();

                        String price = oneTimePurchaseOfferDetails.getFormattedPrice();
                        // Saved before the finishing check so the price is kept for the next
                        // launch even if this screen is closing. Example: a fetched "$ 2.49" for
                        // NO_ADS replaces the "$ 2.99" fallback from then on.
                        PrefUtils.setPrice(StoreActivity.this, productId, price);

                        if (!isFinishing()) {
                            runOnUiThread(() -> updatePrice(productId, price));
                        }
                }
                Log.d(TAG, "Product Detail:" + productDetails);
            }
        });

    }

    private void recommendedText() {
        TextView recommendTxt = findViewById(R.id.recommendTxt);

        // Fades the label from invisible to opaque in 150 ms and back again, endlessly, which
        // makes it blink; the animation starts after a 20 ms offset.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(150);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        recommendTxt.startAnimation(anim);
    }
    private void toolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        textView.setText(R.string.store_btn);
        // requireNonNull throws if no action bar was set; the unchecked getSupportActionBar calls
        // below depend on this check having passed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        // Shows the up arrow, whose tap reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the store and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void updatePrice(String purchaseId, String price) {
        // Maps a product id to its price label; an id that matches none of the three plans is
        // ignored.
        if (Plan.NO_ADS.value.equals(purchaseId)) {
            ((TextView) findViewById(R.id.store_remove_ads_price)).setText(price);
        } else if (Plan.MORE_TOPICS.value.equals(purchaseId)) {
            ((TextView) findViewById(R.id.store_more_price)).setText(price);
        } else if (Plan.NO_ADS_AND_MORE_TOPICS.value.equals(purchaseId)) {
            ((TextView) findViewById(R.id.store_more_and_ads_price)).setText(price);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks owned purchases again each time the screen comes to the front, so returning from
        // another screen refreshes the owned state.
        checkPurchasedProducts();
    }

    private void checkPurchasedProducts() {
        mGooglePlayBilling.queryPurchases(purchases -> {
            Log.d(TAG, "checkPurchasedProducts() : " + purchases);
            // An empty list changes nothing, so plans recorded earlier stay marked. queryPurchases
            // calls back only on an OK response.
            if (purchases.size() > 0) {
                runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }

                    LearningApplication application = (LearningApplication) getApplication();

                    // Each PURCHASED entry adds its plan before updateUi reads the application's
                    // plan set.
                    for (Purchase purchase : purchases) {
                        updatePurchase(application, purchase);
                    }
                    updateUi();

                });
            }
        });
    }

    /**
     * Static so it can be called without a StoreActivity instance; it changes only the
     * application's plan set and preferences, not any views.
     */
    public static void updatePurchase(LearningApplication application, Purchase purchase) {

        // Pending and unspecified purchases are skipped, so a plan is granted only once its state
        // is PURCHASED.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        // The chain checks NO_ADS, then MORE_TOPICS, then the bundle, so a purchase that lists
        // several ids records only the first match in that order.
        if (purchase.getProducts().contains(Plan.NO_ADS.value)) {
            application.mCurrentPlans.add(Plan.NO_ADS);
            PrefUtils.updatePlan(application, "com.gartaza.englishfokids_no_ads", Plan.NO_ADS);
        } else if (purchase.getProducts().contains(Plan.MORE_TOPICS.value)) {
            application.mCurrentPlans.add(Plan.MORE_TOPICS);
            PrefUtils.updatePlan(application, "com.gartaza.englishfokids_more_topics", Plan.MORE_TOPICS);
        } else if (purchase.getProducts().contains(Plan.NO_ADS_AND_MORE_TOPICS.value)) {
            application.mCurrentPlans.add(Plan.NO_ADS_AND_MORE_TOPICS);
            PrefUtils.updatePlan(application, "com.gartaza.englishfokids_no_ads_and_more_topics", Plan.NO_ADS_AND_MORE_TOPICS);
        }
    }

    private void updateUi() {
        // Owning NO_ADS or MORE_TOPICS hides the bundle button, and owning the bundle hides both
        // single-plan buttons. Example: with only MORE_TOPICS owned, its title gets a check mark,
        // its price box turns gray and btnMoreAndAds is hidden, while btnNoAds stays visible.
        // Nothing here makes a view visible again.
        TextView removeAdsTv = findViewById(R.id.store_remove_ads_title);
        TextView moreTopicsTv = findViewById(R.id.store_more_ads_title);
        TextView moreAndAdsTv = findViewById(R.id.store_more_and_ads_title);

        LearningApplication application = (LearningApplication) getApplication();
        if (application.mCurrentPlans.contains(Plan.NO_ADS)) {
            removeAdsTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
            findViewById(R.id.container_store_remove_ads_price).setBackgroundResource(R.drawable.bg_round_gray);
            findViewById(R.id.btnMoreAndAds).setVisibility(View.GONE);
        }

        if (application.mCurrentPlans.contains(Plan.MORE_TOPICS)) {
            moreTopicsTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
            findViewById(R.id.container_store_more_price).setBackgroundResource(R.drawable.bg_round_gray);
            findViewById(R.id.btnMoreAndAds).setVisibility(View.GONE);
        }

        if (application.mCurrentPlans.contains(Plan.NO_ADS_AND_MORE_TOPICS)) {
            moreAndAdsTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
            findViewById(R.id.container_store_more_and_ads_price).setBackgroundResource(R.drawable.bg_round_gray);
            findViewById(R.id.btnNoAds).setVisibility(View.GONE);
            findViewById(R.id.btnMore).setVisibility(View.GONE);
        }
    }
}
