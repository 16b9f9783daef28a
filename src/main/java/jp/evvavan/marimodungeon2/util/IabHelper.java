/*
 * Binds to the Play Store billing service and checks that in-app billing is supported. Once that
 * succeeds, the caller can query owned items, open the purchase screen and consume a purchase.
 * Until onServiceConnected stores a supported service in mService, every other call reports
 * IABHELPER_NOT_SET_UP. Inventory queries and consumption run on new threads and hand their
 * results to report, which delivers them on the main looper. A purchase is answered only through
 * handleActivityResult, so the activity must forward its results there. Only purchase data whose
 * signature verifies against the constructor's public key becomes a Purchase, and dispose unbinds
 * the service and silences pending reports.
 */
package jp.evvavan.marimodungeon2.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Play Storeのアプリ内課金サービス(API 3)との連携。
 * 購入データは公開鍵(base64, X.509)による署名(SHA1withRSA)が検証できたものだけを受け付ける。
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Negative codes are produced by this class for local failures, while the other codes are
	 * passed through as the store answered them.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_NOT_SET_UP = -1006;

	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String RESPONSE_CODE = "RESPONSE_CODE";
	static final String BUY_INTENT = "BUY_INTENT";
	static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper, so listeners for work done on the worker threads run on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private ServiceConnection mServiceConn;
	/**
	 * Non-null only after the store answered isBillingSupported with 0. Worker methods copy it
	 * into a local once, so a disconnect or dispose during a call cannot null it under them.
	 */
	private IInAppBillingService mService;
	/**
	 * Volatile because dispose sets it and report reads it on the main thread, while
	 * onServiceConnected also checks it.
	 */
	private volatile boolean mDisposed = false;

	// 購入画面の結果待ち
	private int mRequestCode;
	/**
	 * Non-null only while a purchase screen opened by launchPurchaseFlow awaits its result.
	 * Clearing it makes later results with the same request code be ignored.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	/**
	 * When no service matches the intent or the bind fails, the listener is called at once with
	 * code 3. Otherwise the listener is called later, from onServiceConnected.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");

		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A connection that arrives after dispose is dropped without calling the listener.
				if (mDisposed) {
					return;
				}
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// On any non-zero answer, including the -1001 from a remote exception, the service
				// is dropped so later calls report not set up. The listener still receives that
				// code.
				if (response != BILLING_RESPONSE_RESULT_OK) {
					mService = null;
				}
				listener.onIabSetupFinished(new IabResult(response, "Setup finished."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};

		// The query runs first, so bindService is never tried when no billing service is
		// installed.
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
				|| !mContext.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		// Stored only after a successful bind, so dispose unbinds only a connection that was
		// actually bound.
		mServiceConn = conn;
	}

	/**
	 * After this, report drops results that are still queued and a late onServiceConnected does
	 * nothing. A second call skips the unbind because mServiceConn is already null.
	 */
	public void dispose() {
		mDisposed = true;
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
			mServiceConn = null;
		}
		mService = null;
		mPurchaseListener = null;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On a failure in a later page the listener still gets this inventory, holding
				// whatever earlier pages added, together with the failing result.
				final Inventory inventory = new Inventory();
				final IabResult result = queryPurchases(inventory);
				report(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		}).start();
	}

	private IabResult queryPurchases(Inventory inventory) {
		IInAppBillingService service = mService;
		if (service == null) {
			return new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up.");
		}
		String continueToken = null;
		try {
			// Each page's continuation token is passed to the next getPurchases call. The loop
			// stops when the token is null or empty, so a store that returns no token gives
			// exactly one call.
			do {
				Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
				int response = owned.getInt(RESPONSE_CODE);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return new IabResult(response, "Error refreshing inventory.");
				}
				ArrayList<String> purchaseDataList = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
				ArrayList<String> signatureList = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
				// The data and signature lists are paired by index. An item whose signature fails
				// is skipped without error, but one unparsable item aborts the whole query with
				// -1002.
				for (int i = 0; i < purchaseDataList.size(); i++) {
					if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
						inventory.addPurchase(new Purchase(purchaseDataList.get(i)));
					}
				}
				continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
			} while (!TextUtils.isEmpty(continueToken));
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing purchase data.");
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	/**
	 * On success this returns without calling the listener, and the outcome arrives through
	 * handleActivityResult. Every failure path calls the listener once, synchronously, with a null
	 * purchase.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult failure;
		IInAppBillingService service = mService;
		if (service == null) {
			failure = new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up.");
		} else {
			try {
				Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
						ITEM_TYPE_INAPP, extraData);
				int response = buyIntentBundle.getInt(RESPONSE_CODE);
				if (response == BILLING_RESPONSE_RESULT_OK) {
					PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
					// The code and listener are stored before the purchase screen starts, so the
					// result can be matched when it comes back.
					mRequestCode = requestCode;
					mPurchaseListener = listener;
					act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
					return;
				}
				failure = new IabResult(response, "Unable to buy item.");
			} catch (IntentSender.SendIntentException e) {
				// Cleared so that a later result with this request code is not reported again to a
				// listener that already got the failure.
				mPurchaseListener = null;
				failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
			} catch (RemoteException e) {
				failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
			}
		}
		listener.onIabPurchaseFinished(failure, null);
	}

	/**
	 * 購入画面の結果を処理する。実行中の購入の結果でなければfalse。
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Returns false when no purchase is pending or the code differs, so the activity can
		// handle that result itself.
		if (requestCode != mRequestCode || listener == null) {
			return false;
		}
		// Cleared before the listener runs, so each purchase is reported at most once.
		mPurchaseListener = null;

		IabResult result;
		Purchase purchase = null;
		// Checks run in this order: not RESULT_OK, missing extras, a non-zero store code,
		// signature, then JSON. For example, RESULT_OK with RESPONSE_CODE 0 but a signature that
		// does not verify gives -1003 and a null purchase.
		if (resultCode != Activity.RESULT_OK) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "Purchase cancelled.");
		} else if (data == null || data.getExtras() == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result.");
		} else if (data.getExtras().getInt(RESPONSE_CODE) != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(data.getExtras().getInt(RESPONSE_CODE), "Problem purchasing item.");
		} else {
			String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
			if (purchaseData == null || !verifyPurchase(purchaseData, data.getStringExtra(INAPP_DATA_SIGNATURE))) {
				result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
			} else {
				try {
					purchase = new Purchase(purchaseData);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
				}
			}
		}
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * The listener receives the store's code unchanged, so only 0 counts as consumed.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				IInAppBillingService service = mService;
				IabResult result;
				if (service == null) {
					result = new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up.");
				} else {
					try {
						int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
						result = new IabResult(response, "Consume of sku " + purchase.getSku());
					} catch (RemoteException e) {
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
					}
				}
				final IabResult consumeResult = result;
				report(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, consumeResult);
					}
				});
			}
		}).start();
	}

	// UIスレッドで結果を伝える。dispose後は伝えない。
	private void report(final Runnable callback) {
		// The flag is read when the posted task runs rather than when it is posted, so results
		// queued just before dispose are dropped too.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDisposed) {
					callback.run();
				}
			}
		});
	}

	// 鍵がなければどの購入も検証できない
	private boolean verifyPurchase(String signedData, String signature) {
		// With an empty key or an empty signature, every purchase is rejected.
		if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature)) {
			return false;
		}
		// A malformed key or signature, or any other failure in the check, yields false rather
		// than an exception.
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
