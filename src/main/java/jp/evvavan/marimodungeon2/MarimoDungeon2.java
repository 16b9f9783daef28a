/*
 * Hosts the game's native engine view, puts an ad overlay on top of it, and gives static entry
 * points for in-app billing, data import, image sharing, ads and leaderboards. init fills the
 * static mActivity field and builds a RelativeLayout overlay (adMain) that holds every ad view, so
 * the static methods and all init*Ad helpers need init to have run first. Purchases go from
 * exeBuyItem through IabHelper to mPurchaseFinishedListener, then to a fresh inventory query whose
 * listener sets the ownership flags and reports each owned item to the game through native
 * callbacks. Icon and wall ads pick one network at random, weighted by rates read from
 * SharedPreferences and replaced by setRateIconAd and setRateWallAd.
 */
package jp.evvavan.marimodungeon2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.co.imobile.android.AdIconView;
import jp.co.imobile.android.AdIconViewParams;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.live_aid.aid.AdController;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;
import jp.evvavan.marimodungeon2.util.IabHelper;
import jp.evvavan.marimodungeon2.util.IabResult;
import jp.evvavan.marimodungeon2.util.Inventory;
import jp.evvavan.marimodungeon2.util.Purchase;
import jp.tjkapp.adfurikunsdk.AdfurikunWallAd;
import jp.tjkapp.adfurikunsdk.OnAdfurikunWallAdFinishListener;

import net.nend.android.NendAdIconLoader;
import net.nend.android.NendAdIconView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Implements the wall-ad finish listener so that the instance itself can be passed as the callback
 * target in showWallAd.
 */
public class MarimoDungeon2 extends Cocos2dxActivity implements OnAdfurikunWallAdFinishListener {
	static {
		// Loads the native library before any native method declared in this class can be called.
		System.loadLibrary("");
	}

	/**
	 * States for the first Nend icon load: NONE until showIconAd first starts it, LOADING until
	 * the first ad arrives, FINISH afterwards. Pause and resume are only called on the Nend loader
	 * in the FINISH state.
	 */
	private static final int _LOAD_STATE_NONE = 0;
	private static final int _LOAD_STATE_LOADING = 1;
	private static final int _LOAD_STATE_FINISH = 2;

	/**
	 * Single instance set in init. Every static method dereferences it, so they fail if called
	 * before init.
	 */
	private static MarimoDungeon2 mActivity = null;
	private static final String TAG = "MarimoDungeon2";
	private static final String PREF_NAME = "MarimoDungeon2";

	public static Context getContext() {
		return getActivity();
	}

	public static MarimoDungeon2 getActivity() {
		return mActivity;
	}

	// Activity Native Callback

	private static native void quitGame();

	/**
	 * Called when any purchase flow returns a failure, whatever item was being bought.
	 */
	private static native void faildPurchasePotionInDungeon();

	/**
	 * These three report an owned item back to the game, and are called from the inventory
	 * listener for each purchase it finds.
	 */
	private static native void setPotion();

	private static native void setSupportkit();

	private static native void setSuperSupportkit();

	private static native void successTweet();

	// Activity Life Cycle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for an RGB565 color buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	/**
	 * Relies on init having already created mAidAdController and adMain.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		ImobileSdkAd.startAll();
		
		mAidAdController.startPreloading();
		
