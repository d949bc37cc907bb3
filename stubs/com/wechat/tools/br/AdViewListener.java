// Stand-in for the ad SDK's banner listener.
package com.wechat.tools.br;

public interface AdViewListener {

	void onSwitchedAd(AdView adView);

	void onReceivedAd(AdView adView);

	void onFailedToReceivedAd(AdView adView);
}
