/*
 * Stand-in for the Asta icon ad cell, which no registry serves: a view inflated from layout icon that shows
 * no icon; it keeps whether the title is drawn and the IconLoader it joined.
 */
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IconCell extends View {
	private boolean mShouldDrawTitle = true;
	private IconLoader<?> mIconLoader;

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShouldDrawTitle(boolean shouldDrawTitle) {
		mShouldDrawTitle = shouldDrawTitle;
	}

	public void addToIconLoader(IconLoader<?> iconLoader) {
		mIconLoader = iconLoader;
	}
}
