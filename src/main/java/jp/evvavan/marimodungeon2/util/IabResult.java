/*
 * Pairs a response code with a message. isSuccess is true only for code 0, so the helper's
 * negative codes and any non-zero store code count as failures.
 */
package jp.evvavan.marimodungeon2.util;

/**
 * 課金処理の結果。応答コード0が成功。
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