        // setRateIconAd removes the hidden icon-rate AdView and clears this field, so each later
        // resume builds and loads a new hidden one.
        if (voidAdView == null) {
            // Create an ad.
            voidAdView = new AdView(mActivity);
            voidAdView.setAdSize(AdSize.BANNER);
            voidAdView.setAdUnitId(_ADMOB_AD_UNIT_ID_ICON);
            
            voidAdView.setVisibility(View.INVISIBLE);

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad.
            voidAdView.loadAd(adRequest);
            
            adMain.addView(voidAdView);
        }
	}

	/**
	 * Stops the full-screen ad spots and the exit-ad preloading that onResume started.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		ImobileSdkAd.stopAll();
		
		mAidAdController.stopPreloading();
	}

	/**
	 * Only the back key is handled and reported as consumed. Every other key returns false without
	 * calling the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only a default locale equal to ja_JP shows the exit-ad dialog, whose quit button
			// ends the game. Any other locale gets a plain Exit/Cancel dialog.
			if (Locale.JAPAN.equals(Locale.getDefault())) {
				showExitAd();

			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("Exit App");
				dialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.quit();
					}
				});
				dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.create().show();
			}
			break;
		default:
			// Reports other keys as unhandled so the caller may process them.
			bRet = false;
			break;
		}

		return bRet;
	}

	/**
	 * Results for the share request never reach IabHelper or the superclass.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		case requestCodeTweet:
			if (resultCode == RESULT_OK) {
				final Handler handler = new Handler();
				// On success the tweet bonus runs 3000 ms later through a Handler on the calling
				// thread. A cancelled share only logs.
				handler.postDelayed(giveTweetBonus, 3000);

				Log.d("onActivityResult_Twitter", "");
			} else if (resultCode == RESULT_CANCELED) {

				Log.d("onActivityResult_Twitter", "");
			}
			return;
		default:
			// Other request codes go first to IabHelper. The superclass only sees those the helper
			// declines, and it sees nothing while mIabHelper is null.
			if (mIabHelper != null && !mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Tears down the SDK ads, then releases the billing helper, before the superclass destroys
		// the activity.
		ImobileSdkAd.activityDestory();

		// サービスにバインドしていたら破棄
		exitInAppBillingService();

		super.onDestroy();
	}

	// /////////////////////////////////////////////////////////////////////////
	// API
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void init() {
		// The steps must stay in this order: mActivity is needed by the ad views built below, and
		// adMain must exist before the init*Ad methods add views to it.
		super.init();

		mActivity = this;

		// Send ordered broadcast.
		Intent intent = new Intent("");
		intent.putExtra("ast-promotion", "jp.evvavan.marimodungeon2");
		intent.putExtra("src-package", mActivity.getPackageName());
		intent.putExtra("timestamp", System.currentTimeMillis());
		// Sends the promotion intent with the game's package, this app's package and the current
		// time as extras, with no receiver permission required.
		mActivity.sendOrderedBroadcast(intent, null);
		
		// Init Shared Prefirences.
		SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		
		Log.i(null, "Check SharedPreferences : DisplayRatioIconAdAsta = " + String.valueOf(pref.getInt(KEY_ICON_AD_DISPLAY_RATIO_ASTA, 0)));
		Log.i(null, "Check SharedPreferences : DisplayRatioIconAdNend = " + String.valueOf(pref.getInt(KEY_ICON_AD_DISPLAY_RATIO_NEND, 0)));
		Log.i(null, "Check SharedPreferences : DisplayRatioIconAdIMobile = " + String.valueOf(pref.getInt(KEY_ICON_AD_DISPLAY_RATIO_IMOBILE, 0)));
		Log.i(null, "Check SharedPreferences : DisplayRatioWallAdGameFeat = " + String.valueOf(pref.getInt(KEY_WALL_AD_DISPLAY_RATIO_GAMEFEAT, 0)));
		Log.i(null, "Check SharedPreferences : DisplayRatioWallAdIMobile = " + String.valueOf(pref.getInt(KEY_WALL_AD_DISPLAY_RATIO_IMOBILE, 0)));

		// ******** For Icon Ad ********

		adMain = new RelativeLayout(this);
		// adMain fills the whole window above the game view, and every ad view is positioned
		// inside it.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.addContentView(adMain, params);

		// initIconAd reads the icon rates, initWallAd reads the wall rates, and initExitAd creates
		// the AdController that onResume and onPause use.
		initIconAd();

		// ******** For Banner Ad ********

		initBannerAd();

		// ******** For Wall Ad ********

		initWallAd();

		// ******** For Exit Ad ********

		initExitAd();
	}

	/**
	 * Ends the game through the native side instead of finishing the activity directly.
	 */
	private void quit() {
		quitGame();
	}

	/**
	 * Returns 1 when the named package is not installed, 0 when the save file exists as a regular
	 * file, and 2 when the package is installed but no such file exists.
	 */
	public static int checkMarimoData() {
		PackageManager pm = mActivity.getPackageManager();
		try {
			// Only used as an installed-or-not test. The returned info is discarded.
			pm.getApplicationInfo("jp.evvavan.marimodungeon", PackageManager.GET_META_DATA);
			Log.d("checkMarimoData", "");
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("checkMarimoData", "");
			return 1;
		}

		// Reads from a fixed folder in external storage, so it depends on storage being mounted
		// and readable.
		File savedFileDir = new File(Environment.getExternalStorageDirectory(), "MarimoDungeon");
		File savedFile = new File(savedFileDir, "MarimoData.txt");

		// ファイルが存在しているか
		if (savedFile.exists() && savedFile.isFile()) {
			// Any regular file counts. Its contents are only checked later by getMarimoData.
			Log.d("checkMarimoData", "");
			return 0;
		}
		Log.d("checkMarimoData", "");
		return 2;
	}

	/**
	 * Returns the save file's single line only if it holds exactly four dot-separated fields.
	 * Otherwise it returns an empty string.
	 */
	public static String getMarimoData() {
		File savedFileDir = new File(Environment.getExternalStorageDirectory(), "MarimoDungeon");
		File savedFile = new File(savedFileDir, "MarimoData.txt");

		String marimoData = "";

		try {
			BufferedReader br = new BufferedReader(new FileReader(savedFile));
			String str;
			int line = 0;
			// Keeps only the last line read, while counting all the lines.
			while ((str = br.readLine()) != null) {
				marimoData = str;
				line++;
			}
			br.close();
			// A file with zero lines or with more than one line is rejected.
			if (line == 1) {
			} else {
				Log.d("getMarimoData", "");
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("getMarimoData", "");
			return "";
		}

		// split removes trailing empty fields, so "a.b.c." yields 3 parts and is rejected, while
		// "a.b.c.d" yields 4 and is returned unchanged.
		String[] data = marimoData.split("\\.");

		// A single empty line gives one part, and this branch handles it before the length check.
		if (marimoData.isEmpty()) {
			Log.d("getMarimoData", "");
			marimoData = "";
		} else if (data.length != 4) {
			Log.d("getMarimoData", "");
			Log.d("getMarimoData", "MarimoData : " + marimoData + ", Length : " + String.valueOf(data.length));
			marimoData = "";
		}

		return marimoData;
	}

	/**
	 * Lets the game mark the super support kit as owned, which stops showIconAd, showBannerAd and
	 * showInterstitialAd from showing anything.
	 */
	public static void alreadyHaveSuperSupportKit() {
		mActivity.mHasSuperSupportKit = true;
	}

	/**
	 * Opens the store listing of the package that checkMarimoData looks for, and throws if no
	 * activity can handle the market URI.
	 */
	public static void showMarimoDungeon() {
		Uri marketUri = Uri.parse("market://details?id=jp.evvavan.marimodungeon");
		Intent in = new Intent(Intent.ACTION_VIEW, marketUri);
		mActivity.startActivity(in);
	}

	/**
	 * Must run before any startPurhcase method, since exeBuyItem uses mIabHelper without a null
	 * check.
	 */
	public static void startInAppBillingService() {
		Log.d("MarimoDungeon2", "");
		mActivity.initInAppBillingService();
	}

	/**
	 * The three purchase entry points map to exeBuyItem ids: potion 2, support kit 1, super
	 * support kit 0.
	 */
	public static void startPurhcasePotion() {
		Log.d("MarimoDungeon2", "");
		mActivity.exeBuyItem(2);
	}

	public static void startPurhcaseSupportKit() {
		Log.d("MarimoDungeon2", "");
		mActivity.exeBuyItem(1);
	}

	public static void startPurhcaseSuperSupportKit() {
		Log.d("MarimoDungeon2", "");
		mActivity.exeBuyItem(0);
	}

	/**
	 * Request code passed to every purchase flow. onActivityResult forwards it to IabHelper
	 * through its default branch.
	 */
	static final int RC_REQUEST = 10001;

	static final String ITEM_POTION = "marimodungeon2.potion";
	static final String ITEM_SUPPORT_KIT = "marimodungeon2.supportkit";
	static final String ITEM_SUPER_SUPPORT_KIT = "marimodungeon2.supersupportkit";

	/**
	 * Created by initInAppBillingService and released and cleared in onDestroy through
	 * exitInAppBillingService.
	 */
	private IabHelper mIabHelper = null;

	/**
	 * Ownership flags written by the billing listeners. mHasSuperSupportKit also suppresses ads.
	 */
	boolean mHasSuperSupportKit = false;
	boolean mHasSupportKit = false;
	boolean mHasPotion = false;

	/**
	 * Setup is asynchronous. The inventory query starts only after a successful setup, and a
	 * failed setup only logs the result.
	 */
	private void initInAppBillingService() {
		// base64
		String base64 = "";

		mIabHelper = new IabHelper(this, base64);

		mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					mIabHelper.queryInventoryAsync(mGotInventoryListener);
				} else {
					Log.d("MarimoDungeon2", "" + result);
				}
			}
		});
	}

	/**
	 * Safe to call more than once: after the first call the field is null and later calls do
	 * nothing.
	 */
	private void exitInAppBillingService() {
		if (mIabHelper != null) {
			mIabHelper.dispose();
			mIabHelper = null;
		}
	}

	/**
	 * For each item found in the inventory it sets the matching flag and notifies the game. Items
	 * not found leave their flags unchanged.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isSuccess()) {
				// The super support kit and support kit are reported on every query that finds
				// them, so the game can receive the same notification many times.
				Purchase item = inventory.getPurchase(ITEM_SUPER_SUPPORT_KIT);
				if (item != null) {
					mHasSuperSupportKit = verifyDeveloperPayload(item);
					Log.d("MarimoDungeon2", "" + mHasSuperSupportKit);
					setSuperSupportkit();
				}
				Purchase item2 = inventory.getPurchase(ITEM_SUPPORT_KIT);
				if (item2 != null) {
					mHasSupportKit = item2 != null && verifyDeveloperPayload(item2);
					Log.d("MarimoDungeon2", "" + mHasSupportKit);
					setSupportkit();
				}
				// for consume
				Purchase item3 = inventory.getPurchase(ITEM_POTION);
				if (item3 != null) {
					mHasPotion = item3 != null && verifyDeveloperPayload(item3);
					Log.d("MarimoDungeon2", "" + mHasSupportKit);
					// The potion is consumable: setPotion credits it first, then consumeAsync
					// removes the purchase so it can be bought again.
					if (mHasPotion) {
						setPotion();
						// 消費
						mIabHelper.consumeAsync(inventory.getPurchase(ITEM_POTION), mConsumeFinishedListener);
					}
				}
			} else {
				Log.d("MarimoDungeon2", "" + result);
			}
		}
	};

	/**
	 * After a successful purchase the inventory is queried again, so the native setters and potion
	 * consumption run from mGotInventoryListener, not here.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =

			new IabHelper.OnIabPurchaseFinishedListener() {
				public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
					if (result.isSuccess()) {
						// A failed payload check returns early and skips the inventory re-query
						// below.
						if (!verifyDeveloperPayload(purchase)) {
							Log.d("MarimoDungeon2", "");
							return;
						}

						// Buying the super support kit hides the banner and icon ads at once, in
						// addition to setting the flag that blocks them later.
						if (purchase.getSku().equals(ITEM_SUPER_SUPPORT_KIT)) {
							mHasSuperSupportKit = true;

							hideBannerAd();
							hideIconAd();
						} else if (purchase.getSku().equals(ITEM_SUPPORT_KIT)) {
							mHasSupportKit = true;
						} else if (purchase.getSku().equals(ITEM_POTION)) {
							mHasPotion = true;
						}
					} else {
						// Any failed flow, including a cancelled one, reports the potion failure
						// callback to the game.
						faildPurchasePotionInDungeon();
					}
					// The re-query runs on the UI thread for both successful and failed results.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mIabHelper.queryInventoryAsync(mGotInventoryListener);
						}
					});
				}
			};

	/**
	 * Only logs the result. The potion was already credited before consumption started.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				Log.d("MarimoDungeon2", "" + result);
			} else {
				Log.d("MarimoDungeon2", "" + result);
			}
		}
	};

	/**
	 * Every purchase uses the same fixed payload and request code. Ids other than 0 to 2 do
	 * nothing.
	 */
	private void exeBuyItem(int id) {
		String payload = "MarimoDungeon2";

		switch (id) {
		case 0:
			mIabHelper.launchPurchaseFlow(this, ITEM_SUPER_SUPPORT_KIT, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;
		case 1:
			mIabHelper.launchPurchaseFlow(this, ITEM_SUPPORT_KIT, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;
		case 2:
			mIabHelper.launchPurchaseFlow(this, ITEM_POTION, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;

		default:
			break;
		}
	}

	boolean verifyDeveloperPayload(Purchase p) {
		// ペイロードの検証は行わない
		return true;
	}

	/**
	 * Copies an asset image to external storage as a PNG and then starts a send intent with the
	 * message and the image. The result comes back in onActivityResult under requestCodeTweet.
	 */
	public static void twitterPost(final String marimoFileName, final String message) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AssetManager assetManager = mActivity.getResources().getAssets();
				File savedFile = null;
				InputStream in = null;
				OutputStream out = null;
				try {
					in = assetManager.open(marimoFileName);

					// Only creates the last folder level (mkdir, not mkdirs), in a folder separate
					// from the one read by checkMarimoData.
					File savedFileDir = new File(Environment.getExternalStorageDirectory(), "MarimoDungeon2");

					if (!savedFileDir.exists()) {
						savedFileDir.mkdir();
					}

					savedFile = new File(savedFileDir, marimoFileName);

					// 画像ファイルなので
					out = new FileOutputStream(savedFile);
					// The asset is decoded and written again as PNG, not copied byte for byte. For
					// PNG the quality value 100 has no effect.
					Bitmap bmp = BitmapFactory.decodeStream(in);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();

					if (savedFile.exists()) {
						Log.d("MarimoDungeon2", "");
					} else {
						Log.d("MarimoDungeon2", "");
					}
				} catch (IOException ex) {
					ex.printStackTrace();
					// An I/O failure clears savedFile, and then no share intent is started.
					savedFile = null;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				}

				// The intent is only started when the image was saved. A missing share target is
				// caught and only printed.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, message);
				if (savedFile != null) {
					Uri imgUri = null;
					try {
						imgUri = Uri.fromFile(new File(savedFile.getAbsolutePath()));
						intent.putExtra(Intent.EXTRA_STREAM, imgUri);
						mActivity.startActivityForResult(intent, requestCodeTweet);
					} catch (ActivityNotFoundException ex) {
						ex.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Request code that onActivityResult uses to recognise the share result and grant the bonus.
	 */
	final private static int requestCodeTweet = 8264;

	/**
	 * Twitter呟き成功時の処理
	 * 
	 */
	final private Runnable giveTweetBonus = new Runnable() {
		// Runs on the main thread through the Handler posted in onActivityResult. It tells the
		// game first, then shows a toast.
		public void run() {
			successTweet();
			Toast.makeText(mActivity, "Success Tweet!", Toast.LENGTH_LONG).show();
		}
	};

	// ******** For Icon Ad ********

	private static final String _AID_MEDIA_CODE = "YOUR_AID_MEDIA_CODE";
	
	private static final int _IMOBILE_ICON_PUBLISHER_ID = 21407;
	private static final int _IMOBILE_ICON_MEDIA_ID = 106599;
	private static final int _IMOBILE_ICON_SPOT_ID = 243960;

	private static final String _NEND_API_KEY = "";
	private static final int _NEND_SPOT_ID = 146261;

	private static final String _ASTA_MEDIA_CODE = "";

	private static final String _ADMOB_AD_UNIT_ID_ICON = "";
	
	private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private static final int FP = ViewGroup.LayoutParams.FILL_PARENT;

	/**
	 * Three icon-ad containers sit at the same top-right spot. showIconAd keeps at most one of
	 * them visible.
	 */
	private ViewGroup iconAdViewAsta;
	private ViewGroup iconAdViewNend;
	private AdIconView iconAdViewIMobile;
	
	private RelativeLayout adMain;

	/**
	 * Relative weights, not percentages. showIconAd draws a number below their sum, so a weight of
	 * 0 means that network is never picked.
	 */
	private int rateIconAsta;
	private int rateIconNend;
	private int rateIconIMobile;

	private IconLoader<Integer> iconLoaderAsta;
	private NendAdIconLoader iconLoaderNend;
	private AdController mAidAdController;
	
	/**
	 * Holds one of the _LOAD_STATE values. It is written by showIconAd and by the Nend receive
	 * listener.
	 */
	private int isFinishFirstLoadNend;
	/**
	 * Hidden banner that exists only until setRateIconAd removes it. It is never made visible.
	 */
	private AdView voidAdView;
	
	private static final String KEY_ICON_AD_DISPLAY_RATIO_ASTA = "KeyIconAdDisplayRatioAsta";
	private static final String KEY_ICON_AD_DISPLAY_RATIO_NEND = "KeyIconAdDisplayRatioNend";
	private static final String KEY_ICON_AD_DISPLAY_RATIO_IMOBILE = "KeyIconAdDisplayRatioIMobile";
	private static final String KEY_WALL_AD_DISPLAY_RATIO_GAMEFEAT = "KeyWallAdDisplayRatioGameFeat";
	private static final String KEY_WALL_AD_DISPLAY_RATIO_IMOBILE = "KeyWallAdDisplayRatioIMobile";

	/**
	 * アイコン広告を初期化する。
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void initIconAd() {

		// ******** ASTA ********

		double density = getResources().getDisplayMetrics().density;

		// 2つのアイコンを配置する「箱」のサイズ
		int adSizeWidth = (int) (160 * density);
		// Container sizes are in dp scaled by screen density. At density 2.0 the 160x100 box is
		// 320x200 px, and each 75 dp icon cell is 150 px.
		int adSizeHeight = (int) (100 * density);

		// レイアウトの作成
		iconAdViewAsta = new LinearLayout(this);
		// Aligned to the parent's top-right corner with a 10 dp top margin. The Nend container
		// uses the same layout so they overlap exactly.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(adSizeWidth, adSizeHeight);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.setMargins(0, (int) (10 * density), (int) (0 * density), 0);
		iconAdViewAsta.setLayoutParams(param);
		
		iconLoaderAsta = new IconLoader<Integer>(_ASTA_MEDIA_CODE, Cocos2dxActivity.getContext());
		// The loader refreshes its cells periodically once startLoading is called. showIconAd
		// starts it and other branches stop it.
		iconLoaderAsta.setRefreshInterval(30);

		// Two cells fill the box side by side, each wrapped in a fixed 75 dp square.
		for (int i = 0; i < 2; i++) {
			IconCell cell = (IconCell) this.getLayoutInflater().inflate(R.layout.icon, null);
			// タイトルの表示をOFF
			cell.setShouldDrawTitle(false);

			LinearLayout iconAdSubView = new LinearLayout(this);
			LinearLayout.LayoutParams iconAdSubViewParam = new LinearLayout.LayoutParams(
					(int) (75 * getResources().getDisplayMetrics().density),
					(int) (75 * getResources().getDisplayMetrics().density));
			iconAdSubView.setLayoutParams(iconAdSubViewParam);
			iconAdSubView.addView(cell);

			iconAdViewAsta.addView(iconAdSubView);

			// IconLoaderへCellを追加
			cell.addToIconLoader(iconLoaderAsta);
		}

		// *** 作成したAds表示エリアを画面へ追加 ***
		adMain.addView(iconAdViewAsta);
		// Every container starts hidden, and only showIconAd makes one visible.
		iconAdViewAsta.setVisibility(View.INVISIBLE);

		// ******** NEND ********

		// レイアウトの作成
		iconAdViewNend = new LinearLayout(this);
		RelativeLayout.LayoutParams paramNend = new RelativeLayout.LayoutParams(adSizeWidth, adSizeHeight);
		paramNend.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramNend.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramNend.setMargins(0, (int) (10 * density), (int) (0 * density), 0);
		iconAdViewNend.setLayoutParams(paramNend);

		//Nendのリクエスト。
		iconLoaderNend = new NendAdIconLoader(
				getApplicationContext(),
				_NEND_SPOT_ID,
				_NEND_API_KEY);

		//アイコンビュー作成
		for (int i = 0; i < 2; i++) {
			NendAdIconView iconView = new NendAdIconView(
					getApplicationContext());

			//タイトルを非表示
			iconView.setTitleVisible(false);
			
			iconAdViewNend.addView(iconView);
			iconLoaderNend.addIconView(iconView);
		}

		// *** 作成したAds表示エリアを画面へ追加 ***
		adMain.addView(iconAdViewNend);
		iconAdViewNend.setVisibility(View.INVISIBLE);
		
		//Nendアイコンの状態を初期化
		isFinishFirstLoadNend = _LOAD_STATE_NONE;

		// Only the first ad received while in LOADING moves the state to FINISH. Later ads fall
		// through, so pause and resume become legal only from then on.
		iconLoaderNend.setOnReceiveLisner(new NendAdIconLoader.OnReceiveListner() {
					@Override
					public void onReceiveAd(NendAdIconView iconView) {
						//初回ロード完了時のみ処理する
						if (isFinishFirstLoadNend == _LOAD_STATE_LOADING) {
							//ロード完了
							isFinishFirstLoadNend = _LOAD_STATE_FINISH;
							Log.i(null, "Icon Mediation : Nend First Load Complete");
							// If another network was chosen while the first load was still
							// running, the Nend loader is paused as soon as that load completes.
							if(iconAdViewNend.getVisibility() == View.INVISIBLE) {
								iconLoaderNend.pause();
							}
						}
					}
				});

		// ******** iMobile ********

		AdIconViewParams params = new AdIconViewParams(this);
		//1つの広告ブロックの横幅
		params.setAdIconViewLayoutWidth(adSizeWidth);
		//アイコンのサイズ
		params.setIconSize(57);
		//アイコンを配置する位置
		params.setIconGravity(Gravity.RIGHT);
		//アイコンの配置方法
		params.setIconJustify(false);
		//アイコンの上余白画素数
		params.setIconMarginTop(5);
		//アイコンの右余白画素数
		params.setIconMarginRight(15);
		//タイトルの表示有無
		params.setIconTitleEnable(false);

		// Creates an iMobile block of two icons using the parameters above. Visibility and
		// start/stop are driven later by showIconAd and hideIconAd.
		iconAdViewIMobile = AdIconView.create(
				this,
				_IMOBILE_ICON_MEDIA_ID,
				_IMOBILE_ICON_SPOT_ID,
				2,
				params);

		//非表示
		iconAdViewIMobile.setVisibility(View.INVISIBLE);
		
		// *** 作成したAds表示エリアを画面へ追加 ***
		RelativeLayout.LayoutParams paramIMobile = new RelativeLayout.LayoutParams(adSizeWidth, adSizeHeight);
		paramIMobile.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramIMobile.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Unlike the other two containers, this one also has a 10 dp right margin.
		paramIMobile.setMargins(0, (int) (10 * density), (int) (10 * density), 0);
		iconAdViewIMobile.setLayoutParams(paramIMobile);
		adMain.addView(iconAdViewIMobile, paramIMobile);

		// Shared Prefirencesから比率を取得する。
		SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

		// Each rate defaults to 50 when nothing is stored, giving every network the same chance.
		rateIconNend = pref.getInt(KEY_ICON_AD_DISPLAY_RATIO_NEND, 50);
		rateIconAsta = pref.getInt(KEY_ICON_AD_DISPLAY_RATIO_ASTA, 50);
		rateIconIMobile = pref.getInt(KEY_ICON_AD_DISPLAY_RATIO_IMOBILE, 50);
		
        // Create an ad.
        voidAdView = new AdView(mActivity);
        // Same hidden banner as in onResume. This copy exists from init until setRateIconAd
        // removes it.
        voidAdView.setAdSize(AdSize.BANNER);
        voidAdView.setAdUnitId(_ADMOB_AD_UNIT_ID_ICON);
        
        voidAdView.setVisibility(View.INVISIBLE);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        voidAdView.loadAd(adRequest);
        
        adMain.addView(voidAdView);
        
	}
	
	/**
	 * Parses text such as "ASTA:30,NEND:50,IMOBILE:20" into the three weights, stores them, and
	 * redraws the icon ad if one is showing.
	 */
	public void setRateIconAd(String parameterString){
		Log.i(null, "Icon Mediation : " + parameterString);
		
		try {
			SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
			SharedPreferences.Editor e = pref.edit();
			
			// カンマ毎に分割
			String[] sets = parameterString.split(",");
	        // Unknown network names are ignored. A repeated name keeps its last value.
	        for (String set : sets) {
	        	// コロン毎に分割
	        	String[] dataSet = set.split(":");
	        	String networkString = dataSet[0];
	        	// A set with no colon or a value that is not a number throws here. The catch then
	        	// sets all three weights to 50, and since commit has not run, nothing is saved.
	        	int rate = Integer.parseInt(dataSet[1]);
	 
	        	if("ASTA".equals(networkString)) {
	        		rateIconAsta = rate;
	        		e.putInt(KEY_ICON_AD_DISPLAY_RATIO_ASTA, rate);
	        	} else if("NEND".equals(networkString)) {
	        		rateIconNend = rate;
	        		e.putInt(KEY_ICON_AD_DISPLAY_RATIO_NEND, rate);
	        	} else if("IMOBILE".equals(networkString)) {
	        		rateIconIMobile = rate;
	        		e.putInt(KEY_ICON_AD_DISPLAY_RATIO_IMOBILE, rate);
	        	}
	        }
	        
	        // Runs only after every set has parsed, so the stored weights change all at once or
	        // not at all.
	        e.commit();
	        
	        // Re-rolls the network only while an Asta or Nend container is visible. A visible
	        // iMobile container does not trigger the redraw.
	        if(iconAdViewAsta.getVisibility() == View.VISIBLE || iconAdViewNend.getVisibility() == View.VISIBLE) {
	        	showIconAd();
	        }
	        
		} catch(Exception e) {
			// The fallback weights are in memory only. Preferences keep their earlier values for
			// the next launch.
			Log.i(null, "Icon Mediation : Can't get rate icon ad from admob");
			rateIconAsta = 50;
			rateIconNend = 50;
			rateIconIMobile = 50;
			
		}
		
		// Runs on success and on failure alike, so the hidden rate banner is always dropped after
		// the first call.
		adMain.removeView(voidAdView);
		voidAdView = null;
	}

	/**
	 * アイコン広告を表示する。<br>
	 * 比率に応じてAsta / Nend / iMobileのいずれかを表示する。<br>
	 */
	public static void showIconAd() {
		// Does nothing for owners of the super support kit, and nothing outside the ja_JP locale.
		if (!getActivity().mHasSuperSupportKit) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 日本のみ表示
					if (Locale.JAPAN.equals(Locale.getDefault())) {
						// The sum is a float, so rand is a whole number in 0 to sum minus 1.
						float totalRate = mActivity.rateIconAsta + mActivity.rateIconNend + mActivity.rateIconIMobile;
						// With weights 50/50/50 the sum is 150: rand 0–49 picks Asta, 50–99 picks
						// Nend and 100–149 picks iMobile. If all weights are 0, rand is 0 and
						// falls through to iMobile.
						int rand = (int) (Math.random() * totalRate);

						// Each branch shows one container and stops or hides the other two. Nend
						// is only paused when its first load has finished.
						if(rand >= 0 && rand < mActivity.rateIconAsta) {
							mActivity.iconLoaderAsta.startLoading();
							mActivity.iconAdViewAsta.setVisibility(View.VISIBLE);
							
							if(mActivity.isFinishFirstLoadNend == _LOAD_STATE_FINISH){
								mActivity.iconLoaderNend.pause();
							}
							
							mActivity.iconAdViewNend.setVisibility(View.INVISIBLE);
							mActivity.iconAdViewIMobile.setVisibility(View.INVISIBLE);
							mActivity.iconAdViewIMobile.stop();
						}else if(mActivity.rateIconAsta <= rand && rand < mActivity.rateIconAsta + mActivity.rateIconNend) {
							//Nend
							if(mActivity.isFinishFirstLoadNend == _LOAD_STATE_FINISH){
								// The first time Nend is picked it starts the initial load. While
								// that load is running, later picks only make the container
								// visible.
								mActivity.iconLoaderNend.resume();
								Log.i(null, "Icon Mediation : Nend");
							}else if(mActivity.isFinishFirstLoadNend == _LOAD_STATE_NONE){
								mActivity.iconLoaderNend.loadAd();
								mActivity.isFinishFirstLoadNend = _LOAD_STATE_LOADING;
								Log.i(null, "Icon Mediation : Nend First Load Started");
							}
							mActivity.iconAdViewNend.setVisibility(View.VISIBLE);
							mActivity.iconLoaderAsta.stopLoading();
							mActivity.iconAdViewAsta.setVisibility(View.INVISIBLE);
							mActivity.iconAdViewIMobile.setVisibility(View.INVISIBLE);
							mActivity.iconAdViewIMobile.stop();
						}else {
							// Chosen when rand is at or above the Asta and Nend weights combined.
							mActivity.iconAdViewIMobile.setVisibility(View.VISIBLE);
							mActivity.iconAdViewIMobile.start();
							if(mActivity.isFinishFirstLoadNend == _LOAD_STATE_FINISH){
								mActivity.iconLoaderNend.pause();
							}
							mActivity.iconAdViewNend.setVisibility(View.INVISIBLE);
							mActivity.iconLoaderAsta.stopLoading();
							mActivity.iconAdViewAsta.setVisibility(View.INVISIBLE);
						}
					}
				}
			});
		}
	}

	/**
	 * アイコン広告を非表示にする。
	 */
	public static void hideIconAd() {
		// Stops and hides all three networks without any state check, and also runs for owners of
		// the super support kit.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.iconLoaderNend.pause();
				mActivity.iconLoaderAsta.stopLoading();
				mActivity.iconAdViewIMobile.stop();

				mActivity.iconAdViewNend.setVisibility(View.INVISIBLE);
				mActivity.iconAdViewAsta.setVisibility(View.INVISIBLE);
				mActivity.iconAdViewIMobile.setVisibility(View.INVISIBLE);
			}
		});
	}

	// ******** For Banner Ad ********

	/**
	 * AdMob広告
	 */
	private static final String _ADMOB_AD_UNIT_ID_BANNER = "";

	/**
	 * Full-width banner anchored to the bottom of adMain. It is hidden until showBannerAd is
	 * called.
	 */
	private AdView bannerAdView;

	/**
	 * バナー広告を初期化する。
	 */
	private void initBannerAd() {
		// Create an ad.
		bannerAdView = new AdView(mActivity);
		// Loads once at init even though it starts hidden.
		bannerAdView.setAdSize(AdSize.BANNER);
		bannerAdView.setAdUnitId(_ADMOB_AD_UNIT_ID_BANNER);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad.
		bannerAdView.loadAd(adRequest);

		// *** 作成したAds表示エリアを画面へ追加 ***
		RelativeLayout.LayoutParams paramBanner = new RelativeLayout.LayoutParams(FP, (int) (50 * getResources()
				.getDisplayMetrics().density));
		// The height is fixed at 50 dp. At density 3.0 that is 150 px.
		paramBanner.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		bannerAdView.setLayoutParams(paramBanner);
		adMain.addView(bannerAdView);
		
		// Initially hidden. showBannerAd shows it, and hideBannerAd or a super support kit
		// purchase hides it again.
		bannerAdView.setVisibility(View.INVISIBLE);
	}

	/**
	 * バナー広告を表示する。
	 */
	public static void showBannerAd() {
		// The super support kit check runs before posting, so owners never see the banner.
		if (!getActivity().mHasSuperSupportKit) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivity.bannerAdView.setVisibility(View.VISIBLE);

					// Create an ad request.
					AdRequest adRequest = new AdRequest.Builder().build();
					// Each show call sends a new ad request.
					mActivity.bannerAdView.loadAd(adRequest);
				}
			});
		}
	}

	/**
	 * バナー広告を非表示にする。
	 */
	public static void hideBannerAd() {
		// Pauses the AdView after hiding it. showBannerAd does not call resume and relies on its
		// new load request.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.bannerAdView.setVisibility(View.INVISIBLE);
				// Pausing here stops the hidden banner from running while it cannot be seen.
				mActivity.bannerAdView.pause();
			}
		});
	}

	// ******** For Exit Ad ********

	private static final String _IMOBILE_EXIT_AD_SPOT_ID = "";

	/**
	 * 脱出時広告の初期化をする。
	 */
	private void initExitAd() {
		// The same full-screen spot is later shown by showInterstitialAd.
		ImobileSdkAd.registerSpotFullScreen(this, String.valueOf(_IMOBILE_ICON_PUBLISHER_ID), String.valueOf(_IMOBILE_ICON_MEDIA_ID), _IMOBILE_EXIT_AD_SPOT_ID);
		// SDK Start
		ImobileSdkAd.start(_IMOBILE_EXIT_AD_SPOT_ID);        

		// Initialize AdController
		mAidAdController = new AdController(_AID_MEDIA_CODE, this) {

			// The close button keeps the parent's behaviour with no extra action.
			@Override
			protected void dialogCloseButtonWasClicked(Dialog dialog, View v) {
				super.dialogCloseButtonWasClicked(dialog, v);
				// Callback when the close button was tapped
			}

			// Handle the event when the quit button has been pressed.
			@Override
			protected void dialogQuitButtonWasClicked(Dialog dialog, View v) {
				super.dialogCloseButtonWasClicked(dialog, v);
				// Quit the activity.
				mActivity.quit();
			}

		};
		
		// Dialogの表示形式設定
		mAidAdController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);   

		// Dialogの表示可否設定
		mAidAdController.setDialogBlocker(new AdController.DialogBlocker() {
			// The dialogBlocker method is invoked before any dialog shows.
			// Return true to prevent the dialog from showing.
			@Override
			public boolean shouldBlock(AdController controller, AdController.DialogType dialogType) {
				//脱出時以外のダイアログはブロックする
				return dialogType == AdController.DialogType.ON_EXIT ? false : true;
			}

		});
	}

	/**
	 * Called from onKeyUp for the ja_JP locale. The controller's quit button then calls quit.
	 */
	public static void showExitAd() {
		mActivity.mAidAdController.showDialog(AdController.DialogType.ON_EXIT);
	}

	/**
	 * インタースティシャル広告を表示する。
	 */
	public static void showInterstitialAd() {
		// 日本のみ表示
		if (Locale.JAPAN.equals(Locale.getDefault()) && !getActivity().mHasSuperSupportKit) {
			// Skipped outside the ja_JP locale and for owners of the super support kit.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Shows the full-screen spot registered in initExitAd.
					ImobileSdkAd.showAd(mActivity, _IMOBILE_EXIT_AD_SPOT_ID);
				}
			});
		}
	}

	// ******** For Wall Ad ********

	private static final String _ADFURIKUN_AD_UNIT_ID_WALL = "";

	private static final String _IMOBILE_WALL_SPOT_ID = "";
	//AdMob
	private static final String _ADMOB_AD_UNIT_ID_WALL = "";

	/**
	 * Relative weights used by showWallAd. They are loaded in initWallAd and replaced by
	 * setRateWallAd.
	 */
	private int rateWallGameFeat;
	private int rateWallIMobile;

	/**
	 * Hidden banner kept only until setRateWallAd removes it, just like voidAdView for icons, but
	 * onResume never recreates it.
	 */
	private AdView voidAdViewWall;

	/**
	 * Created and activated in initWallAd, and shown by showWallAd when its weight is picked.
	 */
	private GameFeatAppController gfAppController;

	/**
	 * Parses text such as "GAMEFEAT:70,IMOBILE:30". It follows the same rules as setRateIconAd:
	 * unknown names are ignored, the last duplicate wins, and any parse error sets both weights to
	 * 50 in memory and saves nothing.
	 */
	public void setRateWallAd(String parameterString){
		Log.i(null, "Wall Mediation : " + parameterString);
		
		try {
			SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
			SharedPreferences.Editor e = pref.edit();
			
			// カンマ毎に分割
			String[] sets = parameterString.split(",");
	        // Nothing is shown again afterwards, since wall ads only appear when showWallAd is
	        // called.
	        for (String set : sets) {
	        	// コロン毎に分割
	        	String[] dataSet = set.split(":");
	        	String networkString = dataSet[0];
	        	int rate = Integer.parseInt(dataSet[1]);
	 
	        	if("GAMEFEAT".equals(networkString)) {
	        		rateWallGameFeat = rate;
	        		e.putInt(KEY_WALL_AD_DISPLAY_RATIO_GAMEFEAT, rate);
	        	} else if("IMOBILE".equals(networkString)) {
	        		rateWallIMobile = rate;
	        		e.putInt(KEY_WALL_AD_DISPLAY_RATIO_IMOBILE, rate);
	        	}
	        }
	        
	        // Reached only when every set has parsed, so both weights are saved together.
	        e.commit();
		} catch(Exception e) {
			Log.i(null, "Icon Mediation : Can't get rate wall ad from admob");
			rateWallGameFeat = 50;
			rateWallIMobile = 50;
			
		}
		
		// Runs on both success and failure, so later calls try to remove a view that is already
		// null.
		adMain.removeView(voidAdViewWall);
		voidAdViewWall = null;
	}
	
	private void initWallAd() {
		// GameFeat
		gfAppController = new GameFeatAppController();
		// Starts the GameFeat controller that showWallAd uses for its first weighted choice.
		gfAppController.activateGF(mActivity, false, false, false);

		ImobileSdkAd.registerSpotFullScreen(this, String.valueOf(_IMOBILE_ICON_PUBLISHER_ID), String.valueOf(_IMOBILE_ICON_MEDIA_ID), _IMOBILE_WALL_SPOT_ID);
		// SDK Start
		ImobileSdkAd.start(_IMOBILE_WALL_SPOT_ID);

		// adfurikun
		AdfurikunWallAd.initializeWallAdSetting(this, _ADFURIKUN_AD_UNIT_ID_WALL);

		// Shared Prefirencesから比率を取得する。
		SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

		// Both weights default to 50, so each wall network starts with the same chance.
		rateWallGameFeat = pref.getInt(KEY_WALL_AD_DISPLAY_RATIO_GAMEFEAT, 50);
		rateWallIMobile = pref.getInt(KEY_WALL_AD_DISPLAY_RATIO_IMOBILE, 50);
		
		// Create an ad.
        voidAdViewWall = new AdView(mActivity);
        // Hidden, and added to the overlay only until setRateWallAd removes it.
        voidAdViewWall.setAdSize(AdSize.BANNER);
        voidAdViewWall.setAdUnitId(_ADMOB_AD_UNIT_ID_WALL);
        
        voidAdViewWall.setVisibility(View.INVISIBLE);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        voidAdViewWall.loadAd(adRequest);
        
        adMain.addView(voidAdViewWall);
	}

	/**
	 * Unlike the icon and banner ads, this one ignores mHasSuperSupportKit.
	 */
	public static void showWallAd() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 日本のみ表示
				if (Locale.JAPAN.equals(Locale.getDefault())) {
					float totalRate = mActivity.rateWallGameFeat
							+ mActivity.rateWallIMobile;
					// With 50/50 the sum is 100: rand 0–49 picks GameFeat and 50–99 picks iMobile.
					// If both weights are 0, rand is 0 and iMobile is shown.
					int rand = (int) (Math.random() * totalRate);

					// The else branch covers every rand at or above the GameFeat weight.
					if (rand >= 0 && rand < mActivity.rateWallGameFeat) {
						// GameFeat
						mActivity.gfAppController.show(mActivity);
					} else {
						ImobileSdkAd.showAd(mActivity, _IMOBILE_WALL_SPOT_ID);
					}
				} else {
					// Outside ja_JP the wall always comes from the Adfurikun SDK, with this
					// activity as its finish listener.
					AdfurikunWallAd.showWallAd(mActivity, mActivity);
				}
			}
		});
	}

	/**
	 * Close and error events from the wall ad need no handling here.
	 */
	@Override
	public void onAdfurikunWallAdClose() {

	}

	@Override
	public void onAdfurikunWallAdError(int err) {

	}

	// ******** For GooglePlay Ranking ********

	public static void showWorldRanking(
			int score,
			int floor,
			int scoreCouple,
			int floorCouple,
			int scoreAssist,
			int floorAssist) {

		// When not signed in, this only starts sign-in. The scores given are dropped, and the
		// caller must call again after sign-in succeeds.
		if (mActivity.isSignedIn() == true) {
			// submit scores...
			mActivity.submitScoreNormalDungeon(score);
			mActivity.submitFloorNormalDungeon(floor);
			mActivity.submitScoreCoupleDungeon(scoreCouple);
			mActivity.submitFloorCoupleDungeon(floorCouple);
			mActivity.submitScoreAssistDungeon(scoreAssist);
			mActivity.submitFloorAssistDungeon(floorAssist);
			mActivity.showGoogleLeaderBoard();
		} else {
			// Sign-in results arrive in onSignInFailed or onSignInSucceeded, and neither one
			// submits scores or opens the leaderboards.
			mActivity.signInToGoogle();
		}

	}

	private void signInToGoogle() {

		// Sign-in is started on the UI thread because this method can be reached from static code
		// running on another thread.
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mActivity.beginUserInitiatedSignIn();
			}
		});
	}

	@Override
	public void onSignInFailed() {
		// The only feedback the user gets when sign-in fails.
		showAlert("Sign In Failed...");
	}

	@Override
	public void onSignInSucceeded() {
	}

	private void showGoogleLeaderBoard() {
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Signed-in state is checked again when the posted task runs, since it may have
				// changed after posting.
				if (isSignedIn() == true) {
					// Opens the list of all leaderboards. The result uses a request code that
					// onActivityResult passes on to IabHelper.
					startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RC_UNUSED);

				} else {
					showAlert("Please sign in!");
				}
			}
		});

	}

	final private static int RC_RESOLVE = 5000;
	final private static int RC_UNUSED = 5001;

	/**
	 * Each submit method checks sign-in again, so calling it while signed out does nothing. The
	 * leaderboard ID comes from string resources.
	 */
	private void submitScoreNormalDungeon(int score) {

		if (isSignedIn() == true) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_score_normal),
					score);
		}
	}

	/**
	 * Same as the score submit method, but posts to the normal dungeon floor board.
	 */
	private void submitFloorNormalDungeon(int floor) {

		if (isSignedIn() == true) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_floor_normal),
					floor);
		}
	}

	/**
	 * Posts to the couple dungeon score board, only while signed in.
	 */
	private void submitScoreCoupleDungeon(int scoreCouple) {

		if (isSignedIn() == true) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_score_couple),
					scoreCouple);
		}
	}

	/**
	 * Posts to the couple dungeon floor board, only while signed in.
	 */
	private void submitFloorCoupleDungeon(int floorCouple) {

		if (isSignedIn() == true) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_floor_couple),
					floorCouple);
		}
	}

	/**
	 * Posts to the assist dungeon score board, only while signed in.
	 */
	private void submitScoreAssistDungeon(int scoreAssist) {

		if (isSignedIn() == true) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_score_assist),
					scoreAssist);
		}
	}

	/**
	 * Posts to the assist dungeon floor board, and does nothing while signed out.
	 */
	private void submitFloorAssistDungeon(int floorAssist) {

		if (isSignedIn() == true) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_floor_assist),
					floorAssist);
		}
	}
}
