// Stand-in for the ad SDK's banner: an empty view of the banner's size, no ad content;
// once attached to a window it reports the ad as received.
package com.wechat.tools.br;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private final AdSize size;
	private AdViewListener listener;

	public AdView(Context context, AdSize size) {
		super(context);
		this.size = size;
	}

	public void setAdListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(size.width * density),
				Math.round(size.height * density));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.onReceivedAd(this);
		}
	}
}
