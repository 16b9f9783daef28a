/*
 * Stand-in for the Play Store's in-app billing service, which no device here has. It answers unpaid:
 * billing is supported, nothing is owned, consuming answers "not owned" (8), and its buy screen has no way
 * to pay, so a run that answers it as the user can only cancel. It records each call in order.
 * offer() registers it with Robolectric as the billing service that the device offers.
 */
package com.android.vending.billing;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

public class StoreBillingService extends IInAppBillingService.Stub {
	public final List<String> calls = new CopyOnWriteArrayList<String>();
	private final Application mApplication;

	private StoreBillingService(Application application) {
		mApplication = application;
	}

	public static StoreBillingService offer(Application application) {
		StoreBillingService store = new StoreBillingService(application);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = StoreBillingService.class.getName();
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(intent, info);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), store);
		return store;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		calls.add("isBillingSupported");
		// Code 3 means billing unavailable, given here for subscriptions too, which the Play Store
		// supports under API version 3.
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		// Ignores the type, API version and developerPayload, and answers 0 for any sku.
		calls.add("getBuyIntent " + sku);
		Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
				.putExtra("sku", sku).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mApplication, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		calls.add("getPurchases");
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		calls.add("consumePurchase " + purchaseToken);
		return 8;
	}
}
