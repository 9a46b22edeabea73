// Stand-in for Reyun Tracking (an analytics service): setPayment only records its arguments.
package com.reyun.tracking.sdk;

public final class Tracking {
    public static String lastTransactionId;
    public static String lastPaymentType;
    public static String lastCurrencyType;
    public static float lastCurrencyAmount;

    private Tracking() {
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        lastTransactionId = transactionId;
        lastPaymentType = paymentType;
        lastCurrencyType = currencyType;
        lastCurrencyAmount = currencyAmount;
    }
}
