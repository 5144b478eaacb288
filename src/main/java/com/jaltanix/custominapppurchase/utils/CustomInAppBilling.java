/*
 * Wraps one Google Play BillingClient that the constructor creates and connects, with every result
 * to app code posted through the main-looper handler. A purchase starts in launchProductFlow,
 * which loads product details and then launches the billing flow on the main thread. The outcome
 * comes back through onPurchasesUpdated, which acknowledges the purchase if needed and reports it
 * to purchaseListener. Ownership checks and the cache queries parse the "productId" field from
 * each purchase's original JSON. The cache queries refill the shared inAppProductIds and
 * subscriptionProductIds lists. Every query method silently does nothing, with no callback, while
 * billingClient is null.
 */
package com.jaltanix.custominapppurchase.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CustomInAppBilling
 *
 * A lightweight wrapper over Google Play Billing that centralizes:
 * - Connecting/disconnecting the billing client
 * - Querying products and subscriptions
 * - Checking ownership/subscriptions
 * - Launching purchase flows
 * - Acknowledging purchases
 * - Delivering results on the main/UI thread via callbacks
 *
 * Callback delivery:
 * Responses and errors from the Play Billing callbacks are posted to the
 * main looper.
 */
public class CustomInAppBilling {
    /**
     * Cleared and refilled only after a successful one-time-product purchase query, with the
     * "productId" of each purchase whose JSON has one; otherwise it keeps its earlier contents,
     * which the success checks in queryInAppPurchasesThenSubs still count.
     */
    List inAppProductIds = new ArrayList<>();
    /**
     * Subscription counterpart of inAppProductIds: cleared and refilled only when a subscription
     * purchase query returns OK, with entries lacking "productId" or failing JSON parsing skipped.
     */
    List subscriptionProductIds = new ArrayList<>();
    private final Context context;
    /**
     * Receives setup and purchase events; every post first checks it is non-null, so with a null
     * listener those events are dropped rather than failing.
     */
    CustomBillingPurchaseListener purchaseListener;

    private long retryDelayMs = 1000;
    /**
     * Created once by initBillingClient from the constructor; the query and launch methods test it
     * for null and then return without invoking any callback.
     */
    private BillingClient billingClient;

    // Interface for result callbacks
    public interface ProductPurchaseResult {
        /**
         * Called with true only for a purchase whose productId matches; a non-match, a JSON error,
         * a failed query or an empty purchase list all give false.
         */
        void onResult(boolean isOwned);
    }

    // Interface for result callbacks
    public interface SubscribeResult {
        /**
         * Same contract as ProductPurchaseResult, but fed by the subscription purchase query.
         */
        void onResult(boolean isSubscribed);
    }

    /**
     * Used by the cache queries; both methods are posted to the main thread through
     * notifyListenerSuccess and notifyListenerError.
     */
    public interface IPurchasesResponseListener {
        void onSuccess();

        void onPurchasesError();
    }

    public interface ProductDetailsResponse {
        /**
         * Called on the main thread only when parsing succeeds; an empty product list, a missing
         * offer or any exception during parsing leaves it uncalled.
         */
        void onDetailsLoaded(PlanDetails planDetails);
    }

    /**
     * Setup events come from startConnection; purchase events come from the acknowledge path, with
     * success after acknowledgement or for an already acknowledged purchase, and error when
     * acknowledgement fails or the productId can't be read.
     */
    public interface CustomBillingPurchaseListener {
        void onPurchaseSuccessFully(String productId, Purchase purchase);

        void onPurchasesError();

        void onCustomBillingSetupFinished();

        void onSetupError();
    }

    public interface CustomBillingRestorePurchaseListener {
    }

    public interface CustomBillingConsumePurchaseListener {
    }

    public interface PurchasedPlanListener {
    }

