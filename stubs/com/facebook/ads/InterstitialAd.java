// Stand-in for the ad network's SDK, which is not rebuilt here. It fetches and shows no ad: loadAd
// reports the ad loaded on the main thread, and show reports it shown and at once closed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdLoaded(InterstitialAd.this);
			}
		});
	}

	public boolean show() {
		listener.onInterstitialDisplayed(this);
		listener.onInterstitialDismissed(this);
		return true;
	}
}
