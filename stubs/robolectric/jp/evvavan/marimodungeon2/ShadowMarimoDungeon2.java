/*
 * Stand-in for the game's native library (Cocos2d-x and the game in C++), which is not here. Robolectric
 * routes the activity's native callbacks to this shadow (robolectric.properties), which records each in order.
 */
package jp.evvavan.marimodungeon2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(MarimoDungeon2.class)
public class ShadowMarimoDungeon2 extends ShadowActivity {
	public static final List<String> CALLBACKS = new CopyOnWriteArrayList<String>();

	@Implementation
	protected static void quitGame() {
		CALLBACKS.add("quitGame");
	}

	@Implementation
	protected static void faildPurchasePotionInDungeon() {
		CALLBACKS.add("faildPurchasePotionInDungeon");
	}

	@Implementation
	protected static void setPotion() {
		CALLBACKS.add("setPotion");
	}

	@Implementation
	protected static void setSupportkit() {
		CALLBACKS.add("setSupportkit");
	}

	@Implementation
	protected static void setSuperSupportkit() {
		CALLBACKS.add("setSuperSupportkit");
	}

	@Implementation
	protected static void successTweet() {
		CALLBACKS.add("successTweet");
	}
}