    /**
     * Initializes the Google Play Billing client with a PurchasesUpdatedListener.
     */
    public void initBillingClient() {
        // Every purchase update from the Play flow is routed into onPurchasesUpdated; pending
        // one-time purchases are accepted, but acknowledgeIfNeeded only acts once their state
        // becomes PURCHASED.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts()
                                .build())
                .build();
    }

    // ------------------------ Connection & Setup ------------------------

    /**
     * Indicates whether the internal BillingClient has been created.
     */
    public boolean hasBillingClient() {
        return billingClient != null;
    }

    /**
     * Returns true when the client exists and reports a ready connection.
     */
    public boolean isBillingReady() {
        // The null test runs first, so isReady is never called on a missing client.
        return hasBillingClient() && billingClient.isReady();
    }

    /**
     * Checks whether the user currently owns a given one-time product.
     * Delivers a ProductPurchaseResult via callback on the main thread.
     */
    public void checkInAppOwnership(String uniqueId, ProductPurchaseResult productPurchaseResult) {
        // With a null client the callback is never invoked, so a caller waiting on it gets no
        // answer.
        if (billingClient != null)
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    (billingResult, purchases) -> checkInAppPurchase(uniqueId, productPurchaseResult, billingResult, purchases));
    }

    // ------------------------ Ownership & Subscriptions ------------------------

    /**
     * Checks whether the user has an active subscription for the given productId.
     * Delivers a SubscribeResult via callback on the main thread.
     */
    public void checkSubscriptionOwnership(String productId, SubscribeResult subscribeResult) {
        if (billingClient != null)
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                    (billingResult, purchases) -> checkSubscriptionPurchase(productId, subscribeResult, billingResult, purchases));
    }

    /**
     * Disconnects the BillingClient when active.
     * Should be called from Lifecycle (e.g., onStop/onDestroy).
     */
    public void endConnection() {
        // A client that exists but is not ready is left as it is.
        if (isBillingReady()) billingClient.endConnection();
    }

    /**
     * Connects the BillingClient if not already connected.
     */
    public void startConnection() {
        // Nothing happens while the client is already ready; after a disconnect, a new connection
        // is only attempted when this method is called again.
        if (billingClient != null) {
            if (!billingClient.isReady()) billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Only an OK setup code counts as success; any other code is reported through
                    // onSetupError.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (handler != null && purchaseListener != null)
                            handler.post(purchaseListener::onCustomBillingSetupFinished);

                    } else {
                        if (handler != null && purchaseListener != null)
                            handler.post(purchaseListener::onSetupError);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A dropped service connection is reported with the same onSetupError as a
                    // failed setup, and no reconnect is attempted here.
                    if (handler != null && purchaseListener != null)
                        handler.post(purchaseListener::onSetupError);
                }
            });
        }
    }

    // ------------------------ Queries ------------------------

    /**
     * Fetches details for a one-time SKU and parses price/title.
     * Results are delivered via callback on the main thread.
     */
    public void queryInAppProductDetails(String sku, ProductDetailsResponse callback) {
        // The request names exactly one product of type INAPP, so at most one ProductDetails entry
        // is expected back.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(sku)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()))
                        .build();
        // With a null client nothing is queried and the callback never runs.
        if (billingClient != null)
            billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    (billingResult, productDetailsResult) -> handleInAppDetails(callback, billingResult, productDetailsResult));
    }

    /**
     * Fetches details for a subscription (first offer) and parses price/phase info.
     * Results are delivered via callback on the main thread.
     */
    public void querySubscriptionProductDetails(String sku, final ProductDetailsResponse callback) {
        // Returns before building the request, so a null client means no callback.
        if (billingClient == null) return;
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(sku)
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build()))
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult, productDetailsResult) -> handleSubscriptionDetails(callback, billingResult, productDetailsResult));
    }

    /**
     * Reads only the first ProductDetails and its one-time offer; all values are computed on the
     * billing callback, and only the PlanDetails construction and delivery are posted to the main
     * thread.
     */
    private void handleInAppDetails(ProductDetailsResponse callback, BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
        try {
            // An empty details list, for example an unknown product id, ends here without a
            // callback.
            if (!productDetailsResult.getProductDetailsList().isEmpty()) {
                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetailsResult.getProductDetailsList().get(0).getOneTimePurchaseOfferDetails();

                if (oneTimePurchaseOfferDetails != null) {
                    String planPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
                    // Micros are millionths of the currency unit, so 1990000 micros gives 1.99.
                    double setPrice = oneTimePurchaseOfferDetails.getPriceAmountMicros() / 1E+6;

                    // drop a trailing parenthesized suffix from the title
                    final Pattern pattern = Pattern.compile("(?> \\(.+?\\))$",
                            Pattern.CASE_INSENSITIVE);
                    final Matcher matcher = pattern.matcher(productDetailsResult.getProductDetailsList().get(0).getTitle());
                    // For example a title "Gold Plan (Example)" becomes "Gold Plan"; a title
                    // without a trailing space-and-parenthesis group is returned unchanged.
                    String planName = matcher.replaceAll("");

                    String productId = productDetailsResult.getProductDetailsList().get(0).getProductId();
                    // Currency.getInstance throws for a code it does not know; the catch below
                    // then ends the method with no callback.
                    String currencySymbol = Currency.getInstance(oneTimePurchaseOfferDetails.getPriceCurrencyCode()).getSymbol();

                    if (handler != null) {
                        handler.post(() -> {
                            PlanDetails planDetails1;
                            // One-time products are always reported with free set to false and
                            // with empty trial and billing periods.
                            planDetails1 = new PlanDetails(planName, planPrice, setPrice, productId, false, currencySymbol);
                            callback.onDetailsLoaded(planDetails1);
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including index or currency errors, ends the method without calling
            // the callback.
            Log.d("", "");
        }
    }

    /**
     * Uses only the first product and its first subscription offer; the choice of pricing phase
     * depends on whether phase 0 is shown as free.
     */
    private void handleSubscriptionDetails(ProductDetailsResponse callback, BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
        try {
            if (!productDetailsResult.getProductDetailsList().isEmpty()) {
                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetailsResult.getProductDetailsList().get(0).getSubscriptionOfferDetails();

                if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
                    ProductDetails.SubscriptionOfferDetails selectedOfferDetails = subscriptionOfferDetails.get(0);

                    // The test is an exact, case-sensitive match of phase 0's formatted price with
                    // "Free"; on a match, phase 0 is treated as the trial and phase 1 supplies the
                    // paid price, so a free phase with no second phase throws and is caught below.
                    if (selectedOfferDetails.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice().equals("Free")) {
                        String planPrice = selectedOfferDetails.getPricingPhases().getPricingPhaseList().get(1).getFormattedPrice();
                        // Price comes from phase 1, for example 4990000 micros gives 4.99.
                        double setPrice = selectedOfferDetails.getPricingPhases().getPricingPhaseList().get(1).getPriceAmountMicros() / 1E+6;

                        final Pattern pattern = Pattern.compile("(?> \\(.+?\\))$",
                                Pattern.CASE_INSENSITIVE);
                        final Matcher matcher = pattern.matcher(productDetailsResult.getProductDetailsList().get(0).getTitle());
                        String planName = matcher.replaceAll("");

                        String productId = productDetailsResult.getProductDetailsList().get(0).getProductId();
                        String currencySymbol = Currency.getInstance(selectedOfferDetails.getPricingPhases().getPricingPhaseList().get(1).getPriceCurrencyCode()).getSymbol();

                        if (handler != null) {
                            handler.post(() -> {
                                PlanDetails planDetails1;
                                // free is true here, and the periods are the Play Billing ISO 8601
                                // strings, for example a "P1W" trial followed by a "P1M" billing
                                // period.
                                planDetails1 = new PlanDetails(planName, planPrice, setPrice, productId, true, currencySymbol);
                                planDetails1.trialPeriod = selectedOfferDetails.getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                planDetails1.billingPeriod = selectedOfferDetails.getPricingPhases().getPricingPhaseList().get(1).getBillingPeriod();
                                callback.onDetailsLoaded(planDetails1);
                            });
                        }
                    } else {
                        // No free first phase, so phase 0 is taken as the regular price and
                        // trialPeriod keeps its default empty string.
                        String planPrice = selectedOfferDetails.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        double setPrice = selectedOfferDetails.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1E+6;

                        final Pattern pattern = Pattern.compile("(?> \\(.+?\\))$",
                                Pattern.CASE_INSENSITIVE);
                        final Matcher matcher = pattern.matcher(productDetailsResult.getProductDetailsList().get(0).getTitle());
                        String planName = matcher.replaceAll("");

                        String productId = productDetailsResult.getProductDetailsList().get(0).getProductId();
                        String currencySymbol = Currency.getInstance(selectedOfferDetails.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode()).getSymbol();

                        if (handler != null) {
                            handler.post(() -> {
                                PlanDetails planDetails1;
                                planDetails1 = new PlanDetails(planName, planPrice, setPrice, productId, false, currencySymbol);
                                planDetails1.billingPeriod = selectedOfferDetails.getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                callback.onDetailsLoaded(planDetails1);
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("", "");
        }
    }

    /**
     * PurchasesUpdatedListener implementation.
     * Handles OK case by acknowledging if needed and posts results back to UI.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Only an OK result with at least one purchase is handled; canceled or failed flows
        // produce no call to purchaseListener.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null && !list.isEmpty()) {
            for (Purchase purchase : list) {
                acknowledgeIfNeeded(purchase);
            }
        }
    }

    /**
     * Posts one result per purchase in the list rather than one overall answer; for purchases [A,
     * B] and uniqueId B the callback runs with false and then with true.
     */
    private void checkInAppPurchase(String uniqueId, ProductPurchaseResult productPurchaseResult,
                                    BillingResult billingResult, List<Purchase> list) {
        // An empty purchase list takes the else branch, so it is reported as false through
        // reportProductQueryFailed.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                String orderData = list.get(i).getOriginalJson();
                try {
                    JSONObject jsonObject = new JSONObject(orderData);
                    String productIdWithPurchase = "";
                    if (jsonObject.has("productId")) {
                        productIdWithPurchase = jsonObject.getString("productId");
                        if (uniqueId.equals(productIdWithPurchase)) {
                            if (handler != null && productPurchaseResult != null)
                                handler.post(() -> reportProductOwned(productPurchaseResult));
                        } else {
                            if (handler != null && productPurchaseResult != null)
                                handler.post(() -> reportProductNotOwned(productPurchaseResult));
                        }
                    } else {
                        if (handler != null && productPurchaseResult != null)
                            handler.post(() -> reportProductNotOwned(productPurchaseResult));
                    }
                } catch (JSONException e) {
                    // A purchase whose JSON can't be parsed posts false for that entry, and the
                    // loop continues with the remaining purchases.
                    if (handler != null && productPurchaseResult != null)
                        handler.post(() -> reportProductCheckError(productPurchaseResult));
                }
            }
        } else {
            if (handler != null && productPurchaseResult != null)
                handler.post(() -> reportProductQueryFailed(productPurchaseResult));
        }
    }

    /**
     * Works like checkInAppPurchase on the SUBS purchase list and likewise posts one result per
     * purchase; a match is decided on productId alone, without looking at the purchase state.
     */
    private void checkSubscriptionPurchase(String productId, SubscribeResult subscribeResult,
                                           BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                String orderData = list.get(i).getOriginalJson();
                try {
                    JSONObject jsonObject = new JSONObject(orderData);
                    String productIdWithPurchase = "";
                    if (jsonObject.has("productId")) {
                        productIdWithPurchase = jsonObject.getString("productId");
                        if (productId.equals(productIdWithPurchase)) {
                            if (handler != null && subscribeResult != null)
                                handler.post(() -> reportSubscribed(subscribeResult));
                        } else {
                            if (handler != null && subscribeResult != null)
                                handler.post(() -> reportNotSubscribed(subscribeResult));
                        }
                    } else {
                        if (handler != null && subscribeResult != null)
                            handler.post(() -> reportNotSubscribed(subscribeResult));
                    }
                } catch (JSONException e) {
                    if (handler != null && subscribeResult != null)
                        handler.post(() -> reportSubscribeCheckError(subscribeResult));
                }
            }
        } else {
            if (handler != null && subscribeResult != null)
                handler.post(() -> reportSubscribeFailed(subscribeResult));
        }
    }

    /**
     * Feeds the one-time purchase list into cacheInAppPurchases, which refreshes inAppProductIds
     * and reports to the listener.
     */
    private void queryInAppPurchases(IPurchasesResponseListener listener) {
        if (billingClient != null)
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    (responseCode, purchases) -> cacheInAppPurchases(listener, responseCode, purchases));
    }

    /**
     * Feeds the subscription purchase list into cacheSubscriptionPurchases.
     */
    private void querySubscriptionPurchases(IPurchasesResponseListener listener) {
        if (billingClient != null)
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                    (responseCode, purchases) -> cacheSubscriptionPurchases(listener, responseCode, purchases));
    }

    /**
     * Chains queries: fetch consumable/one-time purchases first, then subscriptions,
     * and notify the provided listener accordingly.
     */
    public void queryAllOwnedPurchases(IPurchasesResponseListener listener) {
        // Used when the one-time query succeeded: the final outcome then mirrors the subscription
        // query's outcome.
        IPurchasesResponseListener successSubListener = new IPurchasesResponseListener() {
            @Override
            public void onSuccess() {
                notifyListenerSuccess(listener);
            }

            @Override
            public void onPurchasesError() {
                notifyListenerError(listener);
            }
        };
        // Used when the one-time query failed: the listener gets an error either way, though a
        // successful subscription query still refreshes subscriptionProductIds.
        IPurchasesResponseListener errorSubListener = new IPurchasesResponseListener() {
            @Override
            public void onSuccess() {
                notifyListenerError(listener);
            }

            @Override
            public void onPurchasesError() {
                notifyListenerError(listener);
            }
        };
        // The subscription query starts only from inside the one-time callback, so the two queries
        // run one after the other; the caller's listener is notified only after the second one
        // finishes.
        queryInAppPurchases(new IPurchasesResponseListener() {
            @Override
            public void onSuccess() {
                querySubscriptionPurchases(successSubListener);
            }

            @Override
            public void onPurchasesError() {
                querySubscriptionPurchases(errorSubListener);
            }
        });
    }

    /**
     * Refreshes the cached one-time product ids, then the subscription ids,
     * and reports success when any owned product id is cached.
     */
    public void queryInAppPurchasesThenSubs(IPurchasesResponseListener listener) {
        // Success here means at least one cached id in either list; for example, one owned
        // one-time product and no subscriptions still reports success.
        if (billingClient != null)
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    (responseCode, purchases) -> {
                        // On OK the one-time cache is rebuilt; on any other code its earlier
                        // contents are kept and still count in the final check.
                        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            inAppProductIds.clear();
                            for (int i = 0; i < purchases.size(); i++) {
                                String orderData = purchases.get(i).getOriginalJson();
                                try {
                                    JSONObject jsonObject = new JSONObject(orderData);
                                    String productIdWithPurchase = "";
                                    if (jsonObject.has("productId")) {
                                        productIdWithPurchase = jsonObject.getString("productId");
                                        inAppProductIds.add(productIdWithPurchase);
                                    }
                                } catch (JSONException e) {
                                    Log.d("", "");
                                }
                            }

                            // After a successful one-time query the notify variant decides from
                            // the caches even when the subscription query fails.
                            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                                    (billingResult, purchasesWithSub) -> cacheSubscriptionPurchasesAndNotify(listener, billingResult, purchasesWithSub));

                        } else {
                            // After a failed one-time query the check variant reports an error if
                            // the subscription query also fails.
                            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                                    (billingResult, purchasesWithSub) -> cacheSubscriptionPurchasesAndCheck(listener, billingResult, purchasesWithSub));
                        }
                    });
    }

    /**
     * Clears and refills inAppProductIds on OK and reports success even when the list comes back
     * empty; any other code reports an error and leaves the cache unchanged.
     */
    private void cacheInAppPurchases(IPurchasesResponseListener listener, BillingResult responseCode,
                                     List<Purchase> purchases) {
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            inAppProductIds.clear();
            for (int i = 0; i < purchases.size(); i++) {
                String orderData = purchases.get(i).getOriginalJson();
                try {
                    JSONObject jsonObject = new JSONObject(orderData);
                    String productIdWithPurchase = "";
                    if (jsonObject.has("productId")) {
                        productIdWithPurchase = jsonObject.getString("productId");
                        inAppProductIds.add(productIdWithPurchase);
                    }
                } catch (JSONException e) {
                    Log.d("", "");
                }
            }

            notifyListenerSuccess(listener);

        } else {
            notifyListenerError(listener);
        }
    }

    /**
     * Same as cacheInAppPurchases, but for subscriptionProductIds.
     */
    private void cacheSubscriptionPurchases(IPurchasesResponseListener listener, BillingResult responseCode,
                                            List<Purchase> purchases) {
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            subscriptionProductIds.clear();
            for (int i = 0; i < purchases.size(); i++) {
                String orderData = purchases.get(i).getOriginalJson();
                try {
                    JSONObject jsonObject = new JSONObject(orderData);
                    String productIdWithPurchase = "";
                    if (jsonObject.has("productId")) {
                        productIdWithPurchase = jsonObject.getString("productId");
                        subscriptionProductIds.add(productIdWithPurchase);
                    }
                } catch (JSONException e) {
                    Log.d("", "");
                }
            }

            notifyListenerSuccess(listener);
        } else {
            notifyListenerError(listener);
        }
    }

    /**
     * Refreshes the subscription cache only on OK, but decides the outcome from both caches
     * whatever the code; a failed subscription query with one cached one-time id still reports
     * success.
     */
    private void cacheSubscriptionPurchasesAndNotify(IPurchasesResponseListener listener, BillingResult responseCode,
                                                     List<Purchase> purchases) {
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            subscriptionProductIds.clear();
            for (int i = 0; i < purchases.size(); i++) {
                String orderData = purchases.get(i).getOriginalJson();
                try {
                    JSONObject jsonObject = new JSONObject(orderData);
                    String productIdWithPurchase = "";
                    if (jsonObject.has("productId")) {
                        productIdWithPurchase = jsonObject.getString("productId");
                        subscriptionProductIds.add(productIdWithPurchase);
                    }
                } catch (JSONException e) {
                    Log.d("", "");
                }
            }
        }

        // Error only when both caches are empty; otherwise success.
        if (inAppProductIds == null || inAppProductIds.isEmpty()) {
            if (subscriptionProductIds == null || subscriptionProductIds.isEmpty()) {
                notifyListenerError(listener);
            } else {
                notifyListenerSuccess(listener);
            }
        } else {
            notifyListenerSuccess(listener);
        }
    }

    /**
     * A non-OK subscription result reports an error; otherwise success needs at least one id in
     * either cache, and inAppProductIds here holds whatever an earlier successful refresh left,
     * since this path follows a failed one-time query.
     */
    private void cacheSubscriptionPurchasesAndCheck(IPurchasesResponseListener listener, BillingResult responseCode,
                                                    List<Purchase> purchases) {
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            subscriptionProductIds.clear();
            for (int i = 0; i < purchases.size(); i++) {
                String orderData = purchases.get(i).getOriginalJson();
                try {
                    JSONObject jsonObject = new JSONObject(orderData);
                    String productIdWithPurchase = "";
                    if (jsonObject.has("productId")) {
                        productIdWithPurchase = jsonObject.getString("productId");
                        subscriptionProductIds.add(productIdWithPurchase);
                    }
                } catch (JSONException e) {
                    Log.d("", "");
                }
            }

            if (inAppProductIds == null || inAppProductIds.isEmpty()) {
                if (subscriptionProductIds == null || subscriptionProductIds.isEmpty()) {
                    notifyListenerError(listener);
                } else {
                    notifyListenerSuccess(listener);
                }
            } else {
                notifyListenerSuccess(listener);
            }
        } else {
            notifyListenerError(listener);
        }
    }

    /**
     * Returns the live field, so the caller sees later clears and refills and shares the list with
     * this class.
     */
    public List getInAppProductIds() {
        return inAppProductIds;
    }

    public List getSubscriptionProductIds() {
        return subscriptionProductIds;
    }

    // ------------------------ Purchase Flows ------------------------

    public void launchInAppPurchase(Activity activity, String productId) {
        launchProductFlow(activity, productId, BillingClient.ProductType.INAPP);
    }

    public void launchSubscriptionPurchase(Activity activity, String productId) {
        launchProductFlow(activity, productId, BillingClient.ProductType.SUBS);
    }

    /**
     * Loads details for the single product id, then hands them to postBillingFlow; a null client
     * or an empty result launches nothing and calls no listener.
     */
    private void launchProductFlow(Activity activity, String uniqueId, String type) {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(uniqueId)
                                                .setProductType(type)
                                                .build()))
                        .build();
        if (billingClient != null)
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsResult) ->
                    onPurchaseDetailsLoaded(activity, uniqueId, type, billingResult, productDetailsResult));
    }

    /**
     * Only an empty details list stops the flow; the response code is not consulted.
     */
    private void onPurchaseDetailsLoaded(Activity activity, String productId, String type,
                                         BillingResult dbilBillingResult, QueryProductDetailsResult productDetailsResult) {
        if (!productDetailsResult.getProductDetailsList().isEmpty())
            postBillingFlow(activity, productDetailsResult.getProductDetailsList(), productId, type);
    }

    /**
     * Posts the Billing Flow launch to the main thread to ensure UI interaction
     * occurs on the appropriate thread.
     */
    private void postBillingFlow(Activity activity, List<ProductDetails> productDetailsList,
                                 String productId, String purchase) {
        // handler is set when the object is built, so it is always present when this post runs.
        handler.post(() -> launchBillingFlow(purchase, productDetailsList, activity));
    }

    /**
     * purchase carries the product type string; subscriptions use the first offer, and a
     * subscription with no offers launches nothing.
     */
    private void launchBillingFlow(String purchase, List<ProductDetails> productDetailsList, Activity activity) {
        BillingFlowParams.ProductDetailsParams productDetailsParams1;
        // subscriptions use the offer token of the first offer, when it has one
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList1;
        if (purchase.equals(BillingClient.ProductType.SUBS)) {
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetailsList.get(0).getSubscriptionOfferDetails();
            if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
                if (!subscriptionOfferDetails.get(0).getOfferToken().isEmpty()) {
                    productDetailsParams1 =
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetailsList.get(0))
                                    .setOfferToken(subscriptionOfferDetails.get(0).getOfferToken())
                                    .build();
                } else {
                    productDetailsParams1 = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailsList.get(0))
                            .build();
                }
                productDetailsParamsList1 = ImmutableList.of(productDetailsParams1);
            } else {
                // A null list is the signal that skips the launch below.
                productDetailsParamsList1 = null;
            }
        } else { // INAPP
            // One-time products need no offer token, so only the first details entry is passed.
            productDetailsParams1 = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetailsList.get(0)).
                    build();
            productDetailsParamsList1 = ImmutableList.of(productDetailsParams1);
        }

        if (productDetailsParamsList1 != null) {
            BillingFlowParams.Builder billingFlowParamsBuilder =
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList1);
            BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();
            // Completed purchases reach the app later through onPurchasesUpdated.
            BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
            int reponseCode = result.getResponseCode();
        }
    }

    /**
     * Posts an error to the UI handler if a listener is provided.
     */
    private void notifyListenerError(IPurchasesResponseListener listener) {
        if (listener != null && handler != null) {
            handler.post(listener::onPurchasesError);
        }
    }

    /**
     * Posts a success to the UI handler if a listener is provided.
     */
    private void notifyListenerSuccess(IPurchasesResponseListener listener) {
        if (listener != null && handler != null) {
            handler.post(listener::onSuccess);
        }
    }

    /**
     * Bound to the main looper, so every posted callback runs on the UI thread, in the order it
     * was posted.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private void postPurchaseSuccess(String productId, Purchase billPurchase) {
        if (handler != null && purchaseListener != null)
            handler.post(() -> notifyPurchaseSuccess(productId, billPurchase));
    }

    /**
     * Only reached through postPurchaseSuccess, which checks purchaseListener for null before
     * posting.
     */
    private void notifyPurchaseSuccess(String productId, Purchase billPurchase) {
        purchaseListener.onPurchaseSuccessFully(productId, billPurchase);
    }

    private void postPurchaseFailure() {
        if (handler != null && purchaseListener != null)
            handler.post(this::notifyPurchasesError);
    }

    private void notifyPurchasesError() {
        purchaseListener.onPurchasesError();
    }

    /**
     * Constructs the CustomInAppBilling helper.
     *
     * @param context  Activity/Application context used to create the BillingClient
     * @param listener Callback targets.
     */
    public CustomInAppBilling(Context context, CustomBillingPurchaseListener listener) {
        // Context and listener are stored first, because the builder needs the context and the
        // setup callbacks read purchaseListener; the client must exist before startConnection,
        // which does nothing while it is null.
        this.context = context;
        this.purchaseListener = listener;
        initBillingClient();
        startConnection();
    }

    /**
     * Acknowledges a purchase if required and reports purchase success/error via UI handler.
     */
    private void acknowledgeIfNeeded(Purchase purchase) {
        // Only PURCHASED is handled; pending and other states are skipped until Play sends a later
        // update.
        int purchaseState = purchase.getPurchaseState();
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Acknowledgement is asynchronous; its result decides in onAcknowledgeResult
                // whether success or an error is reported.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    onAcknowledgeResult(purchase, billingResult);
                });
            } else {
                // An already acknowledged purchase is reported at once with no second acknowledge
                // call.
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Central handler for acquired purchases; dispatches to the UI layer if available.
     */
    private void handlePurchase(Purchase purchase) {
        String orderData = purchase.getOriginalJson();
        try {
            JSONObject jsonObject = new JSONObject(orderData);
            // getString throws when "productId" is missing, which sends the purchase to
            // postPurchaseFailure.
            String productIdWithPurchase = jsonObject.getString("productId");
            postPurchaseSuccess(productIdWithPurchase, purchase);
        } catch (Exception e) {
            postPurchaseFailure();
        }
    }

    /**
     * Handles acknowledge result and forwards to the purchase handler on success.
     */
    private void onAcknowledgeResult(Purchase purchase, BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            handlePurchase(purchase);
        } else {
            postPurchaseFailure();
        }
    }

    /**
     * Each error path in the helpers below reports false, the same value as not owned, so callers
     * can't tell a failure from a missing purchase.
     */
    private static void reportProductOwned(ProductPurchaseResult result) {
        result.onResult(true);
    }

    private static void reportProductNotOwned(ProductPurchaseResult result) {
        result.onResult(false);
    }

    private static void reportProductCheckError(ProductPurchaseResult result) {
        result.onResult(false);
    }

    private static void reportProductQueryFailed(ProductPurchaseResult result) {
        result.onResult(false);
    }

    private static void reportSubscribed(SubscribeResult result) {
        result.onResult(true);
    }

    private static void reportNotSubscribed(SubscribeResult result) {
        result.onResult(false);
    }

    private static void reportSubscribeCheckError(SubscribeResult result) {
        result.onResult(false);
    }

    private static void reportSubscribeFailed(SubscribeResult result) {
        result.onResult(false);
    }
}
