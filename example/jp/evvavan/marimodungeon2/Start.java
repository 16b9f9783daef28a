/*
 * The start: plays the device's part and no more. It offers the store's billing stand-in as the device's
 * billing service, starts MarimoDungeon2 through create, start and resume, and prints what is on screen
 * (each view's class and visibility) and the native callbacks seen.
 * Run: mvn -q test -Dtest=Start
 */
package jp.evvavan.marimodungeon2;

import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.StoreBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		// Offered before the activity is built, so the billing service is present when the game
		// starts.
		StoreBillingService.offer(RuntimeEnvironment.getApplication());
		MarimoDungeon2 activity = Robolectric.buildActivity(MarimoDungeon2.class).create().start().resume().get();
		print(activity.findViewById(android.R.id.content), "");
		// The list is static and never cleared here, so it shows every callback seen during the
		// run.
		System.out.println("native callbacks: " + ShadowMarimoDungeon2.CALLBACKS);
	}

	/**
	 * Prints depth-first, indenting two spaces per level. Hidden covers both INVISIBLE and GONE.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + (view.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
