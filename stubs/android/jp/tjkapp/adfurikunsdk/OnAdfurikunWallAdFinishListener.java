/*
 * Stand-in for the Adfurikun wall ad listener, which no registry serves.
 */
package jp.tjkapp.adfurikunsdk;

public interface OnAdfurikunWallAdFinishListener {
	void onAdfurikunWallAdClose();

	void onAdfurikunWallAdError(int err);
}
