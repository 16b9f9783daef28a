/*
 * Maps each SKU to its purchase. Adding a second purchase with the same SKU replaces the first
 * one.
 */
package jp.evvavan.marimodungeon2.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 所持しているアイテムの一覧。
 */
public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** 所持していなければnull */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public void addPurchase(Purchase purchase) {
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}
