/*
 * Wraps a Play BillingClient for one-time (INAPP) products: it connects, loads product details,
 * queries owned purchases and runs the purchase flow. startPurchaseFlow looks up the chosen
 * product on a worker thread, saves it in mSelectedProductDetails and launches the Play sheet on
 * the activity's UI thread. The outcome arrives through onPurchasesUpdated, which acknowledges
 * completed purchases and reports each one, with the saved details, to the single
 * PurchaseStatusCallback. Results reach callers through observers or PurchaseCallback, not through
 * return values. The client has to be connected through init before its queries can succeed.
 */
package com.gartaza.englishfokids.inappbilling;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.concurrent.Executors;

public class GooglePlayBilling {
    private static final String TAG = "GoogleBilling";
    private final BillingClient billingClient;
    /**
     * Details of the product whose flow started last. Every later purchase update is reported with
     * this value, whichever product it belongs to, and it stays null until a flow has started.
     */
    private ProductDetails mSelectedProductDetails;
    /**
     * A single listener slot that setPurchaseStatusCallback overwrites; every use checks it for
     * null first.
     */
    private PurchaseStatusCallback mPurchaseStatusCallback;

    public GooglePlayBilling(Context context) {
        // Results from every launched flow come back to onPurchasesUpdated. Pending one-time
        // purchases are enabled, so PENDING purchases can arrive there, where they are only
        // logged.
        this.billingClient = BillingClient.newBuilder(context)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    public void init(final Observer<Boolean> observer) {

        // The observer gets false on disconnect, and on setup gets true only for an OK response
        // code; it can be called more than once over the client's life.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                observer.onChanged(false);
            }

            @Override
            public void onBillingSetupFinished(final BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished() and BillingResult=" + billingResult);
                observer.onChanged(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);

            }
        });
    }

    /**
     * Looks up INAPP details for all the given ids in one request and hands the returned list to
     * the observer as it is, without checking the response code or matching ids. The observer may
     * run off the UI thread.
     */
    public void getProductDetail(List<String> productNameList, final Observer<List<ProductDetails>> observer) {

        // isSubscriptionPurchaseSupported returns true, so this guard does not return early.
        if (!isSubscriptionPurchaseSupported()) {
            return;
        }

        // A new executor is created on each call; the query itself is asynchronous, and its
        // callback runs on a thread chosen by the BillingClient.
        Executors.newSingleThreadExecutor().execute(() -> {

            ImmutableList.Builder<QueryProductDetailsParams.Product> builder = new ImmutableList.Builder<>();
            // Example: the three Plan ids sent by fetchProducts become three INAPP Product entries
            // in a single request.
            for (String productName : productNameList) {
                builder.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productName)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }
            ImmutableList<QueryProductDetailsParams.Product> productList = builder.build();

            QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList).build();


            billingClient.queryProductDetailsAsync(productDetailsParams, (billingResult, list) -> {
                Log.d(TAG, "getProductDetail() and list is" + list);

                Log.d(TAG, "getProductDetail() and matched products are =" + list);

                observer.onChanged(list);

            });
        });
    }

    /**
     * Single-id lookup used by startPurchaseFlow. The observer gets null when Play returns an
     * empty list; otherwise it is called once for each returned entry whose id equals productName,
     * so it is not called at all if none match.
     */
    private void getProductDetail(String productName, final Observer<ProductDetails> observer) {
        Executors.newSingleThreadExecutor().execute(() -> {
            ImmutableList<QueryProductDetailsParams.Product> products = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productName)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());

            QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(products).build();


            billingClient.queryProductDetailsAsync(productDetailsParams, (billingResult, list) -> {
                Log.d(TAG, "getProductDetail() and list is" + list);
                if(list.isEmpty()) {
                    observer.onChanged(null);
                }else {
                    for (ProductDetails product1 : list) {
                        if (product1.getProductId().equals(productName)) {
                            observer.onChanged(product1);
                            Log.d(TAG, "getProductDetail() and matched products is =" + product1);
                        }
                    }
                }

            });
        });
    }

    /**
     * Asks Play for owned one-time purchases. purchaseCallback runs only on an OK response, so on
     * any error the caller hears nothing.
     */
    public void queryPurchases(final PurchaseCallback purchaseCallback) {

        if (isSubscriptionPurchaseSupported()) {

            //IN APP , PURCHASE
            this.billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                purchaseCallback.onPurchasedList(list);
                        }
                    }
            );

        } else {
            // This branch reports through the status callback with FEATURE_NOT_SUPPORTED, not
            // through purchaseCallback.
            if (mPurchaseStatusCallback != null) {
                mPurchaseStatusCallback.onPurchaseFail("In APP Billing not supported on Device. Make sure you are logged in to Google Play App.", BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED);
            }
        }
    }

    /**
     * The purchase runs in order: look up the product, remember it, then launch the Play sheet.
     * The final result does not come back here; it arrives through onPurchasesUpdated.
     */
    public void startPurchaseFlow(String purchaseId, AppCompatActivity activity) {


        Log.d(TAG, "Product Id:" + purchaseId );

        //call google api to show price & buy

        if (!isSubscriptionPurchaseSupported()) {
            return;
        }

        getProductDetail(purchaseId, productDetails -> {

            // Saved before the hop to the UI thread so handlePurchase can pass it to
            // onPurchaseSuccess later; a null lookup result also clears it.
            mSelectedProductDetails = productDetails;
            // The launch runs on the activity's UI thread, because launchBillingFlow needs that
            // activity.
            activity.runOnUiThread(() -> {
                Log.d(TAG, "startPurchaseFlow() ->onChanged and " + productDetails);
                showMessage("startPurchaseFlow() ->onChanged " + productDetails);

                // A product that Play does not return is reported as ITEM_UNAVAILABLE through the
                // status callback.
                if (productDetails == null) {
                    if (mPurchaseStatusCallback != null) {
                        mPurchaseStatusCallback.onPurchaseFail("Product Not Configured on Play Store.", BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
                    }
                } else {

                    /*
                     * Set the productDetailsParams for billingFlowParams & launchBillingFlow
                     * (i) productDetails i.e. prepare the fetched productDetails via queryProductDetailsAsync()
                     */
                    List<BillingFlowParams.ProductDetailsParams> params;

                    // For a one-time product only its ProductDetails is set; no offer token is
                    // given.
                    BillingFlowParams.ProductDetailsParams billingParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build();

                    showMessage("startPurchaseFlow() ->before -1");

                    Log.d(TAG, "startPurchaseFlow and billingParams =" + billingParams);

                    params = ImmutableList.of(billingParams);
                    showMessage("startPurchaseFlow() ->after -1");
                    Log.d(TAG, "startPurchaseFlow and params =" + params);


                    // Launch the billing flow
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build();

                    Log.d(TAG, "startPurchaseFlow and billingFlowParams =" + billingFlowParams);
                    showMessage("startPurchaseFlow() ->after -2");


                    // Opens the Play purchase sheet. This result only says whether the sheet
                    // launched, not whether the user paid.
                    BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
                    showMessage("startPurchaseFlow() ->after -3");



                    int responseCode = billingResult.getResponseCode();
                    Log.d(TAG, "startPurchaseFlow(...), billingResult=" + billingResult );

                    // A launch failure is only logged; the status callback is not called.
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "startPurchaseFlow(...), FLow Failed, billingResult=" + billingResult );
                    }
                }
            });

        });
    }

    public void setPurchaseStatusCallback(final PurchaseStatusCallback purchaseStatusCallback) {
        // Replaces any earlier listener, so only the last registered screen receives purchase
        // results.
        mPurchaseStatusCallback = purchaseStatusCallback;
    }

    private boolean isSubscriptionPurchaseSupported() {
        // Always true, so the checks in getProductDetail, queryPurchases and startPurchaseFlow
        // always pass.
        return true;
    }

    private void showMessage(String message) {
    }

    private String handleError(BillingResult billingResult) {
        // Turns common response codes into user-facing text; any other code becomes "Error "
        // followed by the whole BillingResult.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "Feature not supported on your device";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "User cancelled out of Google Play";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Service not available at the moment";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "Billing not available in your country";
            default:
                return "Error " + billingResult;
        }
    }

    /**
     * Receives the result of every purchase flow. Only an OK result is walked, so cancellations
     * and errors are logged and never reach the status callback.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            Log.e(TAG, "onPurchasesUpdated() " + list);

            for (Purchase purchase : list) {

                Log.e(TAG, "onPurchasesUpdated()" + "-loop " + purchase);
                Log.e(TAG, "onPurchasesUpdated()" + "-loop 2" + " statue =" + purchase.getPurchaseState());

                // PENDING purchases are only logged, so they are granted only when a later update
                // or query shows them as PURCHASED.
                switch (purchase.getPurchaseState()) {
                    case Purchase.PurchaseState.PURCHASED:// If the user has completed the purchase flow
                        handlePurchase(purchase);
                        break;
                    case Purchase.PurchaseState.PENDING:// If the user has started but not yet completed the purchase flow
                        Log.e(TAG,"onPurchasesUpdated()-PENDING ");
                        break;
                    default:
                        Log.e(TAG, "Unexpected value: " + purchase.getPurchaseState());
                }

            }
        }
        // Handle other error codes.
        else {

            Log.e(TAG, "Billing Result Not OK =" + billingResult);
        }

    }

    private void handlePurchase(final Purchase purchase) {
        // An unacknowledged purchase is first acknowledged by its token, and onPurchaseSuccess
        // follows once that call answers, whatever its result code; an already acknowledged
        // purchase is reported at once.
        if (!purchase.isAcknowledged()) {

            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                if (mPurchaseStatusCallback != null) {
                    mPurchaseStatusCallback.onPurchaseSuccess(purchase, mSelectedProductDetails);
                }
            });
        } else {
            if (mPurchaseStatusCallback != null) {
                mPurchaseStatusCallback.onPurchaseSuccess(purchase, mSelectedProductDetails);
            }
        }
    }

    /* Purchase CallBack */
    public interface PurchaseStatusCallback {
        /**
         * Given a message and a BillingResponseCode, for example ITEM_UNAVAILABLE when the product
         * lookup finds nothing.
         */
        void onPurchaseFail(String errorMsg, int resultCode);

        /**
         * details is the ProductDetails of the last started flow and is null if no flow has
         * started on this helper.
         */
        void onPurchaseSuccess(Purchase purchase, ProductDetails details);
    }

    public interface PurchaseCallback {
        /**
         * Receives the purchases from an OK query; the list may be empty.
         */
        void onPurchasedList(List<Purchase> purchases);
    }

    public interface ConnectionListener {
        void connectionStatus(Boolean connectionStatus, BillingResult billingResult);
    }

}
