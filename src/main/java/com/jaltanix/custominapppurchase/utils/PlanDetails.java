/*
 * Holds the values that CustomInAppBilling parses from one product's offer, built once and read
 * through getters. For subscriptions the billing code fills trialPeriod and billingPeriod after
 * construction.
 */
package com.jaltanix.custominapppurchase.utils;

public class PlanDetails {
    String title;
    String formattedPrice;
    String productId;
    String currencySymbol;
    /**
     * Currency units derived from micros, for example 1.99.
     */
    double price;
    /**
     * true only for a subscription whose first pricing phase was shown as "Free".
     */
    boolean free;
    /**
     * Stays empty unless a free trial phase was found.
     */
    String trialPeriod = "";
    String billingPeriod = "";

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getProductId() {
        return productId;
    }

    public double getPrice() {
        return price;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFree() {
        return free;
    }

    public String getTrialPeriod() {
        return trialPeriod;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public PlanDetails(String title, String formattedPrice, double price, String productId, boolean free, String currencySymbol) {
        this.title = title;
        this.formattedPrice = formattedPrice;
        this.productId = productId;
        this.currencySymbol = currencySymbol;
        this.price = price;
        this.free = free;
    }
}
