/*
 * Stand-in for the AID ad SDK's controller, which no registry serves. It fetches nothing: showDialog() asks
 * the blocker and, unless blocked, shows a plain dialog that names AID with "Close" and "Quit".
 */
package jp.live_aid.aid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class AdController {
	public enum CreativeStyle {
		POPUP_IMAGE
	}

	public enum DialogType {
		ON_START, ON_EXIT
	}

	public interface DialogBlocker {
		boolean shouldBlock(AdController controller, DialogType dialogType);
	}

	private final Activity mActivity;
	private CreativeStyle mCreativeStyle;
	private DialogBlocker mDialogBlocker;
	private boolean mPreloading = false;

	public AdController(String mediaCode, Activity activity) {
		// Ignores mediaCode, which the real SDK uses to identify the media.
		mActivity = activity;
	}

	public void setCreativeStyle(CreativeStyle creativeStyle) {
		mCreativeStyle = creativeStyle;
	}

	public void setDialogBlocker(DialogBlocker dialogBlocker) {
		mDialogBlocker = dialogBlocker;
	}

	public void startPreloading() {
		mPreloading = true;
	}

	public void stopPreloading() {
		mPreloading = false;
	}

	public void showDialog(DialogType dialogType) {
		if (mDialogBlocker != null && mDialogBlocker.shouldBlock(this, dialogType)) {
			return;
		}
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle("AID")
				.setNegativeButton("Close", null).setPositiveButton("Quit", null).show();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCloseButtonWasClicked(dialog, v);
			}
		});
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogQuitButtonWasClicked(dialog, v);
			}
		});
	}

	protected void dialogCloseButtonWasClicked(Dialog dialog, View v) {
		dialog.dismiss();
	}

	protected void dialogQuitButtonWasClicked(Dialog dialog, View v) {
		dialog.dismiss();
		mActivity.finish();
	}
}
