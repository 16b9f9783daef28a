/*
 * Parses a purchase JSON from the store. A missing productId throws JSONException, while a missing
 * purchaseToken leaves the token as an empty string.
 */
package jp.evvavan.marimodungeon2.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 購入情報。ストアから受け取った購入データ(JSON)から読み取る。
 */
public class Purchase {
	private final String mSku;
	private final String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
