// Stand-in for the ad SDK's interstitial listener.
package com.wechat.tools.st;

public interface SpotDialogListener {

	void onShowSuccess();

	void onShowFailed();

	void onSpotClick();

	void onSpotClosed();
}
