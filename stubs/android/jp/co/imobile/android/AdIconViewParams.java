/*
 * Stand-in for the i-mobile icon ad layout settings, which no registry serves: it keeps what is set.
 */
package jp.co.imobile.android;

import android.content.Context;

public class AdIconViewParams {
	private int mLayoutWidth;
	private int mIconSize;
	private int mIconGravity;
	private boolean mIconJustify;
	private int mIconMarginTop;
	private int mIconMarginRight;
	private boolean mIconTitleEnable;

	public AdIconViewParams(Context context) {
	}

	public void setAdIconViewLayoutWidth(int width) {
		mLayoutWidth = width;
	}

	public void setIconSize(int size) {
		mIconSize = size;
	}

	public void setIconGravity(int gravity) {
		mIconGravity = gravity;
	}

	public void setIconJustify(boolean justify) {
		mIconJustify = justify;
	}

	public void setIconMarginTop(int margin) {
		mIconMarginTop = margin;
	}

	public void setIconMarginRight(int margin) {
		mIconMarginRight = margin;
	}

	public void setIconTitleEnable(boolean enable) {
		mIconTitleEnable = enable;
	}
}
