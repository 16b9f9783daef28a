package jp.evvavan.marimodungeon2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.vending.billing.StoreBillingService;
import com.google.android.gms.games.Games;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import jp.evvavan.marimodungeon2.util.IabHelper;
import jp.evvavan.marimodungeon2.util.IabResult;
import jp.evvavan.marimodungeon2.util.Inventory;
import jp.evvavan.marimodungeon2.util.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarimoDungeon2Test {
	/**
	 * A static list shared by all tests, so startGame must clear it before each test.
	 */
	private static final List<String> CALLBACKS = ShadowMarimoDungeon2.CALLBACKS;

	private StoreBillingService store;
	private ActivityController<MarimoDungeon2> controller;
	private MarimoDungeon2 activity;
	private RelativeLayout overlay;
	private final List<IabResult> inventoryResults = new ArrayList<IabResult>();

	@Before
	public void startGame() {
		CALLBACKS.clear();
		// Many features differ by locale. Japan is the baseline, and tests switch to US to reach
		// the other branch.
		Locale.setDefault(Locale.JAPAN);
		store = StoreBillingService.offer(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(MarimoDungeon2.class).setup();
		activity = controller.get();
		// Child 0 of the content view is the game view and child 1 is the ad overlay. The index
		// helpers below rely on this order.
		overlay = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
	}

	private View astaIcons() {
		return overlay.getChildAt(0);
	}

	private View nendIcons() {
		return overlay.getChildAt(1);
	}

	private View imobileIcons() {
		return overlay.getChildAt(2);
	}

	private View banner() {
		return overlay.getChildAt(4);
	}

	/**
	 * Polls up to 500 times, idling the main looper and sleeping 10 ms each time, about five
	 * seconds in all. A timeout then fails the assert instead of hanging the test.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The latest dialog must be showing and carry the given title.
	 */
	private static AlertDialog latestDialog(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
		return dialog;
	}

	/**
	 * The looper is idled after the click so that work posted by the button has run before the
	 * asserts.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Wraps the activity's inventory listener so that each result is recorded and then forwarded.
	 * It then starts billing and waits for the first result.
	 */
	private void startBilling() throws InterruptedException {
		final IabHelper.QueryInventoryFinishedListener listener = activity.mGotInventoryListener;
		activity.mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				inventoryResults.add(result);
				listener.onQueryInventoryFinished(result, inventory);
			}
		};
		MarimoDungeon2.startInAppBillingService();
		await(() -> inventoryResults.size() == 1);
	}

	@Test
	public void startShowsGameViewUnderHiddenAdOverlay() {
		ViewGroup game = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(game.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(2, ((ViewGroup) astaIcons()).getChildCount());
		assertEquals(2, ((ViewGroup) nendIcons()).getChildCount());
		// the Nend box takes the Asta box's place
		assertEquals(((RelativeLayout.LayoutParams) astaIcons().getLayoutParams()).rightMargin,
				((RelativeLayout.LayoutParams) nendIcons().getLayoutParams()).rightMargin);
		assertTrue(imobileIcons() instanceof jp.co.imobile.android.AdIconView);
		assertEquals(RelativeLayout.TRUE,
				((RelativeLayout.LayoutParams) banner().getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		for (int i = 0; i < overlay.getChildCount(); i++) {
			assertEquals(View.INVISIBLE, overlay.getChildAt(i).getVisibility());
		}
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		Locale.setDefault(Locale.US);
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		AlertDialog dialog = latestDialog("Exit App");
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList(), CALLBACKS);
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		click(latestDialog("Exit App"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("quitGame"), CALLBACKS);

		Locale.setDefault(Locale.JAPAN);
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		latestDialog("AID");
	}

	@Test
	public void exitAdQuitsTheGame() {
		MarimoDungeon2.showExitAd();
		AlertDialog dialog = latestDialog("AID");
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		MarimoDungeon2.showExitAd();
		click(latestDialog("AID"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("quitGame"), CALLBACKS);
	}

	@Test
	public void interstitialOnlyInJapanWithoutSuperSupportKit() {
		MarimoDungeon2.showInterstitialAd();
		latestDialog("i-mobile").dismiss();
		Locale.setDefault(Locale.US);
		MarimoDungeon2.showInterstitialAd();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Locale.setDefault(Locale.JAPAN);
		MarimoDungeon2.alreadyHaveSuperSupportKit();
		MarimoDungeon2.showInterstitialAd();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/**
	 * Writes the given text as the import file under external storage, creating its folder, and
	 * returns the file.
	 */
	private static File marimoData(String text) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), "MarimoDungeon/MarimoData.txt");
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	@Test
	public void checkMarimoDataTellsWhatCanBeImported() throws IOException {
		assertEquals(1, MarimoDungeon2.checkMarimoData());
		PackageInfo firstGame = new PackageInfo();
		firstGame.packageName = "jp.evvavan.marimodungeon";
		firstGame.applicationInfo = new ApplicationInfo();
		firstGame.applicationInfo.packageName = firstGame.packageName;
		shadowOf(activity.getPackageManager()).installPackage(firstGame);
		assertEquals(2, MarimoDungeon2.checkMarimoData());
		marimoData("1.2.3.4\n");
		assertEquals(0, MarimoDungeon2.checkMarimoData());
	}

	@Test
	public void getMarimoDataTakesOneLineOfFourFields() throws IOException {
		marimoData("120.35.2.1\n");
		assertEquals("120.35.2.1", MarimoDungeon2.getMarimoData());
		for (String bad : new String[] { "1.2.3.4\n5.6.7.8\n", "1.2.3\n", "" }) {
			marimoData(bad);
			assertEquals(bad, "", MarimoDungeon2.getMarimoData());
		}
		assertTrue(marimoData("").delete());
		assertEquals("", MarimoDungeon2.getMarimoData());
	}

	@Test
	public void showMarimoDungeonOpensItsStorePage() {
		MarimoDungeon2.showMarimoDungeon();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=jp.evvavan.marimodungeon"), intent.getData());
	}

	@Test
	public void billingStartsAgainstTheStoreAndStopsOnDestroy() throws InterruptedException {
		startBilling();
		assertTrue(inventoryResults.get(0).isSuccess());
		assertEquals(Arrays.asList("isBillingSupported", "getPurchases"), store.calls);
		assertEquals(Arrays.asList(), CALLBACKS);

		controller.pause().stop().destroy();
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void unpaidOrUnverifiedPurchaseFails() throws InterruptedException {
		startBilling();
		MarimoDungeon2.startPurhcasePotion();
		assertEquals("getBuyIntent marimodungeon2.potion", store.calls.get(2));
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(10001, shadow.getLastIntentSenderRequest().requestCode);
		shadow.callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("faildPurchasePotionInDungeon"), CALLBACKS);
		await(() -> inventoryResults.size() == 2);
		// no purchase runs now: a stray result is not taken
		shadow.callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals(1, CALLBACKS.size());

		MarimoDungeon2.startPurhcaseSuperSupportKit();
		Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"marimodungeon2.supersupportkit\",\"purchaseToken\":\"t\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
		shadow.callOnActivityResult(10001, Activity.RESULT_OK, data);
		assertEquals(2, CALLBACKS.size());
		assertFalse(activity.mHasSuperSupportKit);
	}

	@Test
	public void purchasesBehindTheSignatureCheckReachTheGame() throws Exception {
		startBilling();
		MarimoDungeon2.showBannerAd();
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"),
				new Purchase("{\"productId\":\"marimodungeon2.supersupportkit\"}"));
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.mHasSuperSupportKit);
		assertEquals(View.INVISIBLE, banner().getVisibility());
		assertEquals(View.INVISIBLE, nendIcons().getVisibility());

		Inventory inventory = new Inventory();
		for (String item : new String[] { "supersupportkit", "supportkit", "potion" }) {
			inventory.addPurchase(new Purchase("{\"productId\":\"marimodungeon2." + item + "\",\"purchaseToken\":\"" + item + "-token\"}"));
		}
		activity.mGotInventoryListener.onQueryInventoryFinished(new IabResult(0, "OK"), inventory);
		assertEquals(Arrays.asList("setSuperSupportkit", "setSupportkit", "setPotion"), CALLBACKS);
		await(() -> store.calls.contains("consumePurchase potion-token"));
	}

	@Test
	public void tweetSharesTheImageAndRewardsOnlyASentTweet() throws IOException {
		MarimoDungeon2.twitterPost("missing.png", "none");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		MarimoDungeon2.twitterPost("share.png", "Marimo!");
		File saved = new File(Environment.getExternalStorageDirectory(), "MarimoDungeon2/share.png");
		assertEquals("PNG", new String(Files.readAllBytes(saved.toPath()), 1, 3));
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(8264, sent.requestCode);
		assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
		assertEquals("text/plain", sent.intent.getType());
		assertEquals("Marimo!", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(saved), sent.intent.getParcelableExtra(Intent.EXTRA_STREAM));

		shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(Arrays.asList(), CALLBACKS);
		shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(Arrays.asList(), CALLBACKS);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Arrays.asList("successTweet"), CALLBACKS);
		assertEquals("Success Tweet!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Passes only the listener and the server parameter, and expects exactly one view to be
	 * delivered.
	 */
	private static void mediate(com.google.ads.mediation.customevent.CustomEventBanner event, String parameter) {
		final List<View> filled = new ArrayList<View>();
		event.requestBannerAd(new com.google.ads.mediation.customevent.CustomEventBannerListener() {
			@Override
			public void onReceivedAd(View view) {
				filled.add(view);
			}
		}, null, "", parameter, null, null, null);
		assertEquals(1, filled.size());
	}

	@Test
	public void iconRatiosFromMediationAreKept() {
		SharedPreferences pref = activity.getSharedPreferences("MarimoDungeon2", Activity.MODE_PRIVATE);
		int children = overlay.getChildCount();
		mediate(new AdmobCustomEventReceiverIconAd(), "ASTA:10,NEND:20,IMOBILE:30");
		assertEquals(10, pref.getInt("KeyIconAdDisplayRatioAsta", 0));
		assertEquals(20, pref.getInt("KeyIconAdDisplayRatioNend", 0));
		assertEquals(30, pref.getInt("KeyIconAdDisplayRatioIMobile", 0));
		assertEquals(children - 1, overlay.getChildCount());
		controller.pause().resume();
		assertEquals(children, overlay.getChildCount());

		mediate(new AdmobCustomEventReceiverIconAd(), "ASTA=10");
		assertEquals(10, pref.getInt("KeyIconAdDisplayRatioAsta", 0));
		assertEquals(children - 1, overlay.getChildCount());
	}

	/**
	 * Only the given view may be visible. Passing null requires all three to be hidden.
	 */
	private void assertIconsShown(View shown) {
		for (View icons : new View[] { astaIcons(), nendIcons(), imobileIcons() }) {
			assertEquals(icons == shown ? View.VISIBLE : View.INVISIBLE, icons.getVisibility());
		}
	}

	@Test
	public void iconAdShowsTheNetworkTheRatiosPick() {
		MarimoDungeon2.getActivity().setRateIconAd("ASTA:0,NEND:100,IMOBILE:0");
		MarimoDungeon2.showIconAd();
		assertIconsShown(nendIcons());
		shadowOf(getMainLooper()).idle();
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "Icon Mediation : Nend First Load Complete".equals(log.msg)));
		MarimoDungeon2.getActivity().setRateIconAd("ASTA:0,NEND:0,IMOBILE:100");
		assertIconsShown(imobileIcons());
		MarimoDungeon2.getActivity().setRateIconAd("ASTA:100,NEND:0,IMOBILE:0");
		MarimoDungeon2.showIconAd();
		assertIconsShown(astaIcons());
		MarimoDungeon2.hideIconAd();
		assertIconsShown(null);

		Locale.setDefault(Locale.US);
		MarimoDungeon2.showIconAd();
		assertIconsShown(null);
		Locale.setDefault(Locale.JAPAN);
		MarimoDungeon2.alreadyHaveSuperSupportKit();
		MarimoDungeon2.showIconAd();
		assertIconsShown(null);
	}

	@Test
	public void bannerShowsUntilSuperSupportKit() {
		MarimoDungeon2.showBannerAd();
		assertEquals(View.VISIBLE, banner().getVisibility());
		MarimoDungeon2.hideBannerAd();
		assertEquals(View.INVISIBLE, banner().getVisibility());
		MarimoDungeon2.alreadyHaveSuperSupportKit();
		MarimoDungeon2.showBannerAd();
		assertEquals(View.INVISIBLE, banner().getVisibility());
	}

	@Test
	public void wallAdFollowsMediatedRatiosInJapan() {
		SharedPreferences pref = activity.getSharedPreferences("MarimoDungeon2", Activity.MODE_PRIVATE);
		int children = overlay.getChildCount();
		mediate(new AdmobCustomEventReceiverWallAd(), "GAMEFEAT:100,IMOBILE:0");
		assertEquals(100, pref.getInt("KeyWallAdDisplayRatioGameFeat", 0));
		assertEquals(0, pref.getInt("KeyWallAdDisplayRatioIMobile", 50));
		assertEquals(children - 1, overlay.getChildCount());
		MarimoDungeon2.showWallAd();
		latestDialog("GameFeat").dismiss();
		MarimoDungeon2.getActivity().setRateWallAd("GAMEFEAT:0,IMOBILE:100");
		MarimoDungeon2.showWallAd();
		latestDialog("i-mobile").dismiss();
		Locale.setDefault(Locale.US);
		MarimoDungeon2.showWallAd();
		latestDialog("Adfurikun");
	}

	@Test
	public void worldRankingSignsInThenSubmitsSixScores() {
		MarimoDungeon2.showWorldRanking(1, 2, 3, 4, 5, 6);
		assertTrue(Games.Leaderboards.SCORES.isEmpty());
		assertTrue(activity.isSignedIn());

		MarimoDungeon2.showWorldRanking(1, 2, 3, 4, 5, 6);
		String[] boards = { "LEADERBOARD_SCORE_NORMAL", "LEADERBOARD_FLOOR_NORMAL", "LEADERBOARD_SCORE_COUPLE",
				"LEADERBOARD_FLOOR_COUPLE", "LEADERBOARD_SCORE_ASSIST", "LEADERBOARD_FLOOR_ASSIST" };
		for (int i = 0; i < boards.length; i++) {
			assertEquals(Long.valueOf(i + 1), Games.Leaderboards.SCORES.get(boards[i]));
		}
		ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5001, shown.requestCode);
		assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARDS, shown.intent.getAction());

		activity.onSignInFailed();
		assertEquals("Sign In Failed...", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}
}
