// Stand-in for the ad SDK's interstitial ("spot") ads: no network, no ad content;
// once loaded, an ad is a plain dialog, and closing it reports onSpotClosed.
package com.wechat.tools.st;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SpotManager {

	public static final int ANIM_ADVANCE = 2;

	private static final SpotManager INSTANCE = new SpotManager();

	private boolean loaded;

	public static SpotManager getInstance(Context context) {
		return INSTANCE;
	}

	public void loadSpotAds() {
		loaded = true;
	}

	public void setSpotOrientation(int orientation) {
	}

	public void setAnimationType(int animationType) {
	}

	public void showSpotAds(Context context, final SpotDialogListener listener) {
		if (!loaded) {
			listener.onShowFailed();
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage("Ad")
				.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onSpotClosed();
			}
		});
		dialog.show();
		listener.onShowSuccess();
	}
}
