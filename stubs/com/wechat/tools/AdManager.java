// Stand-in for the ad SDK's manager: no ad service, no network; it takes the settings and keeps none.
package com.wechat.tools;

import android.content.Context;

public class AdManager {

	private static final AdManager INSTANCE = new AdManager();

	public static AdManager getInstance(Context context) {
		return INSTANCE;
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}

	public void setUserDataCollect(boolean collect) {
	}
}
