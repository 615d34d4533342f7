// Stand-in for the com.buongiorno.wrapper billing and sign-in service. It signs nobody in, and its
// store sells from a small catalogue but answers unpaid (see BillingActivity_).
package com.buongiorno.wrapper.billing;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class dvwaa_2 {
    private static final String TAG = "billing";
    private static final String CATALOGUE_PACKAGE = "com.buongiorno.android.billingtest.trivialdrivesample.huawei";
    private static final List<SkuDetail> CATALOGUE = Arrays.asList(
            new SkuDetail("gas", "inapp", "Gas"),
            new SkuDetail("premium", "inapp", "Premium upgrade"),
            new SkuDetail("infinite_gas", "subs", "Infinite gas"));

    /** Product ids owned, each as package + "/" + productId. */
    private static final Set<String> owned = new HashSet<>();

    static String pendingPackage;
    static String pendingProductId;

    public static void doAuthActions(Context context) {
        Log.i(TAG, "sign-in requested by " + context.getPackageName() + "; nobody is signed in");
    }

    /** Records the purchase that BillingActivity_ handles next. */
    public static void setInfo(int apiVersion, String packageName, String productId, String type, String developerPayload) {
        Log.i(TAG, "pending purchase " + packageName + " " + productId + " " + type + " " + developerPayload);
        pendingPackage = packageName;
        pendingProductId = productId;
    }

    public static ArrayList<SkuDetail> getSkuDetails(int apiVersion, String packageName) {
        return new ArrayList<>(packageName.equals(CATALOGUE_PACKAGE) ? CATALOGUE : List.of());
    }

    public static ArrayList<SkuDetail> getPurchases(int apiVersion, String packageName) {
        ArrayList<SkuDetail> purchases = new ArrayList<>();
        for (SkuDetail sku : getSkuDetails(apiVersion, packageName))
            if (owned.contains(packageName + "/" + sku.productId))
                purchases.add(sku);
        return purchases;
    }

    /** Answers whether the product was owned. */
    public static boolean consumePurchase(int apiVersion, String packageName, String productId) {
        return owned.remove(packageName + "/" + productId);
    }

    static void own(String packageName, String productId) {
        owned.add(packageName + "/" + productId);
    }
}
